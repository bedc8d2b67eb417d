// Host stand-in for the platform's media provider (MediaStore), which Robolectric lacks: answers MediaStore.Files and
// MediaStore.Images queries, and deletes, from the files that are in external storage at the time of the call.
package host;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.webkit.MimeTypeMap;

import java.io.File;

public class MediaProvider extends ContentProvider {
    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE files (_id INTEGER PRIMARY KEY, _data TEXT, mime_type TEXT, _display_name TEXT,"
                + " _size INTEGER, date_added INTEGER, date_modified INTEGER)");
        return true;
    }

    private static void add(SQLiteDatabase db, File dir) {
        File[] files = dir.listFiles();
        if (files == null) return;
        for (File file : files) {
            if (file.isDirectory()) {
                add(db, file);
                continue;
            }
            String name = file.getName();
            ContentValues row = new ContentValues();
            row.put("_data", file.getAbsolutePath());
            row.put("mime_type", MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(name.lastIndexOf('.') + 1).toLowerCase()));
            row.put("_display_name", name);
            row.put("_size", file.length());
            row.put("date_added", file.lastModified() / 1000);
            row.put("date_modified", file.lastModified() / 1000);
            db.insert("files", null, row);
        }
    }

    @Override
    public synchronized Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        // The index is rebuilt from the files on disk at each call; the images collection holds the image types only.
        db.delete("files", null, null);
        add(db, Environment.getExternalStorageDirectory());
        if (uri.getPathSegments().contains("images")) {
            selection = "mime_type LIKE 'image/%'" + (selection == null ? "" : " AND (" + selection + ")");
        }
        return db.query("files", projection, selection, selectionArgs, null, null, sortOrder);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        int deleted = 0;
        try (Cursor cursor = query(uri, new String[]{"_data"}, selection, selectionArgs, null)) {
            while (cursor.moveToNext()) {
                if (new File(cursor.getString(0)).delete()) deleted++;
            }
        }
        return deleted;
    }

    @Override
    public String getType(Uri uri) {
        // Always null here, where the platform's media provider gives the item's MIME type.
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Stores nothing and returns null, where the platform's provider adds a row and returns
        // its Uri.
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        // Changes nothing and returns 0, unlike the platform's provider.
        return 0;
    }
}
