/*
 * Runs importantFileListActivity, the favourites screen, under Robolectric against real files
 * written to external storage and rows written through DatabaseHelper. A favourite is a file
 * indexed in both its type's table and the matching Important table. Tests create these, open the
 * screen directly or through MainActivity's cards, and read rows back as text through rows. pick
 * drives popup menus, follow turns the last started intent into the next activity, and home waits
 * for MainActivity's background threads before the screen is used.
 */
package com.jalnoria.myfiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;

import app.filemanager.MediaScanTask;
import database.DatabaseHelper;

@RunWith(RobolectricTestRunner.class)
public class ImportantFileListActivityTest {
    /**
     * One helper over the application context, used both to seed tables and to check them after
     * actions.
     */
    private final DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());

    @Before
    public void reset() {
        // These static fields outlive any one activity, so theme, permission and scan flags are
        // set back to their starting values before each test.
        MainActivity.themeNo = 0;
        MainActivity.permissionsRequested = false;
        MainActivity.mediaScanRunning = false;
    }

    private static void idle() {
        // Robolectric's paused main looper runs posted work only when asked, so taps that post
        // list updates are followed by this.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File file(String name, int bytes) throws Exception {
        // The file is zero-filled so its length is exactly bytes, and the parent is created in
        // case the storage root does not exist yet.
        File f = new File(Environment.getExternalStorageDirectory(), name);
        f.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(new byte[bytes]);
        }
        return f;
    }

    /** A real file, indexed in its type's table and marked a favourite. */
    private File favourite(String type, String name, int bytes, String date) throws Exception {
        File f = file(name, bytes);
        // The size goes in as text; the list shows this stored size, not the file's length.
        db.insertFile(type + "Table", name, f.getPath(), "" + bytes, date);
        db.insertFile("Important" + type + "FilesTable", name, f.getPath(), "" + bytes, date);
        return f;
    }

    /**
     * Joins index, name, date and size of each laid-out row, with a space between fields and a
     * semicolon after the size, for example 1 a.docx, its date, 1.0 kB; rows off screen are
     * missing.
     */
    private static String rows(Activity a) {
        RecyclerView list = a.findViewById(R.id.recyclerview);
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            for (int id : new int[]{R.id.tvIndex, R.id.fileName, R.id.filedate, R.id.filesize}) {
                s.append(((TextView) row.findViewById(id)).getText()).append(id == R.id.filesize ? ";" : " ");
            }
        }
        return s.toString();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static View row(Activity a, int i) {
        return ((RecyclerView) a.findViewById(R.id.recyclerview)).getChildAt(i);
    }

    /**
     * Clicks the anchor, then the item-th child of the newest popup window's content, so item is
     * the menu position counted from 0.
     */
    private static void pick(View anchor, int item) {
        anchor.performClick();
        ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView())
                .getChildAt(item).performClick();
        idle();
    }

    /**
     * Fails if the next started intent targets another class, then builds that activity from the
     * same intent so its extras arrive.
     */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static importantFileListActivity open() {
        return Robolectric.buildActivity(importantFileListActivity.class).setup().get();
    }

    private static MainActivity home() throws Exception {
        // Storage permissions are granted first so MainActivity can start its work without asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits up to 20 s for each thread with the default Thread- name that unnamed threads get,
        // then drains the results they posted.
        for (Thread t : Thread.getAllStackTraces().keySet()) if (t.getName().startsWith("Thread-")) t.join(20000);
        idle();
        return home;
    }

    @Test
    public void starOnFileListMakesFavourite() throws Exception {
        File pdf = file("Report.pdf", 2048);
        MainActivity home = home();
        home.findViewById(R.id.cvFavoriteFiles).performClick();
        importantFileListActivity fav = follow(home, importantFileListActivity.class);
        // With no favourites yet, the empty image shows and the count text has a leading space.
        assertEquals(View.VISIBLE, fav.findViewById(R.id.ivNoRecordFound).getVisibility());
        assertEquals(" 0", text(fav, R.id.tvFileCount));

        home.findViewById(R.id.cvPDFFiles).performClick();
        // The test never inserted Report.pdf, so this row comes from a scan; starring it makes it
        // a favourite.
        row(follow(home, FileListActivity.class), 0).findViewById(R.id.ivImportant).performClick();
        home.findViewById(R.id.cvFavoriteFiles).performClick();
        fav = follow(home, importantFileListActivity.class);
        // The shown name is lowercased and the date comes from the file's modification time in
        // yyyy-MM-dd; 2048 bytes show as 2.0 kB.
        String date = new SimpleDateFormat("yyyy-MM-dd").format(pdf.lastModified());
        assertEquals("1 report.pdf " + date + " 2.0 kB;", rows(fav));
        assertEquals(" 1", text(fav, R.id.tvFileCount));
        assertEquals(View.GONE, fav.findViewById(R.id.ivNoRecordFound).getVisibility());
    }

    @Test
    @Config(qualifiers = "h2000dp")
    public void listsEveryTypeAndLoadsThumbnails() throws Exception {
        // The h2000dp screen is tall enough for all seven rows to be laid out, so rows can read
        // every one.
        String[] types = {"WORD", "PDF", "PPT", "EXCEL", "TXT", "ZIP", "PICS"};
        String[] names = {"a.docx", "b.pdf", "c.ppt", "d.xls", "e.txt", "f.rar", "g.png"};
        // Sizes run 1000 to 7000 bytes with one day per type.
        for (int i = 0; i < 7; i++) favourite(types[i], names[i], 1000 * (i + 1), "2024-01-0" + (i + 1));
        // g.png is overwritten with a real 40 by 30 RGB image so a thumbnail can be decoded; its
        // table size stays 7000, which is why row 7 still reads 7.0 kB.
        javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(40, 30, 1), "png", file("g.png", 0));
        importantFileListActivity fav = open();
        ImageView picture = row(fav, 6).findViewById(R.id.ivPicture);
        // Thumbnails load off the main thread, so this polls up to 100 times at 50 ms, about 5 s,
        // draining the looper each time.
        for (int i = 0; i < 100 && picture.getDrawable() == null; i++) {
            Thread.sleep(50);
            idle();
        }
        assertEquals("1 a.docx 2024-01-01 1.0 kB;2 b.pdf 2024-01-02 2.0 kB;3 c.ppt 2024-01-03 3.0 kB;"
                + "4 d.xls 2024-01-04 4.0 kB;5 e.txt 2024-01-05 5.0 kB;6 f.rar 2024-01-06 6.0 kB;"
                + "7 g.png 2024-01-07 7.0 kB;", rows(fav));
        assertEquals(" 7", text(fav, R.id.tvFileCount));
        assertTrue(picture.isShown() && picture.getDrawable() != null);
        assertEquals(View.GONE, row(fav, 6).findViewById(R.id.pb).getVisibility());
        // Only the picture row shows a preview; the docx row keeps its picture hidden.
        assertFalse(row(fav, 0).findViewById(R.id.ivPicture).isShown());
    }

    @Test
    public void sortDirectionStyleAndSearchAreKept() throws Exception {
        favourite("ZIP", "a.zip", 2000, "2024-03-01");
        favourite("WORD", "b.docx", 30000, "2024-01-01");
        favourite("TXT", "c.txt", 1000, "2024-02-01");
        importantFileListActivity fav = open();
        // With no choice made, the rows come in name order.
        assertTrue(rows(fav).matches("1 a.zip .*2 b.docx .*3 c.txt .*"));
        // Popup item 1 orders by size ascending: c.txt 1000, a.zip 2000, b.docx 30000; the sort
        // button then reverses that.
        pick(fav.findViewById(R.id.ivFilter), 1);
        assertTrue(rows(fav).matches("1 c.txt .*2 a.zip .*3 b.docx .*"));
        fav.findViewById(R.id.ivSort).performClick();
        idle();
        assertTrue(rows(fav).matches("1 b.docx .*2 a.zip .*3 c.txt .*"));
        // Item 3 orders by date, which with the reversed direction gives newest first: a.zip,
        // c.txt, b.docx after reopening.
        pick(fav.findViewById(R.id.ivFilter), 3);
        fav.findViewById(R.id.ivListStyle).performClick();
        idle();
        ((EditText) fav.findViewById(R.id.search_src_text)).setText("C");
        idle();
        assertEquals(" 2", text(fav, R.id.tvFileCount));

        // A fresh activity keeps the two-column grid, the date order and the direction, but not
        // the search text, so all three rows are back.
        fav = open();
        assertEquals(2, ((RecyclerView) fav.findViewById(R.id.recyclerview)).getNumColumns());
        assertTrue(rows(fav).matches("1 a.zip .*2 c.txt .*3 b.docx .*"));
    }

    @Test
    public void tapOpensEachKindOfFile() throws Exception {
        File pdf = favourite("PDF", "d.pdf", 10, "2024-01-01");
        favourite("PICS", "p.png", 10, "2024-01-01");
        File txt = favourite("TXT", "t.txt", 300 * 1024, "2024-01-01");
        favourite("WORD", "w.doc", 10, "2024-01-01");
        importantFileListActivity fav = open();

        // Rows sort by name: d.pdf, p.png, t.txt, w.doc. The PDF goes to PDFActivity for a result,
        // with its path under URL and request code 101.
        row(fav, 0).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult forResult = shadowOf(fav).getNextStartedActivityForResult();
        assertEquals(PDFActivity.class.getName(), forResult.intent.getComponent().getClassName());
        assertEquals(pdf.getPath(), forResult.intent.getStringExtra("URL"));
        assertEquals(101, forResult.requestCode);

        // A picture opens a sheet; its share button starts a chooser whose wrapped intent is
        // ACTION_SEND image/png with the file as stream.
        row(fav, 1).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.btnShare).performClick();
        Intent share = shadowOf(fav).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND + " image/png", share.getAction() + " " + share.getType());
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("p.png"));
        sheet.findViewById(R.id.btnClose).performClick();
        assertFalse(sheet.isShowing());

        // A 300 KB text file still opens in ReadTextFileActivity with its path under FilePath.
        row(fav, 2).performClick();
        assertEquals(txt.getPath(), follow(fav, ReadTextFileActivity.class).getIntent().getStringExtra("FilePath"));

        // A Word file is handed to other apps by ACTION_VIEW with its MIME type and read
        // permission on the uri.
        row(fav, 3).performClick();
        Intent view = shadowOf(fav).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + " application/msword", view.getAction() + " " + view.getType());
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        // With checkActivities on, no app resolves the view, so a dialog appears; its neutral
        // button cannot reach a store either, and a toast says so.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        row(fav, 3).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button3).performClick();
        assertEquals("No app store found", ShadowToast.getTextOfLatestToast());
        // A second try shows the install prompt; once checks are off, its neutral button starts a
        // market intent and closes the dialog.
        row(fav, 3).performClick();
        Dialog install = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) install.findViewById(android.R.id.message)).getText().toString().startsWith("Please install"));
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);
        install.findViewById(android.R.id.button3).performClick();
        assertEquals("market", shadowOf(fav).getNextStartedActivity().getData().getScheme());
        assertFalse(install.isShowing());
    }

    /**
     * True when any row's second column equals path; the cursor is closed on either return.
     */
    private boolean indexed(String table, String path) {
        try (Cursor c = db.queryTable(table)) {
            while (c.moveToNext()) if (c.getString(1).equals(path)) return true;
            return false;
        }
    }

    @Test
    public void rowMenuSharesDeletesDetailsAndRenames() throws Exception {
        File pdf = favourite("PDF", "a.pdf", 1024, "2024-01-02");
        File txt = favourite("TXT", "b.txt", 10, "2024-01-01");
        importantFileListActivity fav = open();

        // Menu item 0 shares the file through a chooser.
        pick(row(fav, 0).findViewById(R.id.ivMenuDots), 0);
        Intent share = shadowOf(fav).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getParcelableExtra(Intent.EXTRA_STREAM).toString().endsWith("a.pdf"));

        // Item 2 opens the details screen showing name, stored size, path and stored date.
        pick(row(fav, 0).findViewById(R.id.ivMenuDots), 2);
        activity_pdf_details details = follow(fav, activity_pdf_details.class);
        assertEquals("a.pdf 1.0 kB " + pdf.getPath() + " 2024-01-02", text(details, R.id.tvTitle) + " "
                + text(details, R.id.tvSize) + " " + text(details, R.id.tvPath) + " " + text(details, R.id.tvDate));

        pick(row(fav, 0).findViewById(R.id.ivMenuDots), 3);
        Dialog rename = ShadowDialog.getLatestDialog();
        EditText name = rename.findViewById(R.id.etRenameText);
        // An empty name is refused with a toast, the dialog stays open and the file is untouched.
        name.setText("");
        rename.findViewById(R.id.btnRename).performClick();
        assertEquals("Please enter valid file name", ShadowToast.getTextOfLatestToast());
        assertTrue(rename.isShowing() && pdf.exists());
        // Notes gains .pdf; the file is renamed on disk, both tables swap the old path for the new
        // one, and the row shows the name lowercased.
        name.setText("Notes");
        rename.findViewById(R.id.btnRename).performClick();
        File renamed = new File(pdf.getParent(), "Notes.pdf");
        assertTrue(renamed.exists() && !pdf.exists());
        for (String table : new String[]{"PDFTable", "ImportantPDFFilesTable"}) {
            assertTrue(indexed(table, renamed.getPath()) && !indexed(table, pdf.getPath()));
        }
        assertTrue(rows(fav).startsWith("1 notes.pdf "));

        ((EditText) fav.findViewById(R.id.search_src_text)).setText("b");
        idle();
        pick(row(fav, 0).findViewById(R.id.ivMenuDots), 1);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(android.R.id.button1).performClick();
        // The confirm dialog stays up with its title changed, and the file and both of its index
        // rows are gone.
        assertEquals("Deleted!", ((TextView) confirm.findViewById(android.R.id.title)).getText().toString());
        assertFalse(txt.exists() || indexed("TXTTable", txt.getPath()) || indexed("ImportantTXTFilesTable", txt.getPath()));
        ((EditText) fav.findViewById(R.id.search_src_text)).setText("");
        idle();
        // With the search cleared, exactly one row, notes.pdf, remains.
        assertTrue(rows(fav).matches("1 notes.pdf [^;]*;"));
    }

    @Test
    public void scanRefreshReloadsTheList() throws Exception {
        MainActivity home = home();
        // The favourites screen is built before late.zip is added, so seeing it afterwards shows
        // that the scan run reloaded the open list.
        importantFileListActivity fav = open();
        favourite("ZIP", "late.zip", 10, "2024-01-01");
        new MediaScanTask(home).run();
        idle();
        assertTrue(rows(fav).startsWith("1 late.zip "));
    }
}
