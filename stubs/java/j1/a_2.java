// Stand-in for an ads-library internal type that oo0 names in its signatures.
package j1;

public class a_2 {
}
