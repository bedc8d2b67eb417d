// Stand-in for the PDF viewer's page fit policy, under the name PDFActivity uses.
package n3;

public enum a_2 {
    WIDTH
}
