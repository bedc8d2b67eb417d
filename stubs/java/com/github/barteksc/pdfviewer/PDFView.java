// Stand-in for the barteksc PDF viewer's PDFView: no renderer here; it keeps the file and the options the screen sets.
package com.github.barteksc.pdfviewer;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import java.io.File;

public class PDFView extends RelativeLayout {
    public File file;
    public Configurator configurator;
    public boolean nightMode;
    public float maxZoom;

    public PDFView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Configurator fromFile(File file) {
        return new Configurator(file);
    }

    /** Night mode shows a dark page area, day mode a white one. */
    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        // In this stub night mode only paints the view's background; the library's PDFView draws
        // the pages themselves with inverted colours.
        setBackgroundColor(nightMode ? Color.BLACK : Color.WHITE);
    }

    public void setMaxZoom(float maxZoom) {
        this.maxZoom = maxZoom;
    }

    /** The options for one file; load() hands the file and the options to the view. */
    public class Configurator {
        public final File file;
        public int defaultPage;
        public boolean enableSwipe;
        public boolean swipeHorizontal;
        public boolean enableDoubletap;
        public String password;
        public boolean nightMode;
        public i3.a_2 scrollHandle;
        public n3.a_2 pageFitPolicy;
        public boolean pageSnap;
        public boolean autoSpacing;
        public boolean pageFling;
        public j3.d_2 linkHandler;
        public boolean annotationRendering;
        public int spacing;
        public j3.b_2 onErrorListener;
        public j3.c_2 onPageErrorListener;

        private Configurator(File file) {
            this.file = file;
        }

        public Configurator defaultPage(int defaultPage) { this.defaultPage = defaultPage; return this; }
        public Configurator enableSwipe(boolean enableSwipe) { this.enableSwipe = enableSwipe; return this; }
        public Configurator swipeHorizontal(boolean swipeHorizontal) { this.swipeHorizontal = swipeHorizontal; return this; }
        public Configurator enableDoubletap(boolean enableDoubletap) { this.enableDoubletap = enableDoubletap; return this; }
        public Configurator password(String password) { this.password = password; return this; }
        public Configurator nightMode(boolean nightMode) { this.nightMode = nightMode; return this; }
        public Configurator scrollHandle(i3.a_2 scrollHandle) { this.scrollHandle = scrollHandle; return this; }
        public Configurator pageFitPolicy(n3.a_2 pageFitPolicy) { this.pageFitPolicy = pageFitPolicy; return this; }
        public Configurator pageSnap(boolean pageSnap) { this.pageSnap = pageSnap; return this; }
        public Configurator autoSpacing(boolean autoSpacing) { this.autoSpacing = autoSpacing; return this; }
        public Configurator pageFling(boolean pageFling) { this.pageFling = pageFling; return this; }
        public Configurator linkHandler(j3.d_2 linkHandler) { this.linkHandler = linkHandler; return this; }
        public Configurator enableAnnotationRendering(boolean annotationRendering) { this.annotationRendering = annotationRendering; return this; }
        public Configurator spacing(int spacing) { this.spacing = spacing; return this; }
        public Configurator onError(j3.b_2 onErrorListener) { this.onErrorListener = onErrorListener; return this; }
        public Configurator onPageError(j3.c_2 onPageErrorListener) { this.onPageErrorListener = onPageErrorListener; return this; }

        /**
         * Here load() only records the file and options and applies night mode. None of the other
         * options take effect, and onError is never called. The library's load() opens and renders
         * the document instead, and reports a failure, such as a wrong password, to the error
         * listener.
         */
        public void load() {
            PDFView.this.file = file;
            PDFView.this.configurator = this;
            setNightMode(nightMode);
        }
    }
}
