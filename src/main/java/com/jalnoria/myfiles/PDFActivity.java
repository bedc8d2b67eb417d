/*
 * Shows a PDF from a given path or from content handed over by a VIEW intent, and lets the user
 * annotate it, save a flattened copy, share, print, rename or delete it. Editing starts from the
 * Edit button, which renders up to 20 pages into bitmaps and hands them to a PaintView laid over
 * the display layout. The pen, eraser, page and save buttons then act on that view's pages,
 * alternatePages and canvases lists. Saving merges each page with its drawing and writes a new PDF
 * into the app's WriteOnPDF folder. A one-second timer keeps the save button's look in step with
 * the view's moved flag.
 */
package com.jalnoria.myfiles;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.pdf.PdfDocument;
import android.graphics.pdf.PdfRenderer;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.print.PrintAttributes;
import android.print.PrintManager;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.filemanager.FileUtils;
import app.filemanager.FilePrintAdapter;

import com.github.barteksc.pdfviewer.PDFView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

public class PDFActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Path of the viewed PDF, set from the "URL" extra or from copied intent content, and replaced
     * after a successful rename.
     */
    public String filePath = null;
    public File file;
    public PDFView pdfView;

    /**
     * When true, the next day/night tap turns night rendering on; each tap flips the flag.
     */
    public boolean nightMode = true;
    public PaintView paintView;
    /**
     * Static, so it refers to the share view of the most recently created activity; it is shown
     * only after a successful save.
     */
    public static ImageView shareButton;
    public ImageView shareOriginalButton, renameButton, deleteButton, printButton;
    public TextView messageText, pageNumberText;
    public Button openCloseButton;
    public ImageView nextPageButton;
    public HorizontalScrollView toolsLayout;
    public ImageView penButton;
    public ImageView eraserButton;
    public LinearLayout colorsLayout;
    public RelativeLayout displayLayout;
    public ImageView saveButton;
    public ImageView dayNightButton;
    public Timer refreshTimer;
    /**
     * pageCount is the document's full page count, which can exceed the 20 rendered pages;
     * currentPage is zero-based.
     */
    public int pageCount=0, currentPage = 0;
    /**
     * Path of the last successfully saved copy, which the share button sends; it is set back to
     * null when a save fails.
     */
    public String savedFilePath = null;
    /**
     * Static tool flags: if either one is set, the paint view is in pen mode; if neither is set,
     * it is in move mode.
     */
    public static boolean penActive, eraserActive;
    /**
     * Set once editing starts, so onResume knows there is a page background to redraw.
     */
    public boolean edited = false;

    private static final String TAG = "ShareActivity";

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // themeNo values 1 to 4 pick a style before the layout is inflated; any other value keeps
        // the default theme.
        if (MainActivity.themeNo==1) {setTheme(R.style.Theme_RedBlue_NoTitleBar);}
        if (MainActivity.themeNo==2) {setTheme(R.style.Theme_Brown_NoTitleBar);}
        if (MainActivity.themeNo==3) {setTheme(R.style.Theme_Red_NoTitleBar);}
        if (MainActivity.themeNo==4) {setTheme(R.style.Theme_Green_NoTitleBar);}
        setContentView(R.layout.activity_pdf);

        openCloseButton = findViewById(R.id.btnOpenClose);
        messageText = findViewById(R.id.tvMsg);
        pageNumberText = findViewById(R.id.tvPageNo);
        shareOriginalButton = findViewById(R.id.ivShareOriginalPDF);
        renameButton = findViewById(R.id.ivRename);
        deleteButton = findViewById(R.id.ivDelete);
        printButton = findViewById(R.id.ivPrint);
        dayNightButton = findViewById(R.id.ivDayNight);

        openCloseButton.setOnClickListener((v) -> {
            // The button's label doubles as its state: "Edit" starts editing and "Close" leaves
            // the activity.
            if(openCloseButton.getText().equals("Edit")) {
                file = new File(filePath); //setting file
                //getting page images
                ArrayList<Bitmap> pageBitmaps = new ArrayList<>();
                Toast.makeText(getBaseContext(), "Processing. Please wait.", Toast.LENGTH_SHORT).show();
                int totalPages = 0;
                // The renderer is closed by try-with-resources; if opening or rendering fails,
                // editing still starts with whatever pages were rendered before the failure.
                try (PdfRenderer renderer = new PdfRenderer(ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY))) {
                    totalPages = renderer.getPageCount();
                    // only the first 20 pages are rendered, at twice their size
                    for (int i = 0; i < totalPages && i < 20; i++) {
                        PdfRenderer.Page page = renderer.openPage(i);
                        // For a 612 x 792 page this gives a 1224 x 1584 bitmap, about 7.8 MB at
                        // four bytes per pixel.
                        Bitmap bitmap = Bitmap.createBitmap(page.getWidth() * 2, page.getHeight() * 2, Bitmap.Config.ARGB_8888);
                        page.render(bitmap, null, null, PdfRenderer.Page.RENDER_MODE_FOR_DISPLAY);
                        pageBitmaps.add(bitmap);
                        // Each page is closed before the next is opened, because PdfRenderer
                        // allows only one open page at a time.
                        page.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                paintView.setVisibility(View.VISIBLE);
                paintView.setupPaintView(pageBitmaps);

                toolsLayout.setVisibility(View.VISIBLE);
                // Index 0 shows the first page, matching the "1" written to the page number below.
                paintView.setCanvasBackground(0);
                edited = true;
                // pageCount holds the full count, not the number of pages rendered, which is why
                // the next-page handler also stops at 20.
                pageCount = totalPages;
                shareOriginalButton.setVisibility(View.GONE);
                pageNumberText.setText("1");
                openCloseButton.setText("Close");
            } else if(openCloseButton.getText().equals("Close")) {
                finish();
            }
        });

        try {
            // When the intent has no extras, this line throws; the exception is ignored and
            // filePath stays null.
            filePath = getIntent().getExtras().getString("URL");
        } catch (Exception ignored) {}

        displayLayout = findViewById(R.id.rlDisplay);
        shareButton = findViewById(R.id.ivShare);
        // paint view holding the page bitmaps and the drawing, hidden until editing starts
        paintView = new PaintView(this, getBaseContext());
        paintView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        displayLayout.addView(paintView);
        paintView.setVisibility(View.GONE);
        toolsLayout = findViewById(R.id.llTools);
        colorsLayout = findViewById(R.id.llColors);
        toolsLayout.setVisibility(View.GONE);
        colorsLayout.setVisibility(View.GONE);

        ImageView colorPickerToggleButton = findViewById(R.id.ivColors);
        colorPickerToggleButton.setOnClickListener(new ColorPickerToggleListener(this));

        pdfView = findViewById(R.id.pdfView);
        nextPageButton = findViewById(R.id.ivNextPage);
        penButton = findViewById(R.id.ivPen);
        eraserButton = findViewById(R.id.ivEraser);
        saveButton = findViewById(R.id.ivSave);

        // All tools start greyed out and inactive.
        applySaturation(penButton, 0);
        applySaturation(eraserButton, 0);

        penActive = false;
        eraserActive = false;

        // Tapping the pen while it is off reinitialises the paint, clears the eraser flag and
        // highlights only the pen; tapping it while it is on clears the pen flag.
        penButton.setOnClickListener((v) -> {
            if (!penActive) {
                paintView.initPaint();
                penActive = true;
                eraserActive = false;
                applySaturation(eraserButton, 0);
                applySaturation(penButton, 1);
            }
            else {
                penActive=false;
                applySaturation(penButton, 0);
            }
            if (penActive || eraserActive) {paintView.setMode(PaintView.DrawMode.MODE_PEN);}
            else {paintView.setMode(PaintView.DrawMode.MODE_MOVE);}
        });

        eraserButton.setOnClickListener((v) -> {
            if (!eraserActive) {
                paintView.setErase(true);
                eraserActive = true;
                // The eraser also sets penActive, so the paint view is in pen mode while erasing;
                // the pen icon is greyed.
                penActive=true;
                applySaturation(penButton, 0);
                applySaturation(eraserButton, 1);
            }
            else {
                eraserActive=false;
                penActive=false;
                applySaturation(eraserButton, 0);
            }
            if (penActive || eraserActive) {paintView.setMode(PaintView.DrawMode.MODE_PEN);}
            else {paintView.setMode(PaintView.DrawMode.MODE_MOVE);}
        });

        nextPageButton.setOnClickListener((v) -> {
            currentPage = currentPage + 1;
            // A step past the last rendered page is undone: with 3 pages and currentPage 2, the
            // step to 3 equals pageCount and is reverted to 2. Documents longer than 20 pages stop
            // at index 19.
            if(currentPage==pageCount || currentPage==20) {currentPage = currentPage - 1;}
            else {
                paintView.setCanvasBackground(currentPage);
                pageNumberText.setText(Integer.toString(currentPage + 1));
            }
        });

        ImageView prevPageButton = findViewById(R.id.ivPrevPage);
        prevPageButton.setOnClickListener((v) -> {
            currentPage = currentPage - 1;
            // At the first page, the step to -1 is clamped back to 0 and nothing is redrawn.
            if(currentPage<0) {currentPage = 0;}
            else {
                paintView.setCanvasBackground(currentPage);
                pageNumberText.setText(Integer.toString(currentPage+1));
            }
        });

        saveButton.setOnClickListener((v) -> {
            // moved is the paint view's unsaved-drawing flag; when it is false, only a toast is
            // shown.
            if(paintView.moved) {
                penActive=false;
                paintView.setMode(PaintView.DrawMode.MODE_MOVE);
                applySaturation(penButton, 0);
                boolean status = true;
                Toast.makeText(paintView.getContext(), "Processing...", Toast.LENGTH_SHORT).show();
                // loading stays set while the pages are rebuilt and written, and is cleared before
                // the result is reported.
                paintView.loading = true;
                // merge each page's drawing into the page bitmap
                for (int i = 0; i < paintView.pages.size(); i++) {
                    ArrayList<Bitmap> pages = paintView.pages;
                    Bitmap pageBitmap = pages.get(i);
                    Bitmap drawing = paintView.alternatePages.get(i);
                    // The merged bitmap copies the page's size and config, and the drawing is laid
                    // over the page at the origin.
                    Bitmap merged = Bitmap.createBitmap(pageBitmap.getWidth(), pageBitmap.getHeight(), pageBitmap.getConfig());
                    Canvas canvas = new Canvas(merged);
                    canvas.drawBitmap(pageBitmap, new Matrix(), null);
                    canvas.drawBitmap(drawing, 0f, 0f, null);
                    // The old page and drawing bitmaps are recycled only after both have been
                    // drawn into the merged bitmap.
                    pageBitmap.recycle();
                    drawing.recycle();
                    pages.set(i, merged);
                }
                // fresh, empty drawing layers for the merged pages
                paintView.alternatePages.clear();
                paintView.canvases.clear();
                // alternatePages and canvases must stay index-aligned with pages.
                for (int i = 0; i < paintView.pages.size(); i++) {
                    paintView.alternatePages.add(Bitmap.createBitmap(paintView.pages.get(i).getWidth(), paintView.pages.get(i).getHeight(),
                            Bitmap.Config.ARGB_8888));
                    paintView.canvases.add(new Canvas(paintView.alternatePages.get(i)));
                }
                PdfDocument document = new PdfDocument();
                Paint paint = new Paint();
                paint.setColor(Color.parseColor("#FFFFFF"));
                int size = paintView.pages.size();
                for (int i = 0; i < size; i++) {
                    Bitmap bitmap = paintView.pages.get(i);
                    // Each PDF page takes the bitmap's pixel size and uses the zero-based index as
                    // its page number, so a page rendered at 1224 x 1584 is saved at that size,
                    // twice the original.
                    PdfDocument.Page page = document.startPage(new PdfDocument.PageInfo.Builder(bitmap.getWidth(),
                            bitmap.getHeight(), i).create());
                    Canvas canvas = page.getCanvas();
                    // The page is filled white first, so transparent parts of the bitmap come out
                    // white.
                    canvas.drawPaint(paint);
                    paint.setColor(Color.WHITE);
                    canvas.drawBitmap(bitmap, 0f, 0f, null);
                    document.finishPage(page);
                }
                File folder = new File(paintView.getContext().getExternalFilesDir("WriteOnPDF").toString());
                if (!folder.exists()) {folder.mkdir();}
                // only the latest saved file is kept
                File[] oldFiles = paintView.getContext().getExternalFilesDir("WriteOnPDF").listFiles();
                // listFiles returns null if the folder can't be listed, and requireNonNull then
                // throws.
                Objects.requireNonNull(oldFiles);
                for (File oldFile : oldFiles) {oldFile.delete();}
                // Every save writes the same file name into the emptied folder, so the share
                // button always sends the latest copy.
                File outputFile = new File(folder, "WriteOnPDF_null.pdf");
                // The stream is closed by try-with-resources; a write error is shown as a toast
                // and marks the save as failed.
                try (FileOutputStream out = new FileOutputStream(outputFile)) {
                    document.writeTo(out);
                } catch (IOException e) {
                    Toast.makeText(paintView.getContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    status = false;
                }
                // The document is closed whether or not writing succeeded.
                document.close();
                paintView.loading = false;
                if(status) {
                    // On success the current page is redrawn from the merged bitmaps and moved is
                    // cleared, which the refresh timer then shows by greying the save button.
                    paintView.setCanvasBackground(paintView.pageIndex);
                    paintView.text = outputFile.getAbsolutePath();
                    paintView.moved = false;
                }
                if(status) {
                    Toast.makeText(PDFActivity.this, "Saved Successfully", Toast.LENGTH_SHORT).show();
                    // The share button sends this path; after a failed save it is null and the
                    // button hidden.
                    savedFilePath = paintView.text;
                    shareButton.setVisibility(View.VISIBLE);
                } else {
                    Toast.makeText(PDFActivity.this, "Not Saved", Toast.LENGTH_SHORT).show();
                    savedFilePath = null;
                    shareButton.setVisibility(View.GONE);
                }
            } else {Toast.makeText(PDFActivity.this, "nothing to save.", Toast.LENGTH_SHORT).show();}
        });

        shareButton.setOnClickListener((v) -> {
            shareFile(PDFActivity.this, savedFilePath);
        });

        shareOriginalButton.setOnClickListener((v) -> {
            shareFile(PDFActivity.this, filePath);
        });

        Intent intent = getIntent();
        String action = intent.getAction();
        String type = intent.getType();
        refreshTimer = new Timer();
        // Timer tasks run on the timer's own thread, so the save button update is posted with
        // runOnUiThread.
        TimerTask refreshTask = new TimerTask() {
            @Override
            public void run() {
                Runnable refresh = new Runnable() {
                    public void run() {
                        // The save icon is shown in full color while there is unsaved drawing, and
                        // greyed otherwise.
                        if(paintView.moved) {
                            applySaturation(saveButton, 1);
                        } else {
                            applySaturation(saveButton, 0);
                        }
                    }
                };
                runOnUiThread(refresh);
            }
        };
        // Runs at once, then every 1000 ms until onDestroy cancels the timer.
        refreshTimer.scheduleAtFixedRate(refreshTask,0,1000);

        // A VIEW intent with a MIME type has its data copied into a file whose path becomes
        // filePath; any failure is only logged.
        if (Intent.ACTION_VIEW.equals(action) && type != null) {
            try {
                filePath = FileUtils.copyContentToFile(this, intent.getData());
                openPdf(filePath);
            } catch (Throwable t) {
                Log.e(TAG, String.valueOf(t.getMessage()));
                System.out.println(t.getMessage());
            }
        }
        // Opens the document whenever a path is known, whether it came from the "URL" extra or
        // from copied intent content.
        if(filePath!=null) {openPdf(filePath);}

        deleteButton.setOnClickListener(new DeleteClickListener(this));
        renameButton.setOnClickListener(new RenameClickListener(this));

        printButton.setOnClickListener((v) -> {
            PrintManager printManager = (PrintManager) getSystemService(Context.PRINT_SERVICE);
            try {
                // FilePrintAdapter prints from filePath; any failure to start the print job is
                // ignored.
                printManager.print("Document", new FilePrintAdapter(filePath), new PrintAttributes.Builder().build());
            } catch (Exception ignored) {}
        });

        dayNightButton.setOnClickListener((v) -> {
            if(nightMode) {pdfView.setNightMode(true); nightMode=false;}
            else {pdfView.setNightMode(false); nightMode=true;}
            // Redraws the PDF view with the colors just chosen.
            pdfView.invalidate();
        });

    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Stops the one-second refresh task; otherwise it would keep posting save button updates
        // after the activity is gone.
        refreshTimer.cancel();
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Redraws the paint view's current page on return, but only once editing has started,
        // because before that the view has no pages.
        if(edited) {paintView.setCanvasBackground(paintView.pageIndex);}
    }

    /**
     * Sets the title to the file name and loads the document into the PDF view from page 0, with
     * vertical, width-fitted scrolling and zoom up to 10x. Any exception while loading is
     * swallowed, and the message text stays hidden.
     */
    public final void openPdf(String path) {
        file = new File(path);
        ((TextView)findViewById(R.id.tvTitle)).setText(file.getName());
        try {
            messageText.setVisibility(View.GONE);
            pdfView.fromFile(file)
                    .defaultPage(0)
                    .enableSwipe(true)
                    .swipeHorizontal(false)
                    .enableDoubletap(true)
                    .password(null)
                    .nightMode(false)
                    .scrollHandle(new i3.a_2(pdfView))
                    .pageFitPolicy(n3.a_2.WIDTH)
                    .pageSnap(false).autoSpacing(false)
                    .pageFling(false)
                    .linkHandler(new j3.d_2() {})
                    .enableAnnotationRendering(true)
                    .spacing(0)
                    .onError(new j3.b_2() {})
                    .onPageError(new j3.c_2() {}).load();

            pdfView.setMaxZoom(10f);

        } catch(Exception exp) {}
    }

    /**
     * Applies a ColorMatrix saturation filter: 0 renders the icon in greyscale, 1 leaves its
     * colors unchanged.
     */
    public static void applySaturation(ImageView imageView, int saturation) {
        ColorMatrix colorMatrix = new ColorMatrix();
        colorMatrix.setSaturation(saturation);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
        imageView.setColorFilter(filter);
    }

    @Override
    public final void onBackPressed() {
        // Back is refused while the drawing has unsaved changes; otherwise RESULT_OK is returned
        // with the launching intent.
        if(paintView.moved) {Toast.makeText(getBaseContext(), "You have unsaved work.", Toast.LENGTH_SHORT).show();}
        else {
            setResult(Activity.RESULT_OK,getIntent());
            super.onBackPressed();
        }
    }

    /**
     * Shares the file at path through a FileProvider uri with the authority
     * "com.jalnoria.myfiles". Nothing is sent if the file doesn't exist.
     */
    public static void shareFile(PDFActivity activity, String path) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        File fileToView = new File(path);
        // The uri is built before the existence check; getUriForFile throws
        // IllegalArgumentException for a path outside the provider's configured roots.
        Uri uri = FileProvider.getUriForFile(activity.getBaseContext(), "com.jalnoria.myfiles", fileToView);
        if (fileToView.exists()) {
            shareIntent.setType("application/pdf");
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, "Sharing File...");
            shareIntent.putExtra(Intent.EXTRA_TEXT, "Sharing File...");
            // The chooser's target isn't known in advance, so every app that can handle the intent
            // is listed first.
            List<ResolveInfo> resInfoList = activity.getPackageManager().queryIntentActivities(shareIntent, PackageManager.MATCH_DEFAULT_ONLY);
            // every app that can receive the file gets permission on its uri
            for (ResolveInfo resolveInfo : resInfoList) {
                String packageName = resolveInfo.activityInfo.packageName;
                activity.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            }
            activity.startActivity(Intent.createChooser(shareIntent, "Share File"));
        }
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }
}
