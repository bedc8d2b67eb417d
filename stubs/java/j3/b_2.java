// Stand-in for the PDF viewer's load-error listener, under the name PDFActivity uses; the stand-in viewer reports nothing.
package j3;

public interface b_2 {
}
