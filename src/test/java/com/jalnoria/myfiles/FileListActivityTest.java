/*
 * Robolectric tests that drive the file list the way a user does. Each test writes real files to
 * external storage, indexes them through DatabaseHelper and opens FileListActivity with a Flag
 * extra. It then taps rows, menus and buttons and checks the screen, the started intents, the
 * database and the disk. Shared helpers add rows, open lists, run the main looper, read text and
 * count table rows. start() resets MainActivity's static state before each test, and every tap
 * goes through click(), which idles the looper before the next assertion.
 */
package com.jalnoria.myfiles;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import database.DatabaseHelper;

/** The file list as a user runs it: rows and files made here, taps on the screen. */
@RunWith(RobolectricTestRunner.class)
public class FileListActivityTest {
    /**
     * Both are set afresh in start() before every test. They are static so that the static helpers
     * can reach them.
     */
    static Application app;
    static DatabaseHelper db;

    @Before
    public void setUp() {
        start();
    }

    static void start() {
        app = RuntimeEnvironment.getApplication();
        db = new DatabaseHelper(app);
        // Static fields outlive a single test, so they are reset here. Tests that build
        // MainActivity set permissionsRequested to true just before doing so.
        MainActivity.permissionsRequested = false;
        MainActivity.themeNo = 0;
    }

    static File file(String name, int size) throws Exception {
        // The file holds size zero bytes, so its length on disk matches the Size that row() writes
        // to the index.
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[size]);
        }
        return file;
    }

    /** A file of size bytes in external storage, indexed in table. */
    static File row(String table, String name, int size, String date) throws Exception {
        File file = file(name, size);
        // The size goes in as decimal text, so 900 becomes "900", the same form the star listener
        // writes.
        db.insertFile(table, name, file.getPath(), size + "", date);
        return file;
    }

    static FileListActivity open(int flag) {
        // The Flag extra picks the list's type; these tests use 1 for WORD, 2 for PDF, 5 for TXT,
        // 7 for ZIP and 8 for PICS, each with the table it reads.
        FileListActivity activity = Robolectric.buildActivity(FileListActivity.class,
                new Intent(app, FileListActivity.class).putExtra("Flag", flag)).setup().get();
        // setup() runs create, start and resume; the idle then runs whatever those posted, so rows
        // are laid out before the caller reads them.
        idle();
        return activity;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static String text(View parent, int id) {
        // The text is trimmed so that padding spaces in a shown value don't break an exact
        // comparison.
        return ((TextView) parent.findViewById(id)).getText().toString().trim();
    }

    static String text(android.app.Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    /** The names the list shows, top to bottom. */
    static List<String> names(FileListActivity activity) {
        List<String> names = new ArrayList<>();
        // Reads only the row views that are laid out, which in these short lists means every row.
        for (int i = 0; i < activity.recyclerView.getChildCount(); i++) {
            names.add(text(activity.recyclerView.getChildAt(i), R.id.fileName));
        }
        return names;
    }

    static View rowView(FileListActivity activity, int i) {
        return activity.recyclerView.getChildAt(i);
    }

    static void click(View view) {
        view.performClick();
        idle();
    }

    /** Taps the item of the open popup menu. */
    static void menu(int item) {
        // Picks a popup row by position. Here the row menu's 0 shares, 1 deletes, 2 opens details
        // and 3 renames, while the sort menu's 1 to 3 pick sort keys.
        ViewGroup rows = (ViewGroup) shadowOf(app).getLatestPopupWindow().getContentView();
        click(rows.getChildAt(item));
    }

    static int count(String table) {
        // try-with-resources closes the cursor; only its row count is read.
        try (Cursor cursor = db.queryTable(table)) {
            return cursor.getCount();
        }
    }

    /** The name of the file that the app's FileProvider serves at uri. */
    static String served(Uri uri) {
        // With a null projection FileProvider returns the display name first, so column 0 is the
        // file name, not the path.
        try (Cursor cursor = app.getContentResolver().query(uri, null, null, null, null)) {
            cursor.moveToFirst();
            return cursor.getString(0);
        }
    }

    static int drawable(ImageView view) {
        // Robolectric records the resource ID each drawable was created from, which tells the two
        // star icons apart.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    @Test
    public void listShowsRowsAndCounts() throws Exception {
        // b.pdf shows as "900 B", and the total of 900 + 10000 = 10900 bytes shows as "11 kB".
        row("PDFTable", "b.pdf", 900, "2024-01-02");
        File c = row("PDFTable", "c.pdf", 10000, "2025-01-01");
        db.insertFile("ImportantPDFFilesTable", "c.pdf", c.getPath(), "10000", "2025-01-01");
        // The list is opened through the home screen's PDF card, so the intent under test is the
        // one MainActivity builds.
        MainActivity.permissionsRequested = true;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(home.findViewById(R.id.cvPDFFiles));
        Intent intent = shadowOf(home).getNextStartedActivity();
        FileListActivity list = Robolectric.buildActivity(FileListActivity.class, intent).setup().get();
        idle();
        View first = rowView(list, 0);
        // The index column counts from 1, not 0.
        assertEquals(Arrays.asList("1", "b.pdf", "2024-01-02", "900 B"), Arrays.asList(text(first, R.id.tvIndex),
                text(first, R.id.fileName), text(first, R.id.filedate), text(first, R.id.filesize)));
        assertEquals("2", text(rowView(list, 1), R.id.tvIndex));
        assertEquals(Arrays.asList("2", "1", "11 kB"), Arrays.asList(text(list, R.id.tvFileCount),
                text(list, R.id.tvFavoriteFileCount), text(list, R.id.tvTotalSpace)));
        assertEquals(View.GONE, list.findViewById(R.id.ivNoRecordFound).getVisibility());
        // The ZIP table is empty, so that list shows the no-record image.
        assertEquals(View.VISIBLE, open(7).findViewById(R.id.ivNoRecordFound).getVisibility());
    }

    @Test
    public void sortKeyDirectionAndStyleAreKept() throws Exception {
        row("PDFTable", "B.pdf", 900, "2024-01-02");
        File a = row("PDFTable", "a.pdf", 2500, "2023-05-01");
        row("PDFTable", "c.pdf", 10000, "2022-01-01");
        db.insertFile("ImportantPDFFilesTable", "a.pdf", a.getPath(), "2500", "2023-05-01");
        FileListActivity list = open(2);
        // a before B before c means names compare ignoring case.
        assertEquals(Arrays.asList("a.pdf", "B.pdf", "c.pdf"), names(list));
        click(list.filterIcon);
        menu(1);
        // Each menu pick re-sorts at once; for these files the three keys give B a c, then B c a,
        // then c a B.
        assertEquals(Arrays.asList("B.pdf", "a.pdf", "c.pdf"), names(list));
        click(list.filterIcon);
        menu(2);
        // a.pdf, the only favourite, goes last here, on the same side where FavouriteRulesTest
        // puts favourites.
        assertEquals(Arrays.asList("B.pdf", "c.pdf", "a.pdf"), names(list));
        click(list.filterIcon);
        menu(3);
        assertEquals(Arrays.asList("c.pdf", "a.pdf", "B.pdf"), names(list));
        click(list.sortIcon);
        // The sort icon reverses the current order: c a B becomes B a c.
        assertEquals(Arrays.asList("B.pdf", "a.pdf", "c.pdf"), names(list));
        click(list.listStyleIcon);
        assertEquals(2, list.recyclerView.getNumColumns());
        // A fresh activity shows the same order and two columns, so sort key, direction and list
        // style outlive the activity.
        FileListActivity again = open(2);
        assertEquals(Arrays.asList("B.pdf", "a.pdf", "c.pdf"), names(again));
        assertEquals(2, again.recyclerView.getNumColumns());
    }

    @Test
    public void searchFiltersByNameAndCounts() throws Exception {
        row("PDFTable", "Report.pdf", 1000, "2024-01-01");
        row("PDFTable", "notes.pdf", 500, "2024-01-01");
        row("PDFTable", "old report.pdf", 2000, "2024-01-01");
        FileListActivity list = open(2);
        // Matching ignores case and finds REPORT anywhere in a name, here in two of the three
        // files.
        list.searchEditText.setText("REPORT");
        idle();
        assertEquals(Arrays.asList("old report.pdf", "Report.pdf"), names(list));
        // Count and total follow the filter: 1000 + 2000 = 3000 bytes shows as "3.0 kB", with one
        // decimal place, unlike the whole "11 kB" above.
        assertEquals(Arrays.asList("2", "3.0 kB"), Arrays.asList(text(list, R.id.tvFileCount), text(list, R.id.tvTotalSpace)));
        list.searchEditText.setText("zzz");
        idle();
        // No match empties the list, sets the count to 0 and brings back the no-record image.
        assertEquals(0, list.recyclerView.getChildCount());
        assertEquals("0", text(list, R.id.tvFileCount));
        assertEquals(View.VISIBLE, list.findViewById(R.id.ivNoRecordFound).getVisibility());
    }

    @Test
    public void tapOpensTheFileByType() throws Exception {
        File pdf = row("PDFTable", "a.pdf", 10, "2024-01-01");
        FileListActivity list = open(2);
        click(rowView(list, 0));
        // A PDF opens inside the app as a request for a result: PDFActivity, with the path as the
        // URL extra and request code 101.
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        assertEquals(PDFActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(pdf.getPath(), started.intent.getStringExtra("URL"));
        assertEquals(101, started.requestCode);

        row("PICSTable", "p.png", 10, "2024-01-01");
        list = open(8);
        click(rowView(list, 0));
        // A picture opens in a dialog showing the image rather than in a new activity.
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing() && ((ImageView) sheet.findViewById(R.id.ivImage)).getDrawable() != null);
        click(sheet.findViewById(R.id.btnShare));
        Intent share = shadowOf(list).getNextStartedActivity();
        // Share serves the picture through the FileProvider under its own name.
        assertEquals("p.png", served(share.getData()));
        click(sheet.findViewById(R.id.btnClose));
        assertFalse(sheet.isShowing());
        click(rowView(list, 0).findViewById(R.id.ivMenuDots));
        menu(0);
        // The row menu's share wraps an intent typed image/png for a .png file.
        assertEquals("image/png", ((Intent) shadowOf(list).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT)).getType());

        File txt = row("TXTTable", "t.txt", 0, "2024-01-01");
        // The index says 0 bytes, but the text is written afterwards; the reader shows it from
        // disk with the line break kept.
        Files.write(txt.toPath(), "hello\nworld".getBytes());
        list = open(5);
        click(rowView(list, 0));
        ReadTextFileActivity reader = Robolectric.buildActivity(ReadTextFileActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        assertEquals("hello\nworld", text(reader, R.id.tvTextFile));

        row("WORDTable", "d.docx", 10, "2024-01-01");
        String docx = "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
        ComponentName viewer = new ComponentName("viewer.app", "viewer.app.View");
        // With checkActivities on, Robolectric throws when no activity matches an intent, so a
        // viewer that handles ACTION_VIEW for the docx type is registered first.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(viewer);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW, docx);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(viewer, filter);
        shadowOf(app).checkActivities(true);
        list = open(1);
        click(rowView(list, 0));
        Intent view = shadowOf(list).getNextStartedActivity();
        assertEquals(docx, view.getType());
        assertEquals("d.docx", served(view.getData()));
        // The viewer is given read access to the content URI through the grant flag.
        assertTrue((view.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }

    @Test
    public void rowMenuSharesDeletesDetailsRenames() throws Exception {
        File a = row("PDFTable", "a.pdf", 1000, "2024-01-02");
        File z = row("PDFTable", "z.pdf", 3000, "2024-01-03");
        db.insertFile("ImportantPDFFilesTable", "a.pdf", a.getPath(), "1000", "2024-01-02");
        FileListActivity list = open(2);
        click(rowView(list, 0).findViewById(R.id.ivMenuDots));
        menu(0);
        // The share item starts a chooser around a send intent whose stream is a.pdf, served by
        // the FileProvider.
        Intent chooser = shadowOf(list).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("a.pdf", served(send.getParcelableExtra(Intent.EXTRA_STREAM)));

        click(rowView(list, 0).findViewById(R.id.ivMenuDots));
        menu(2);
        activity_pdf_details details = Robolectric.buildActivity(activity_pdf_details.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        // The details screen shows 1000 bytes as "1.0 kB".
        assertEquals(Arrays.asList("a.pdf", "1.0 kB", a.getPath(), "2024-01-02"), Arrays.asList(text(details, R.id.tvTitle),
                text(details, R.id.tvSize), text(details, R.id.tvPath), text(details, R.id.tvDate)));

        click(rowView(list, 0).findViewById(R.id.ivMenuDots));
        menu(3);
        Dialog rename = ShadowDialog.getLatestDialog();
        TextView name = rename.findViewById(R.id.etRenameText);
        name.setText("");
        // An empty name is refused with a toast, and nothing is renamed.
        click(rename.findViewById(R.id.btnRename));
        assertEquals("Please enter valid file name", ShadowToast.getTextOfLatestToast());
        name.setText("notes");
        click(rename.findViewById(R.id.btnRename));
        // The typed name keeps the old extension, so notes becomes notes.pdf in the same folder.
        File notes = new File(a.getParent(), "notes.pdf");
        assertTrue(notes.exists() && !a.exists());
        assertEquals(Arrays.asList("notes.pdf", "z.pdf"), names(list));
        // Both the index and the favourites table now carry the new name and path, while the size
        // stays "1000".
        for (String table : new String[]{"PDFTable", "ImportantPDFFilesTable"}) {
            try (Cursor cursor = db.queryTable(table)) {
                cursor.moveToFirst();
                assertEquals(Arrays.asList("notes.pdf", notes.getPath(), "1000"),
                        Arrays.asList(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        }

        click(rowView(list, 0).findViewById(R.id.ivMenuDots));
        menu(1);
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm.findViewById(android.R.id.button1));
        assertFalse(notes.exists());
        // Confirming the delete removes the file and its rows in both tables, leaving only z.pdf
        // indexed.
        assertEquals(Arrays.asList(1, 0), Arrays.asList(count("PDFTable"), count("ImportantPDFFilesTable")));
        assertEquals(Arrays.asList("z.pdf"), names(list));
        assertEquals(Arrays.asList("1", "0", "3.0 kB"), Arrays.asList(text(list, R.id.tvFileCount),
                text(list, R.id.tvFavoriteFileCount), text(list, R.id.tvTotalSpace)));
        // The same dialog stays open and its title changes to "Deleted!".
        assertEquals("Deleted!", text(confirm.getWindow().getDecorView(), android.R.id.title));
        assertTrue(z.exists());
    }

    @Test
    public void starMarksAndUnmarksAFavourite() throws Exception {
        row("PDFTable", "a.pdf", 10, "2024-01-01");
        FileListActivity list = open(2);
        ImageView star = rowView(list, 0).findViewById(R.id.ivImportant);
        // The first tap marks the file: one favourites row, the filled star and a count of 1.
        click(star);
        assertEquals(1, count("ImportantPDFFilesTable"));
        assertEquals(R.drawable.important, drawable(star));
        assertEquals("1", text(list, R.id.tvFavoriteFileCount));
        // A favourites list opened with Flag 6 shows the new row.
        importantFileListActivity favourites = Robolectric.buildActivity(importantFileListActivity.class,
                new Intent(app, importantFileListActivity.class).putExtra("Flag", 6)).setup().get();
        idle();
        assertEquals("a.pdf", text(favourites, R.id.fileName));
        // Tapping the same star again unmarks the file, because the listener flips the item's flag
        // on each click.
        click(star);
        assertEquals(0, count("ImportantPDFFilesTable"));
        assertEquals(R.drawable.not_important, drawable(star));
        assertEquals("0", text(list, R.id.tvFavoriteFileCount));
    }

    @Test
    public void multiSelectDeletesTheTickedFiles() throws Exception {
        File a = row("PDFTable", "a.pdf", 10, "2024-01-01");
        File b = row("PDFTable", "b.pdf", 10, "2024-01-01");
        row("PDFTable", "c.pdf", 10, "2024-01-01");
        FileListActivity list = open(2);
        // A long press enters selection mode: the details bar hides and the delete panel appears.
        rowView(list, 0).performLongClick();
        idle();
        assertEquals(Arrays.asList(View.GONE, View.VISIBLE), Arrays.asList(list.binding.clDetails.getVisibility(),
                list.binding.clDeletePanel.getVisibility()));
        click(list.binding.btnDelete);
        // The long press alone selects nothing, so delete only shows the toast.
        assertEquals("No file selected", ShadowToast.getTextOfLatestToast());
        click(list.binding.btnCancel);
        assertEquals(Arrays.asList(View.VISIBLE, View.GONE), Arrays.asList(list.binding.clDetails.getVisibility(),
                list.binding.clDeletePanel.getVisibility()));
        rowView(list, 0).performLongClick();
        idle();
        // In selection mode both a row tap and a checkbox tap select a file, giving a count of 2.
        click(rowView(list, 0));
        click(rowView(list, 1).findViewById(R.id.cbSelect));
        assertEquals("2", text(list, R.id.tvFilesSelected));
        click(list.binding.btnDelete);
        click(ShadowDialog.getLatestDialog().findViewById(android.R.id.button1));
        // Confirming deletes both ticked files, removes their rows and leaves selection mode.
        assertEquals("2 file(s) deleted", ShadowToast.getTextOfLatestToast());
        assertFalse(a.exists() || b.exists());
        assertEquals(1, count("PDFTable"));
        assertEquals(Arrays.asList("c.pdf"), names(list));
        assertFalse(list.selectionMode);
    }

    @Test
    public void theScansBroadcastReloadsTheList() throws Exception {
        row("PDFTable", "a.pdf", 10, "2024-01-01");
        MainActivity.permissionsRequested = true;
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        FileListActivity list = open(2);
        // b.pdf exists on disk but is in no table until the scan runs.
        file("b.pdf", 10);
        // The scan runs on the test thread; the idle lets the open list react, so it shows b.pdf
        // without being reopened.
        new app.filemanager.MediaScanTask(home).run();
        idle();
        assertEquals(Arrays.asList("a.pdf", "b.pdf"), names(list));
        assertEquals("2", text(list, R.id.tvFileCount));
    }
}
