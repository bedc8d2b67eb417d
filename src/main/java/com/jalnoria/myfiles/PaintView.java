/*
 * A drawable page view: each page bitmap is shown under a transparent layer of the same size, and
 * pen strokes are drawn into the current page's layer, or cleared from it in eraser mode.
 * setupPaintView must run first with the page bitmaps, then setCanvasBackground, which on first
 * layout scales every page to fit the view and builds the layers, and later switches pages. Touch
 * events pan the zoomed page in move mode or extend the current Path in pen mode, while a
 * ScaleGestureDetector sets zoom between 1 and 5. Drawing and touch handling share offset and zoom
 * to map between screen and page coordinates.
 */
package com.jalnoria.myfiles;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;

import app.filemanager.FloatPoint;

public final class PaintView extends View {
    public Paint penpaint;
    public Paint bitpaint;
    public Path path;
    public String text;
    public final Activity activity;

    /**
     * One Path per page index, filled by setupDrawPaths; path points at the current page's entry.
     */
    public final HashMap<Integer, Path> paths = new HashMap<Integer, Path>();
    public ArrayList<Bitmap> pages;
    public ArrayList<Bitmap> alternatePages;
    public ArrayList<Canvas> canvases;
    public int penColor = Color.RED;
    public PaintView.DrawMode mode = PaintView.DrawMode.MODE_MOVE;
    public final FloatPoint downPoint = new FloatPoint();
    /**
     * Pan in screen pixels, applied before zoom; while panning it stays within [-(zoom - 1) * page
     * size, 0] on each axis.
     */
    public final FloatPoint offset = new FloatPoint();
    public final float strokeWidth = 3.0f;
    public Bitmap background = null;
    public boolean erase = false;
    public boolean scaling = false;
    public float zoom = 1.0f;
    public int pageIndex = 0;
    public int lastPageIndex = 0;
    public final ScaleGestureDetector scaleDetector;
    /**
     * True until the layout pass has built the layers; drawing and page switches wait for it.
     */
    public boolean loading = true;
    public int pageWidth = 0;
    public int pageHeight = 0;
    public boolean moved = false;

    @Override
    public final void onDraw(Canvas canvas0) {
        super.onDraw(canvas0);
        canvas0.drawColor(Color.WHITE);
        // Translate then scale, so a page point p lands on screen at offset + zoom * p; the touch
        // code inverts this.
        canvas0.translate(offset.posX, offset.posY);
        canvas0.scale(zoom, zoom);
        try {
            if (!loading) {
                canvases.get(pageIndex).drawColor(Color.TRANSPARENT);
                if (background!=null) {
                    canvas0.drawBitmap(background, 0.0f, 0.0f, null);
                }
                // Layer order is background, then the stroke in progress, then the committed
                // drawing layer on top. An eraser stroke shows only through the layer, as its
                // clearing paint would wipe the background on screen.
                if (penpaint.getXfermode() == null) canvas0.drawPath(path, penpaint);
                canvas0.drawBitmap(alternatePages.get(pageIndex),0, 0, bitpaint);
            }

        } catch(Exception ex) {
        }
    }

    @Override
    public final void onSizeChanged(int width, int height, int old_width, int old_height) {
        super.onSizeChanged(width, height, old_width, old_height);

        offset.posX = 0;
        offset.posY = 0;
    }

    /**
     * Applies one touch sample: pans in move mode or extends the stroke in pen mode, then redraws
     * and stores the sample as the new reference point for the next dx and dy.
     */
    public final void handleMove(float x, float y) {
        switch(mode) {
            case MODE_MOVE: {
                // Panning only happens when zoomed in; at zoom 1 the page fits the view.
                if (zoom > 1.0f) {
                    float dx = x - downPoint.posX;
                    float dy = y - downPoint.posY;

                    offset.posX += dx;
                    offset.posY += dy;

                    // undo the move when it would pan past the page edges
                    if (offset.posX > 0.0f || offset.posY > 0.0f) {
                        offset.posX -= dx;
                        offset.posY -= dy;
                    }

                    // Example: a page 1000 wide at zoom 2 allows offset x from -1000 to 0; going
                    // past either bound undoes the whole step on both axes.
                    if (offset.posX < 0.0f || offset.posY < 0.0f) {

                        if (Math.abs(offset.posX) > (zoom*pageWidth) - pageWidth) {
                            offset.posX -= dx;
                            offset.posY -= dy;
                        } else {
                            if (Math.abs(offset.posY) > (zoom*pageHeight) - pageHeight) {
                                offset.posX -= dx;
                                offset.posY -= dy;
                            }
                        }
                    }
                }
                break;
            }
            case MODE_PEN: {
                float scale = 1.0f / zoom;
                // Screen to page coordinates: at zoom 2 with offset x -100, a touch at x 300 maps
                // to (300 + 100) / 2 = 200.
                float curX = (x - offset.posX) * scale;
                float curY = (y - offset.posY) * scale;
                // The path so far is drawn into the layer before the new point is added, so the
                // layer holds the stroke up to the previous sample.
                canvases.get(pageIndex).drawPath(path, penpaint);
                path.lineTo(curX, curY);
                moved = true;
                PDFActivity.shareButton.setVisibility(View.GONE);
                break;
            }
        }

        invalidate();
        downPoint.posX = x;
        downPoint.posY = y;
    }

    @Override
    public final boolean onTouchEvent(MotionEvent event) {
        // The scale detector sees every event first, so the scaling flag is current before the
        // switch below.
        scaleDetector.onTouchEvent(event);

        int action = event.getAction();
        switch(action) {
            case MotionEvent.ACTION_DOWN: {
                if (scaling) {
                    break;
                }

                float x = event.getX();
                float y = event.getY();
                downPoint.posX = x;
                downPoint.posY = y;
                if (mode == PaintView.DrawMode.MODE_PEN) {
                    float scale = 1.0f / zoom;
                    float curX = (x - offset.posX) * scale;
                    float curY = (y - offset.posY) * scale;
                    path.moveTo(curX, curY);
                }

                invalidate();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                if (!scaling) {
                    if (event.getHistorySize() > 0) {
                        // Batched samples are replayed in order so fast strokes keep their
                        // intermediate points, then the current position follows.
                        for(int i = 0; i < event.getHistorySize(); ++i) {
                            float x = event.getHistoricalX(i);
                            float y = event.getHistoricalY(i);
                            handleMove(x, y);
                        }
                        handleMove(event.getX(), event.getY());
                    } else {
                        float x = event.getX();
                        float y = event.getY();
                        handleMove(x, y);
                    }
                }
                break;
            }
            case MotionEvent.ACTION_UP: {
                if (scaling) {
                    break;
                }

                float x = event.getX();
                float y = event.getY();
                // The stroke ends at the lift point, is committed to the layer and the path is
                // reset; the map entry is the same Path object, so the page keeps it empty for the
                // next stroke.
                if (mode == PaintView.DrawMode.MODE_PEN) {
                    float scale = 1.0f / zoom;
                    float curX = (x - offset.posX) * scale;
                    float curY = (y - offset.posY) * scale;
                    path.lineTo(curX, curY);
                    canvases.get(pageIndex).drawPath(path, penpaint);
                    path.reset();
                }

                invalidate();
                break;
            }
            // Other actions, such as cancel or a second pointer going down, get the default View
            // handling.
            default: {
                return super.onTouchEvent(event);
            }
        }

        return true;
    }

    /**
     * Creates a fresh Path for indices 0 to size - 1 and selects page 0's; with size 0, path ends
     * up null.
     */
    private void setupDrawPaths(int size) {
        for (int i = 0; i < size; ++i) {
            paths.put(i, new Path());
        }

        path = paths.get(0);
    }

    public final void initPaint() {
        penpaint = new Paint();
        penpaint.setColor(penColor);
        penpaint.setAntiAlias(true);
        penpaint.setStrokeWidth(strokeWidth);
        penpaint.setStyle(Paint.Style.STROKE);
        penpaint.setStrokeJoin(Paint.Join.ROUND);
        penpaint.setStrokeCap(Paint.Cap.ROUND);

        bitpaint = new Paint(Paint.DITHER_FLAG);
    }

    /**
     * Starts from a fresh pen, so turning erase off restores the normal pen in penColor.
     */
    public void setErase(boolean erase) {
        this.erase = erase;
        penpaint = new Paint();
        initPaint();

        if (erase) {
            // The eraser is a wide stroke with CLEAR transfer mode, which turns layer pixels
            // transparent; its non-null transfer mode is also what keeps onDraw from previewing
            // it.
            PorterDuffColorFilter filter = new PorterDuffColorFilter(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
            penpaint.setStrokeWidth(40.0f);
            penpaint.setColorFilter(filter);
            penpaint.setColor(Color.TRANSPARENT);
            penpaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        }
    }

    public void setMode(DrawMode mode) {
        this.mode = mode;
    }

    public void setPenColor(int color) {
        penpaint.setColor(color);
        this.penColor = color;
    }

    /**
     * Must be called with the page list before setCanvasBackground; the final setErase reapplies
     * the current eraser state to the new pen.
     */
    public void setupPaintView(ArrayList<Bitmap> pages) {
        this.pages = pages;
        setupDrawPaths(pages.size());
        initPaint();
        setErase(erase);
    }

    /**
     * Before the view has a width, schedules page preparation for its first layout; once loaded it
     * switches to pageNumber, which must be a valid page index, and while loading it only shows a
     * wait toast.
     */
    public void setCanvasBackground(final int pageNumber) {
        if (this.getWidth() < 1) {
            // the view has no size yet: prepare the pages once it is laid out
            ViewTreeObserver observer = this.getViewTreeObserver();
            observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    PaintView.this.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    try {
                        for (int i = 0; i < pages.size(); ++i) {
                            Bitmap common = pages.get(i);
                            int width = PaintView.this.getWidth();
                            int height = PaintView.this.getHeight();

                            // fit the page into the view, keeping its aspect ratio
                            Matrix tempMatrix = new Matrix();
                            tempMatrix.setRectToRect(new RectF(0, 0, common.getWidth(), common.getHeight()),
                                    new RectF(0, 0, width, height), Matrix.ScaleToFit.CENTER);
                            // createBitmap keeps only the scale, so each page takes its fitted
                            // size: 600 by 800 in a 1080 by 1920 view scales by min(1.8, 2.4) =
                            // 1.8 to 1080 by 1440.
                            pages.set(i, Bitmap.createBitmap(common, 0, 0, common.getWidth(), common.getHeight(), tempMatrix, true));
                        }

                        alternatePages = new ArrayList<Bitmap>();
                        canvases = new ArrayList<Canvas>();

                        for(int i = 0; i<pages.size(); i++) {
                            int wb = pages.get(i).getWidth();
                            int hb = pages.get(i).getHeight();

                            alternatePages.add(Bitmap.createBitmap(wb, hb, Bitmap.Config.ARGB_8888));
                            canvases.add(new Canvas(alternatePages.get(i)));
                        }

                        // The first page is shown after preparation, whatever pageNumber was
                        // passed.
                        background = pages.get(0);
                        pageWidth = background.getWidth();
                        pageHeight = background.getHeight();

                        zoom = 1.0f;
                        offset.posX = 0;
                        offset.posY = 0;
                        // loading turns false only once every page and layer is ready; a failure
                        // leaves it true and shows a toast.
                        loading = false;
                        PaintView.this.postInvalidate();
                    } catch (Exception ex) {
                        Toast.makeText(PaintView.this.getContext(),"Something goes wrong. Please try again", Toast.LENGTH_LONG).show();
                    }
                }
            });
        } else {
            if (!loading) {
                zoom = 1.0f;
                offset.posX = 0;
                offset.posY = 0;
                // keep the path of the page being left and switch to the new page's path
                paths.put(lastPageIndex,path);
                path = paths.get(pageNumber);
                pageIndex = pageNumber;
                lastPageIndex = pageIndex;

                // pages.get throws for an index outside the list, and nothing here catches it.
                background = pages.get(pageIndex);
                pageWidth = background.getWidth();
                pageHeight = background.getHeight();
                PaintView.this.postInvalidate();
            } else {
                Toast toast = Toast.makeText(activity, "Please wait...", Toast.LENGTH_SHORT);
                toast.show();
            }

        }
    }

    public enum DrawMode {
        MODE_PEN,
        MODE_MOVE
    }

    public PaintView(Activity activity, Context context) {
        super(context);
        this.activity = activity;

        this.scaleDetector = new ScaleGestureDetector(this.getContext(), (ScaleGestureDetector.OnScaleGestureListener)(new PaintView.ScaleListener()));
    }

    /**
     * Turns pinch gestures into zoom and sets scaling for their duration so touch handling ignores
     * them.
     */
    public final class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        @Override
        public final boolean onScale(ScaleGestureDetector detector) {
            // While the pen is active in PDFActivity the pinch is consumed without zooming.
            if (PDFActivity.penActive) {
                return true;
            }
            float scale_factor = detector.getScaleFactor();
            PaintView.this.zoom *= scale_factor;
            // Zoom is multiplied by the step and clamped: zoom 4 with factor 1.5 gives 6, kept at
            // 5.
            PaintView.this.zoom = Math.max(1.0f, Math.min(PaintView.this.zoom, 5.0f));
            // Each zoom step resets the pan to the top-left, so the offset bounds in handleMove
            // hold again.
            offset.posX = 0;
            offset.posY = 0;

            PaintView.this.invalidate();
            return true;
        }

        @Override
        public final boolean onScaleBegin(ScaleGestureDetector detector) {
            PaintView.this.scaling = true;
            return super.onScaleBegin(detector);
        }

        @Override
        public final void onScaleEnd(ScaleGestureDetector detector) {
            super.onScaleEnd(detector);
            PaintView.this.scaling = false;
        }
    }
}
