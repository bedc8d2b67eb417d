// Stand-in for the PDF viewer's link handler, under the name PDFActivity uses; the stand-in viewer has no links.
package j3;

public interface d_2 {
}
