package database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The file index. For each type (WORD, PDF, PPT, EXCEL, TXT, ZIP, PICS) there is the index table
 * XTable, the scan's target XTableTemp and the favourites table ImportantXFilesTable. Every table
 * has the columns Name, Path, Size (bytes as text) and ModifiedDate (yyyy-MM-dd), read by position.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    private static final String[] TYPES = {"WORD", "PDF", "PPT", "EXCEL", "TXT", "ZIP", "PICS"};

    public DatabaseHelper(Context context) {
        super(context, "MyFiles.db", null, 1);
        // The scan writes from its own thread while the list screens read through their own helpers.
        setWriteAheadLoggingEnabled(true);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String type : TYPES) {
            for (String table : new String[]{type + "Table", type + "TableTemp", "Important" + type + "FilesTable"}) {
                db.execSQL("CREATE TABLE IF NOT EXISTS " + table + " (Name TEXT, Path TEXT, Size TEXT, ModifiedDate TEXT)");
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public Cursor queryTable(String table) {
        return getReadableDatabase().rawQuery("SELECT Name, Path, Size, ModifiedDate FROM " + table, null);
    }

    public void clearTable(String table) {
        getWritableDatabase().delete(table, null, null);
    }

    public void insertFile(String table, String name, String path, String size, String date) {
        getWritableDatabase().insert(table, null, row(name, path, size, date));
    }

    /** Returns true when a row with this path went. */
    public boolean deleteRecord(String table, String path) {
        return getWritableDatabase().delete(table, "Path=?", new String[]{path}) > 0;
    }

    /** Rewrites the row found by oldPath; true when a row changed. */
    public boolean updateRecord(String table, String name, String path, String size, String date, String oldPath) {
        return getWritableDatabase().update(table, row(name, path, size, date), "Path=?", new String[]{oldPath}) > 0;
    }

    private static ContentValues row(String name, String path, String size, String date) {
        ContentValues values = new ContentValues();
        values.put("Name", name);
        values.put("Path", path);
        values.put("Size", size);
        values.put("ModifiedDate", date);
        return values;
    }
}
