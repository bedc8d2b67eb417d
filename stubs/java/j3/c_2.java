// Stand-in for the PDF viewer's page-error listener, under the name PDFActivity uses; the stand-in viewer reports nothing.
package j3;

public interface c_2 {
}
