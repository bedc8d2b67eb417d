/*
 * File helpers. copyContentToFile resolves a content URI's display name, checks that the target
 * path stays inside the app's files directory, and streams the content there through copyStream.
 * currentDateString formats today's date.
 */
package app.filemanager;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class FileUtils {
	/**
	 * Copies until end of stream through 2048-byte buffers, flushes, then closes both buffered
	 * wrappers, which also closes the caller's streams. Close failures are only logged, while read
	 * or write failures propagate to the caller.
	 */
	public static void copyStream(InputStream input, FileOutputStream output) throws IOException {
		byte[] buf = new byte[2048];
		BufferedInputStream in = new BufferedInputStream(input, 2048);
		BufferedOutputStream out = new BufferedOutputStream(output, 2048);
		try {
			int len = 0;
			while((len = in.read(buf, 0, 2048)) != -1) {
				out.write(buf, 0, len);
			}
			out.flush();
		} finally {
			try {
				out.close();
			} catch(IOException e) {
				Log.e(e.getMessage(), e.toString());
			}
			try {
				in.close();
			} catch(IOException e) {
				Log.e(e.getMessage(), e.toString());
			}
		}
	}

	/**
	 * Copies a content URI into the app files directory under its display name and returns the new
	 * path. Returns null for a null URI, an empty name, a name that resolves outside that
	 * directory, or a failed copy.
	 */
	public static String copyContentToFile(Context context, Uri uri) {
		String filename;
		if(uri == null) {
			filename = null;
		} else {
			try (Cursor cursor = context.getContentResolver().query(uri, null, null, null, null)) {
				int nameIndex = cursor.getColumnIndex("_display_name");
				cursor.moveToFirst();
				filename = cursor.getString(nameIndex);
			}
		}

		if(!TextUtils.isEmpty(filename)) {
			String appDir = context.getFilesDir().getAbsolutePath() + "/";
			File file = new File(appDir + filename);
			// Rejects display names such as ../x that would otherwise write outside the files
			// directory.
			if(!isInsideDirectory(context.getFilesDir(), file)) {
				return null;
			}
			try {
				InputStream inputStream = context.getContentResolver().openInputStream(uri);
				if(inputStream != null) {
					FileOutputStream outputStream = new FileOutputStream(file);
					copyStream(inputStream, outputStream);
					inputStream.close();
					outputStream.close();
				}
			} catch(IOException ex) {
				ex.printStackTrace();
				return null;
			} catch(Exception e) {
				e.printStackTrace();
				return null;
			}
			// The path is returned even when openInputStream returned null.
			return file.getAbsolutePath();
		}
		return null;
	}

	private static boolean isInsideDirectory(File dir, File file) {
		try {
			// Canonical paths resolve .. segments and symbolic links, and the trailing separator
			// stops a sibling such as files2 from matching the prefix files. Example: base
			// /data/app/files/ and name ../a give /data/app/a, which fails the check.
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch(IOException e) {
			// A path that cannot be canonicalised is treated as outside the directory.
			return false;
		}
	}

	public static String currentDateString() {
		int daysToAdd = 0;
		String DATE_FORMAT = "dd-MM-yyyy";
		SimpleDateFormat dateFormat = new SimpleDateFormat(DATE_FORMAT, Locale.ROOT);
		Calendar c = Calendar.getInstance();
		c.setTime(new Date()); // Now use today date.
		// With daysToAdd at zero the result is today, written as day-month-year with hyphens and
		// formatted with the ROOT locale.
		c.add(Calendar.DATE, daysToAdd);
		return dateFormat.format(c.getTime());
	}
}
