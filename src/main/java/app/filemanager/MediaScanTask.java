/*
 * Runnable that rebuilds the app's document-type tables from the MediaStore. It clears six
 * temporary tables and fills each one from external-storage file rows whose MIME type matches that
 * group's extensions. It then passes each temporary table with its permanent counterpart to
 * activity.copyTable, and finally broadcasts a refresh action. It uses the activity's dbHelper and
 * the static permissionsRequested flag, which stays true while a run is in progress.
 */
package app.filemanager;

import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.jalnoria.myfiles.MainActivity;

import java.io.File;
import java.text.SimpleDateFormat;

public final class MediaScanTask implements Runnable {
	public final MainActivity activity;

	public MediaScanTask(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			activity.dbHelper.clearTable("PDFTableTemp");
			activity.dbHelper.clearTable("PPTTableTemp");
			activity.dbHelper.clearTable("WORDTableTemp");
			activity.dbHelper.clearTable("EXCELTableTemp");
			activity.dbHelper.clearTable("TXTTableTemp");
			activity.dbHelper.clearTable("ZIPTableTemp");

			MainActivity.permissionsRequested = true;

			// Groups with two extensions, such as doc and docx, insert both MIME types into one
			// temporary table before copyTable runs for that group.
			insertMediaFiles(MimeTypeMap.getSingleton().getMimeTypeFromExtension("pdf"), "PDFTableTemp");
			activity.copyTable("PDFTable", "PDFTableTemp");

			insertMediaFiles(MimeTypeMap.getSingleton().getMimeTypeFromExtension("doc"), "WORDTableTemp");
			insertMediaFiles(MimeTypeMap.getSingleton().getMimeTypeFromExtension("docx"), "WORDTableTemp");
			activity.copyTable("WORDTable", "WORDTableTemp");

			insertMediaFiles(MimeTypeMap.getSingleton().getMimeTypeFromExtension("ppt"), "PPTTableTemp");
			insertMediaFiles(MimeTypeMap.getSingleton().getMimeTypeFromExtension("pptx"), "PPTTableTemp");
			activity.copyTable("PPTTable", "PPTTableTemp");

			insertMediaFiles(MimeTypeMap.getSingleton().getMimeTypeFromExtension("xls"), "EXCELTableTemp");
			insertMediaFiles(MimeTypeMap.getSingleton().getMimeTypeFromExtension("xlsx"), "EXCELTableTemp");
			activity.copyTable("EXCELTable", "EXCELTableTemp");

			insertMediaFiles(MimeTypeMap.getSingleton().getMimeTypeFromExtension("txt"), "TXTTableTemp");
			activity.copyTable("TXTTable", "TXTTableTemp");

			insertMediaFiles(MimeTypeMap.getSingleton().getMimeTypeFromExtension("zip"), "ZIPTableTemp");
			insertMediaFiles(MimeTypeMap.getSingleton().getMimeTypeFromExtension("rar"), "ZIPTableTemp");
			activity.copyTable("ZIPTable", "ZIPTableTemp");

			// The action is the package name plus .FileListActivity_Refresh, and it is sent only
			// when every step above finished without throwing.
			activity.sendBroadcast(new Intent(activity.getPackageName() + ".FileListActivity_Refresh"));
		} catch(Exception e) {
			// A failure skips the remaining groups; copyTable calls already made are not undone.
			Log.e("MediaScanTask", "Scan failed", e);
		}
		// Reset after the try block, so the flag returns to false on success and on failure alike.
		MainActivity.permissionsRequested = false;
	}

	/**
	 * Queries the external MediaStore Files collection for one MIME type, newest added first, and
	 * inserts one row per result into table with the display name, path, size as text, and a date.
	 */
	public final void insertMediaFiles(String mimeType, String table) {
		ContentResolver contentResolver = activity.getContentResolver();
		Uri contentUri = MediaStore.Files.getContentUri("external");
		String selection = MediaStore.Files.FileColumns.MIME_TYPE + "=?";
		String[] selectionArgs = new String[] { mimeType };
		String[] projection =
				new String[] {
						MediaStore.Files.FileColumns.DATA,
						MediaStore.Files.FileColumns.MIME_TYPE,
						MediaStore.Files.FileColumns.DISPLAY_NAME,
						MediaStore.Files.FileColumns.SIZE,
						MediaStore.Files.FileColumns.DATE_ADDED,
						MediaStore.Files.FileColumns.DATE_MODIFIED,
						MediaStore.Files.FileColumns._ID
				};
		Cursor cursor =
				contentResolver.query(contentUri, projection, selection, selectionArgs, "date_added DESC");

		int nameIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DISPLAY_NAME);
		int sizeIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.SIZE);
		int pathIndex = cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.DATA);
		cursor.getColumnIndexOrThrow(MediaStore.Files.FileColumns.MIME_TYPE);
		if(cursor.moveToFirst()) {
			do {
				String name = cursor.getString(nameIndex);
				String mSize = cursor.getString(sizeIndex);
				String mPath = cursor.getString(pathIndex);

				File file = new File(mPath);
				SimpleDateFormat sd = new SimpleDateFormat("yyyy-MM-dd");
				// The date comes from the file's own last-modified time, not from the MediaStore
				// date columns. File.lastModified returns 0 for a missing file, which formats as
				// the epoch day in the default time zone.
				String currentDate = sd.format(file.lastModified());
				activity.dbHelper.insertFile(table, name, mPath, mSize, currentDate);
			} while(cursor.moveToNext());
		}
		cursor.close();
	}
}
