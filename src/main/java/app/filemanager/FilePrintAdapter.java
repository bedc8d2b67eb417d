/*
 * Passes a file on disk to the Android print framework without converting it. onLayout announces a
 * document with an unknown page count, and onWrite then copies the file's bytes into the
 * descriptor the framework supplies. The path is fixed at construction and read only in onWrite,
 * so a missing file shows up there as a write failure.
 */
package app.filemanager;

import android.os.Bundle;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.print.PageRange;
import android.print.PrintAttributes;
import android.print.PrintDocumentAdapter;
import android.print.PrintDocumentInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class FilePrintAdapter extends PrintDocumentAdapter {
	public String filePath = "";

	public FilePrintAdapter(String filePath) {
		this.filePath = filePath;
	}

	@Override
	public final void onLayout(
			PrintAttributes oldAttributes,
			PrintAttributes newAttributes,
			CancellationSignal cancellationSignal,
			LayoutResultCallback callback,
			Bundle metadata) {
		// A cancelled layout is reported through onLayoutCancelled and nothing else.
		if(cancellationSignal.isCanceled()) {
			callback.onLayoutCancelled();
		} else {
			PrintDocumentInfo.Builder builder = new PrintDocumentInfo.Builder(" file name");
			builder.setContentType(PrintDocumentInfo.CONTENT_TYPE_DOCUMENT)
					.setPageCount(PrintDocumentInfo.PAGE_COUNT_UNKNOWN)
					.build();
			// The second argument tells the framework whether the layout changed. When
			// oldAttributes is null, equals returns false and the layout counts as changed, which
			// prompts a write.
			callback.onLayoutFinished(builder.build(), !newAttributes.equals(oldAttributes));
		}
	}

	@Override
	public final void onWrite(
			PageRange[] pages,
			ParcelFileDescriptor destination,
			CancellationSignal cancellationSignal,
			WriteResultCallback callback) {
		InputStream input = null;
		OutputStream output = null;
		try {
			File data = new File(this.filePath);
			// read the file at the given path
			input = new FileInputStream(data);

			// write it to the destination in chunks
			output = new FileOutputStream(destination.getFileDescriptor());
			byte[] buffer = new byte[16384];
			int bytesRead;
			// Cancellation is checked once per 16 KiB chunk, so a cancel stops the copy after at
			// most one more chunk; read returns -1 at end of file, which ends the loop.
			while((bytesRead = input.read(buffer)) >= 0 && !cancellationSignal.isCanceled()) {
				output.write(buffer, 0, bytesRead);
			}

			if(cancellationSignal.isCanceled()) {
				callback.onWriteCancelled();
			} else {
				// The whole file is always written, whatever page ranges were requested, so
				// ALL_PAGES is reported instead of echoing pages.
				callback.onWriteFinished(new PageRange[]{PageRange.ALL_PAGES});
			}
		} catch(Exception e) {
			// Any failure, including a missing file at filePath, is passed on as the exception
			// message.
			callback.onWriteFailed(e.getMessage());
		} finally {
			// Close errors are swallowed so they cannot replace the result already sent to the
			// callback.
			try {
				if(input != null) {
					input.close();
				}
				if(output != null) {
					output.close();
				}
			} catch(IOException e) {
			}
		}
	}

}
