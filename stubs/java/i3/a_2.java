// Stand-in for the PDF viewer's scroll handle, under the name PDFActivity uses; it only keeps its view.
package i3;

import com.github.barteksc.pdfviewer.PDFView;

public class a_2 {
    public final PDFView pdfView;

    public a_2(PDFView pdfView) {
        this.pdfView = pdfView;
    }
}
