/*
 * Drives FileListActivity under Robolectric for each file type and checks the database tables
 * behind the list after each action. It uses the shared fixture members statically imported from
 * FileListActivityTest. Each test first builds rows and files, then opens the list by its type
 * code, then clicks through menus and dialogs. paths reads a table back, and rename walks the row
 * menu into the rename dialog.
 */
package com.jalnoria.myfiles;

import static com.jalnoria.myfiles.FileListActivityTest.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.database.Cursor;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The rules under the file list: the tables each type uses, the counts, the rename and open branches. */
@RunWith(RobolectricTestRunner.class)
public class FileListRulesTest {
    @Before
    public void setUp() {
        // start comes from FileListActivityTest and runs before every test here, ahead of any db
        // or open call.
        start();
    }

    /**
     * Reads every row of a table in cursor order and keeps the second column, the one the
     * assertions compare with full file paths; an empty table gives an empty list.
     */
    static List<String> paths(String table) {
        List<String> paths = new ArrayList<>();
        try (Cursor cursor = db.queryTable(table)) {
            while (cursor.moveToNext()) paths.add(cursor.getString(1));
        }
        return paths;
    }

    static void rename(FileListActivity list, int row, String name) {
        // Relies on the fourth row-menu entry (index 3) being rename; the name is typed into the
        // newest dialog and confirmed with its rename button.
        click(rowView(list, row).findViewById(R.id.ivMenuDots));
        menu(3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.etRenameText)).setText(name);
        click(dialog.findViewById(R.id.btnRename));
    }

    @Test
    public void eachTypeUsesItsOwnTables() throws Exception {
        // Each entry is type code, table stem and extension; code 6 is not exercised here.
        String[][] types = {{"1", "WORD", ".doc"}, {"2", "PDF", ".pdf"}, {"3", "PPT", ".ppt"}, {"4", "EXCEL", ".xls"},
                {"5", "TXT", ".txt"}, {"7", "ZIP", ".zip"}, {"8", "PICS", ".png"}};
        for (String[] type : types) {
            String main = type[1] + "Table", important = "Important" + type[1] + "FilesTable";
            for (String name : new String[]{"a", "b"}) {
                // Each name goes into both the type's main table and its favourites table, so the
                // favourite count starts at 2.
                File file = row(main, name + type[2], 10, "2024-01-01");
                db.insertFile(important, name + type[2], file.getPath(), "10", "2024-01-01");
            }
            FileListActivity list = open(Integer.parseInt(type[0]));
            assertEquals(Arrays.asList("a" + type[2], "b" + type[2]), names(list));
            assertEquals("2", text(list, R.id.tvFavoriteFileCount));

            // Renaming a.ext to c puts it in the storage root as c.ext, and both tables must
            // follow the new path.
            rename(list, 0, "c");
            String c = new File(android.os.Environment.getExternalStorageDirectory(), "c" + type[2]).getPath();
            assertTrue(paths(main).contains(c) && paths(important).contains(c));

            // Row 0 is now b, not c: after this star tap the favourites table holds c alone, so
            // b's star was the one cleared.
            click(rowView(list, 0).findViewById(R.id.ivImportant));
            assertEquals(Arrays.asList(c), paths(important));

            // Menu entry 1 with the positive button deletes b, leaving c as the only row.
            click(rowView(list, 0).findViewById(R.id.ivMenuDots));
            menu(1);
            click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
            assertEquals(Arrays.asList(c), paths(main));

            // A long press enters selection mode; the tap on the remaining row and the confirmed
            // bulk delete must empty both tables, zero both counts and leave selection mode.
            rowView(list, 0).performLongClick();
            idle();
            click(rowView(list, 0));
            click(list.binding.btnDelete);
            click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
            assertEquals(Arrays.asList(0, 0), Arrays.asList(paths(main).size(), paths(important).size()));
            assertEquals(Arrays.asList(), names(list));
            assertEquals(Arrays.asList("0", "0"), Arrays.asList(text(list, R.id.tvFileCount), text(list, R.id.tvFavoriteFileCount)));
            assertFalse(list.selectionMode);
        }
    }

    @Test
    public void renameAddsTheExtensionOnlyWhenMissing() throws Exception {
        File a = row("PDFTable", "a.pdf", 10, "2024-01-01");
        FileListActivity list = open(2);
        // v1.2 already holds a dot yet still gains .pdf, so the check is for the type's extension,
        // not for any dot; x.pdf is kept as typed and renamed on disk in its own folder.
        rename(list, 0, "v1.2");
        assertEquals(Arrays.asList("v1.2.pdf"), names(list));
        rename(list, 0, "x.pdf");
        assertEquals(Arrays.asList("x.pdf"), names(list));
        assertTrue(new File(a.getParent(), "x.pdf").exists());
        // Reopening the rename dialog and pressing close must dismiss it without renaming.
        click(rowView(list, 0).findViewById(R.id.ivMenuDots));
        menu(3);
        Dialog dialog = ShadowDialog.getLatestDialog();
        click(dialog.findViewById(R.id.btnClose));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aLargeTextOrUnhandledFileOffersTheStore() throws Exception {
        row("TXTTable", "big.txt", 301 * 1024, "2024-01-01");
        // With checkActivities on, a start that no installed app resolves throws, so the tap on
        // this 301 KB text file starts nothing and shows a dialog whose neutral button reads
        // Install.
        shadowOf(app).checkActivities(true);
        FileListActivity list = open(5);
        click(rowView(list, 0));
        assertEquals(null, shadowOf(list).getNextStartedActivity());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Install", text(dialog.getWindow().getDecorView(), android.R.id.button3));
        // Turned off again so the store intent from the neutral button can start and be read back.
        shadowOf(app).checkActivities(false);
        click(dialog.findViewById(android.R.id.button3));
        assertFalse(dialog.isShowing());
        assertEquals("market://search?q=SmartOffice", shadowOf(list).getNextStartedActivity().getDataString());
    }
}
