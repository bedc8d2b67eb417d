package attrs;

import com.jalnoria.myfiles.R;

/**
 * Attribute arrays for reading a text appearance style. obtainStyledAttributes needs each array
 * sorted by id; the values read back are found by position in the array.
 */
public final class StyleableAttrs {
    /**
     * Sorted by aapt from res/values/attrs_libs.xml: 0 textSize, 1 typeface, 2 textStyle,
     * 3 textColor, 4 textColorHint, 5 textColorLink, 6 shadowColor, 7 shadowDx, 8 shadowDy,
     * 9 shadowRadius, 10 android:fontFamily, 11 android:textFontWeight, 12 fontFamily,
     * 13 fontVariationSettings, 14 textAllCaps.
     */
    public static final int[] TEXT_APPEARANCE = R.styleable.TextAppearance;

    /**
     * android:letterSpacing alone, at index 0.
     */
    public static final int[] LETTER_SPACING = {android.R.attr.letterSpacing};
}
