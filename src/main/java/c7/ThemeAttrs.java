/*
 * Holds a fixed array of ten consecutive integer ids.
 */
package c7;

public final class ThemeAttrs {
    public static final int[] attrIds = {2130969274, 2130969275, 2130969276, 2130969277, 2130969278, 2130969279,
            2130969280, 2130969281, 2130969282, 2130969283};
}
