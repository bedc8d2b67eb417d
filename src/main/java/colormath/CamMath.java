package colormath;

/**
 * sRGB decoding and the matrices that CAM16 uses, with XYZ on the scale where white has Y = 100.
 */
public final class CamMath {
    /**
     * Linear sRGB to XYZ under D65 (IEC 61966-2-1), rows give X, Y and Z.
     */
    public static final float[][] SRGB_TO_XYZ = {
            {0.4124f, 0.3576f, 0.1805f},
            {0.2126f, 0.7152f, 0.0722f},
            {0.0193f, 0.1192f, 0.9505f}
    };

    /**
     * XYZ to the CAM16 cone responses R, G and B (the M16 matrix of CAM16).
     */
    public static final float[][] XYZ_TO_CAM16RGB = {
            {0.401288f, 0.650173f, -0.051461f},
            {-0.250268f, 1.204414f, 0.045854f},
            {-0.002079f, 0.048952f, 0.953127f}
    };

    /**
     * The inverse of XYZ_TO_CAM16RGB.
     */
    public static final float[][] CAM16RGB_TO_XYZ = {
            {1.8620679f, -1.0112546f, 0.14918678f},
            {0.38752654f, 0.62144744f, -0.00897399f},
            {-0.0158415f, -0.03412294f, 1.0499644f}
    };

    /**
     * Decodes an sRGB channel (0..255) to its linear value on the 0..100 scale.
     */
    public static float linearized(int channel) {
        float v = channel / 255.0f;
        double linear = v <= 0.04045f ? v / 12.92 : Math.pow((v + 0.055) / 1.055, 2.4);
        return (float) (linear * 100.0);
    }
}
