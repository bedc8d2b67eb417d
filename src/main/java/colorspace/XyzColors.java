package colorspace;

import android.graphics.Color;

/**
 * Turns XYZ (white has Y = 100) into an opaque sRGB colour.
 */
public final class XyzColors {
    /**
     * The inverse of the linear sRGB to XYZ matrix (IEC 61966-2-1, D65).
     */
    private static final double[][] XYZ_TO_SRGB = {
            {3.2406255, -1.537208, -0.4986286},
            {-0.9689307, 1.8757561, 0.0415175},
            {0.0557101, -0.2040211, 1.0569959}
    };

    /**
     * Each channel is encoded with the sRGB curve and rounded to 0..255; colours outside the
     * gamut are clipped per channel. Alpha is 255.
     */
    public static int toArgb(float x, float y, float z) {
        int[] rgb = new int[3];
        for (int i = 0; i < 3; i++) {
            double[] row = XYZ_TO_SRGB[i];
            double linear = (row[0] * x + row[1] * y + row[2] * z) / 100.0;
            double v = linear > 0.0031308 ? 1.055 * Math.pow(linear, 1.0 / 2.4) - 0.055 : 12.92 * linear;
            rgb[i] = (int) Math.max(0, Math.min(255, Math.round(v * 255.0)));
        }
        return Color.rgb(rgb[0], rgb[1], rgb[2]);
    }
}
