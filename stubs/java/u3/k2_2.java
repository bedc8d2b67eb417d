// Stand-in for an ads-library internal type: an ad error with its code (g) and description (i).
package u3;

public class k2_2 {
    public final int g;
    public final String i;

    public k2_2(int g, String i) {
        this.g = g;
        this.i = i;
    }
}
