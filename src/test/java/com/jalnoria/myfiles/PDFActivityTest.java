/*
 * Exercises PDFActivity under Robolectric with native graphics, so bitmaps hold real pixels that
 * can be read back. Test PDFs are built with PDFBox, with each page filled with a known colour, so
 * a pixel read from a view or a re-rendered page shows which page is displayed. Each test opens
 * its screens through open(), which records the controller in a shared list; after each test every
 * recorded activity's refreshTimer is cancelled and the list is cleared. Printing is checked
 * through ShadowPrintManager's output file and log, and database state is checked by counting rows
 * that match a path.
 */
package com.jalnoria.myfiles;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.rendering.PDFRenderer;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TimerTask;

import cn.pedant.SweetAlert.SweetAlertDialog;
import database.DatabaseHelper;
import host.ShadowPrintManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PDFActivityTest {
    /**
     * Page i gets COLORS[i % 3], so index 19 is green and index 18 is yellow, which the paging
     * test reads back.
     */
    static final Color[] COLORS = {Color.YELLOW, Color.GREEN, Color.CYAN};
    /**
     * Static and shared across tests; stopTimers empties it after each one.
     */
    static final List<ActivityController<PDFActivity>> opened = new ArrayList<>();

    /** A PDF of 200x300 pages, page i filled with COLORS[i % 3]. */
    static File makePdf(String name, int pages) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), name);
        try (PDDocument doc = new PDDocument()) {
            for (int i = 0; i < pages; i++) {
                // 200 by 300 PDF units per page; the filled rectangle below covers the whole page.
                PDPage page = new PDPage(new PDRectangle(200, 300));
                doc.addPage(page);
                try (PDPageContentStream content = new PDPageContentStream(doc, page)) {
                    content.setNonStrokingColor(COLORS[i % COLORS.length]);
                    content.addRect(0, 0, 200, 300);
                    content.fill();
                }
            }
            doc.save(file);
        }
        return file;
    }

    static PDFActivity open(Intent intent) {
        // Every screen opened here is recorded, so stopTimers can cancel its refreshTimer.
        ActivityController<PDFActivity> controller = Robolectric.buildActivity(PDFActivity.class, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    static PDFActivity open(File file) {
        // The activity takes the absolute path of the file from the "URL" extra.
        return open(new Intent(RuntimeEnvironment.getApplication(), PDFActivity.class).putExtra("URL", file.getAbsolutePath()));
    }

    static PDFActivity edit(File file) {
        PDFActivity activity = open(file);
        // Enters edit mode; idling runs whatever the click posted to the main looper before
        // callers inspect the paint view.
        activity.openCloseButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    static void touch(View view, int action, float x, float y) {
        // Down time and event time are equal, and meta state is 0.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    static String text(View view, int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /** The bytes of the file the latest share chooser sends. */
    static byte[] shared(Activity activity) throws Exception {
        // The started activity is a chooser wrapping the real send intent, whose stream is read
        // through the content resolver so a FileProvider URI also resolves.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        try (InputStream in = activity.getContentResolver().openInputStream(send.getParcelableExtra(Intent.EXTRA_STREAM))) {
            return in.readAllBytes();
        }
    }

    static int rows(String table, String path) {
        // Only rows whose column 1 equals path are counted; other files in the same table are
        // ignored.
        try (Cursor cursor = new DatabaseHelper(RuntimeEnvironment.getApplication()).queryTable(table)) {
            int count = 0;
            while (cursor.moveToNext()) if (cursor.getString(1).equals(path)) count++;
            return count;
        }
    }

    @After
    public void stopTimers() {
        // Without this the timers of finished tests could keep firing into later ones.
        for (ActivityController<PDFActivity> controller : opened) controller.get().refreshTimer.cancel();
        opened.clear();
    }

    @Test
    public void openFromListRowThenDelete() throws Exception {
        File file = makePdf("report.pdf", 2);
        makePdf("other.pdf", 1);
        // Lets the home screen request permissions and start its scan.
        MainActivity.permissionsRequested = false;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // Joined without a timeout, so the PDF table is filled before the list is opened.
            if (!before.contains(thread) && thread.getName().startsWith("Thread-")) thread.join();
        }
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(R.id.cvPDFFiles).performClick();
        FileListActivity list = Robolectric.buildActivity(FileListActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        View row = list.recyclerView.getChildAt(0);
        // The row order is not fixed, so the report.pdf row is chosen by its displayed name.
        if (!text(row, R.id.fileName).equals("report.pdf")) row = list.recyclerView.getChildAt(1);
        // The star marks the file important, which adds the row counted in ImportantPDFFilesTable
        // below.
        row.findViewById(R.id.ivImportant).performClick();
        row.performClick();
        // The row opens PDFActivity for a result, which is handed back to the list after the
        // delete.
        Intent started = shadowOf(list).getNextStartedActivityForResult().intent;
        PDFActivity pdf = open(started);
        assertEquals("report.pdf", text(pdf, R.id.tvTitle));
        assertEquals(file, pdf.pdfView.file);
        assertEquals(1, rows("ImportantPDFFilesTable", file.getPath()));
        pdf.printButton.performClick();
        // The print output must be byte-for-byte the file on disk.
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(ShadowPrintManager.output("Document").toPath()));

        pdf.deleteButton.performClick();
        SweetAlertDialog dialog = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        // The confirm button deletes the file and switches the same dialog to its "Deleted!"
        // state; the second tap on button1 closes it and finishes the screen.
        dialog.findViewById(android.R.id.button1).performClick();
        assertFalse(file.exists());
        assertEquals("Deleted!", ((TextView) dialog.findViewById(android.R.id.title)).getText().toString());
        dialog.findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(pdf.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pdf).getResultCode());
        // Deleting removes the path from both the plain and the important table.
        assertEquals(0, rows("PDFTable", file.getPath()) + rows("ImportantPDFFilesTable", file.getPath()));
        // Returning RESULT_OK makes the list reload: only other.pdf remains and the favourite
        // count drops to 0.
        shadowOf(list).receiveResult(started, Activity.RESULT_OK, shadowOf(pdf).getResultIntent());
        assertEquals(1, list.files.size());
        assertEquals("other.pdf", list.files.get(0).title);
        assertEquals("0", text(list, R.id.tvFavoriteFileCount));
    }

    @Test
    public void openSharedContentUri() throws Exception {
        File file = makePdf("shared.pdf", 1);
        Uri uri = FileProvider.getUriForFile(RuntimeEnvironment.getApplication(), "com.jalnoria.myfiles", file);
        PDFActivity pdf = open(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf")
                .setClass(RuntimeEnvironment.getApplication(), PDFActivity.class));
        // Content from the shared URI is copied into the app's files directory under the file's
        // display name, and that copy is what gets shown.
        File copy = new File(pdf.getFilesDir(), "shared.pdf");
        assertEquals(copy.getAbsolutePath(), pdf.filePath);
        assertArrayEquals(Files.readAllBytes(file.toPath()), Files.readAllBytes(copy.toPath()));
        assertEquals("shared.pdf", text(pdf, R.id.tvTitle));
        assertEquals(copy, pdf.pdfView.file);

        // the same link once its file is gone: no copy is shown, the screen says there is no PDF
        assertTrue(file.delete());
        pdf = open(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, "application/pdf")
                .setClass(RuntimeEnvironment.getApplication(), PDFActivity.class));
        // The URI no longer resolves, so no copy is made and filePath stays null.
        assertEquals(null, pdf.filePath);
        assertEquals(View.VISIBLE, pdf.messageText.getVisibility());
    }

    @Test
    public void drawSaveShareThenBack() throws Exception {
        File folder = RuntimeEnvironment.getApplication().getExternalFilesDir("WriteOnPDF");
        // A file already in the output folder; after saving, the folder holds only the new file,
        // so saving removes it.
        assertTrue(new File(folder, "older.pdf").createNewFile());
        PDFActivity pdf = edit(makePdf("three.pdf", 3));
        // All three pages are loaded for drawing, and the counter starts at 1.
        assertEquals(3, pdf.paintView.pages.size());
        assertEquals("1", pdf.pageNumberText.getText().toString());
        assertEquals(View.VISIBLE, pdf.toolsLayout.getVisibility());
        pdf.findViewById(R.id.ivColors).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Blue is the pen colour checked as 0xFF536DFE below.
        pdf.findViewById(R.id.flBlue).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        pdf.penButton.performClick();
        // a stroke through the middle of the screen: the colour row's showing and hiding moved nothing
        int x = pdf.paintView.getWidth() / 2, y = pdf.paintView.getHeight() / 2;
        touch(pdf.paintView, MotionEvent.ACTION_DOWN, x - 40, y);
        touch(pdf.paintView, MotionEvent.ACTION_MOVE, x, y);
        touch(pdf.paintView, MotionEvent.ACTION_UP, x + 40, y);
        // Strokes go into alternatePages, one bitmap per page; index 0 is the first page.
        assertEquals(0xFF536DFE, pdf.paintView.alternatePages.get(0).getPixel(x, y));
        // With unsaved strokes, back shows a toast and keeps the screen open.
        pdf.onBackPressed();
        assertEquals("You have unsaved work.", ShadowToast.getTextOfLatestToast());
        assertFalse(pdf.isFinishing());

        pdf.saveButton.performClick();
        assertEquals("Saved Successfully", ShadowToast.getTextOfLatestToast());
        // Saved output name as produced by the activity.
        File saved = new File(folder, "WriteOnPDF_null.pdf");
        assertArrayEquals(new File[]{saved}, folder.listFiles());
        try (PDDocument doc = Loader.loadPDF(saved)) {
            assertEquals(3, doc.getNumberOfPages());
            BufferedImage first = new PDFRenderer(doc).renderImage(0);
            // The stroke is merged into page 1 of the saved PDF at the same coordinates.
            assertEquals(0x536DFE, first.getRGB(x, y) & 0xFFFFFF);
            // Away from the stroke the original yellow of page 1 is kept, and page 2 keeps its
            // green.
            assertEquals(Color.YELLOW.getRGB(), first.getRGB(60, 60));
            assertEquals(Color.GREEN.getRGB(), new PDFRenderer(doc).renderImage(1).getRGB(60, 20));
        }
        // After a save the static share button is visible and sends the saved file.
        assertEquals(View.VISIBLE, PDFActivity.shareButton.getVisibility());
        PDFActivity.shareButton.performClick();
        assertArrayEquals(Files.readAllBytes(saved.toPath()), shared(pdf));
        pdf.onBackPressed();
        // Once the work is saved, back finishes with RESULT_OK.
        assertTrue(pdf.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(pdf).getResultCode());
        opened.get(0).destroy();
        // After destroy the timer refuses new tasks with IllegalStateException, which shows
        // destruction cancelled it.
        assertThrows(IllegalStateException.class, () -> pdf.refreshTimer.schedule(new TimerTask() {
            public void run() {}
        }, 0));
    }

    /** Types the name into the rename dialog and taps Rename; the dialog is returned. */
    static AlertDialog rename(PDFActivity pdf, String typed) {
        pdf.renameButton.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        EditText name = dialog.findViewById(R.id.etRenameText);
        // The dialog opens filled with the current file name.
        assertEquals(new File(pdf.filePath).getName(), name.getText().toString());
        name.setText(typed);
        dialog.findViewById(R.id.btnRename).performClick();
        return dialog;
    }

    @Test
    public void renameKeepsTheExtensionAndMovesTheRows() throws Exception {
        File file = makePdf("a.pdf", 1);
        DatabaseHelper db = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // Seeds both tables with the old path so the rename must move both rows.
        db.insertFile("PDFTable", "a.pdf", file.getPath(), "" + file.length(), "2024-01-01");
        db.insertFile("ImportantPDFFilesTable", "a.pdf", file.getPath(), "" + file.length(), "2024-01-01");
        PDFActivity pdf = open(file);
        // An empty name gives a toast, keeps the dialog open and leaves the file where it was.
        AlertDialog dialog = rename(pdf, "");
        assertEquals("Please enter valid file name", ShadowToast.getTextOfLatestToast());
        assertTrue(dialog.isShowing() && file.exists());
        dialog.findViewById(R.id.btnClose).performClick();

        // "b" is saved as b.pdf: the extension is appended and the dialog closes.
        assertFalse(rename(pdf, "b").isShowing());
        File renamed = new File(file.getParent(), "b.pdf");
        assertTrue(renamed.exists() && !file.exists());
        assertEquals(renamed.getPath(), pdf.filePath);
        assertEquals("b.pdf", text(pdf, R.id.tvTitle));
        assertEquals(1, rows("PDFTable", renamed.getPath()));
        assertEquals(1, rows("ImportantPDFFilesTable", renamed.getPath()));
        assertEquals(0, rows("PDFTable", file.getPath()) + rows("ImportantPDFFilesTable", file.getPath()));

        // A name that already ends in .pdf is used as typed, with no second extension.
        rename(pdf, "c.pdf");
        assertTrue(new File(file.getParent(), "c.pdf").exists());
        assertEquals("c.pdf", text(pdf, R.id.tvTitle));
    }

    @Test
    public void shareOriginalFailedPrintAndNightMode() throws Exception {
        File file = makePdf("print.pdf", 2);
        PDFActivity pdf = open(file);
        // Sends the file on disk as it stands, not an edited copy.
        pdf.shareOriginalButton.performClick();
        assertArrayEquals(Files.readAllBytes(file.toPath()), shared(pdf));

        // Print of a file deleted behind the screen: the job fails with the adapter's message and prints nothing
        assertTrue(file.delete());
        pdf.printButton.performClick();
        // The failed job writes no output file.
        assertFalse(ShadowPrintManager.output("Document").exists());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("PrintManager");
        // The most recent PrintManager log entry must name the job and the missing path.
        String failure = logs.get(logs.size() - 1).msg;
        assertTrue(failure, failure.startsWith("Print job Document failed: ") && failure.contains(file.getPath()));
        // Edit of the deleted file: no pages, a notice, and the screen still draws
        pdf.openCloseButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Editing a missing file shows this notice instead of pages.
        assertEquals("Something goes wrong. Please try again", ShadowToast.getTextOfLatestToast());
        // Drawing the whole window must succeed even though no pages were loaded.
        pdf.getWindow().getDecorView().draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(
                pdf.paintView.getWidth(), pdf.paintView.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));

        // Each tap flips the viewer's night mode.
        pdf.dayNightButton.performClick();
        assertTrue(pdf.pdfView.nightMode);
        pdf.dayNightButton.performClick();
        assertFalse(pdf.pdfView.nightMode);
    }

    static boolean coloured(ImageView icon) {
        ColorMatrix matrix = new ColorMatrix();
        ((ColorMatrixColorFilter) icon.getColorFilter()).getColorMatrix(matrix);
        // Element 0 of the icon's colour matrix equal to 1 is read as the coloured state; any
        // other value as not coloured.
        return matrix.getArray()[0] == 1f;
    }

    @Test
    public void pageStepsStopAtTheLastPageAndAtTwenty() throws Exception {
        PDFActivity pdf = edit(makePdf("long.pdf", 22));
        // A 22-page file loads only its first 20 pages for drawing.
        assertEquals(20, pdf.paintView.pages.size());
        // Previous on the first page stays at index 0.
        pdf.findViewById(R.id.ivPrevPage).performClick();
        assertEquals(0, pdf.paintView.pageIndex);
        // 25 taps stop at page 20, index 19, which COLORS makes green; one step back gives index
        // 18, yellow.
        for (int i = 0; i < 25; i++) pdf.nextPageButton.performClick();
        assertEquals("20", pdf.pageNumberText.getText().toString());
        assertEquals(Color.GREEN.getRGB(), pdf.paintView.background.getPixel(10, 10));
        pdf.findViewById(R.id.ivPrevPage).performClick();
        assertEquals("19", pdf.pageNumberText.getText().toString());
        assertEquals(Color.YELLOW.getRGB(), pdf.paintView.background.getPixel(10, 10));

        pdf = edit(makePdf("two.pdf", 2));
        // With only two pages, three taps stop at page 2, index 1.
        for (int i = 0; i < 3; i++) pdf.nextPageButton.performClick();
        assertEquals("2", pdf.pageNumberText.getText().toString());
        assertEquals(1, pdf.paintView.pageIndex);
    }

    @Test
    public void penEraserAndColourStates() throws Exception {
        PDFActivity pdf = edit(makePdf("tools.pdf", 1));
        PaintView view = pdf.paintView;
        // the window shrinks after the pages are laid out: strokes still land under the pen
        pdf.getWindow().setLayout(300, 250);
        shadowOf(Looper.getMainLooper()).idle();
        // Neither tool is highlighted at start, and saving with nothing drawn writes no file.
        assertFalse(coloured(pdf.penButton) || coloured(pdf.eraserButton));
        pdf.saveButton.performClick();
        assertEquals("nothing to save.", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(pdf.getExternalFilesDir("WriteOnPDF"), "WriteOnPDF_null.pdf").exists());

        pdf.penButton.performClick();
        // The pen is highlighted alone, and the default stroke colour is red.
        assertTrue(coloured(pdf.penButton) && !coloured(pdf.eraserButton) && view.mode == PaintView.DrawMode.MODE_PEN);
        touch(view, MotionEvent.ACTION_DOWN, 20, 20);
        touch(view, MotionEvent.ACTION_UP, 100, 20);
        assertEquals(android.graphics.Color.RED, view.alternatePages.get(0).getPixel(60, 20));
        pdf.eraserButton.performClick();
        // The eraser keeps MODE_PEN but clears pixels to fully transparent (0).
        assertTrue(coloured(pdf.eraserButton) && !coloured(pdf.penButton) && view.mode == PaintView.DrawMode.MODE_PEN);
        touch(view, MotionEvent.ACTION_DOWN, 20, 20);
        touch(view, MotionEvent.ACTION_UP, 100, 20);
        assertEquals(0, view.alternatePages.get(0).getPixel(60, 20));
        // Tapping the active eraser again returns to MODE_MOVE; tapping the pen twice does the
        // same.
        pdf.eraserButton.performClick();
        assertFalse(coloured(pdf.penButton) || coloured(pdf.eraserButton));
        assertEquals(PaintView.DrawMode.MODE_MOVE, view.mode);
        pdf.penButton.performClick();
        pdf.penButton.performClick();
        assertFalse(coloured(pdf.penButton));
        assertEquals(PaintView.DrawMode.MODE_MOVE, view.mode);

        pdf.findViewById(R.id.ivColors).performClick();
        assertEquals(View.VISIBLE, pdf.colorsLayout.getVisibility());
        pdf.findViewById(R.id.flGreen).performClick();
        // Picking a colour hides the colour row and sets the pen paint, here 0xFF198852 for green.
        assertEquals(View.GONE, pdf.colorsLayout.getVisibility());
        assertEquals(0xFF198852, view.penpaint.getColor());
        pdf.findViewById(R.id.ivColors).performClick();
        pdf.findViewById(R.id.flRed).performClick();
        assertEquals(android.graphics.Color.RED, view.penColor);
    }
}
