package color.cam16;

import colormath.CamMath;

/**
 * The CAM16 values that depend only on the viewing conditions, worked out once from the
 * white point, the adapting luminance, the background and the surround.
 */
public final class ViewingConditions {
    /**
     * sRGB's standard conditions: D65 white, the adapting field and background of a mid-grey
     * (L* 50) surface under 200 lux, an average surround, the illuminant not discounted.
     */
    public static final ViewingConditions DEFAULT = new ViewingConditions(
            new double[] {95.047, 100.0, 108.883}, 200.0 / Math.PI * yFromLstar(50.0) / 100.0,
            yFromLstar(50.0), 1.0, 0.69, 1.0, false);

    /** Achromatic response of the white. */
    public final float aw;
    /** Background and chromatic induction factors. */
    public final float nbb;
    public final float ncb;
    /** Impact of the surround, and the chromatic induction factor N_c. */
    public final float c;
    public final float nc;
    /** Background luminance over white luminance. */
    public final float n;
    /** Luminance level adaptation factor F_L, and its fourth root. */
    public final float fl;
    public final float flRoot;
    /** Base exponent of lightness. */
    public final float z;
    /** Per-channel factors of the chromatic adaptation. */
    public final float[] rgbD;

    /**
     * whitePoint is XYZ of the white; adaptingLuminance L_A in cd/m²; backgroundY the
     * background's Y relative to the white's; f, c and nc the surround's factors.
     */
    private ViewingConditions(double[] whitePoint, double adaptingLuminance, double backgroundY,
                              double f, double c, double nc, boolean discountIlluminant) {
        float[][] m = CamMath.XYZ_TO_CAM16RGB;
        double[] rgbW = new double[3];
        for (int i = 0; i < 3; i++) {
            rgbW[i] = m[i][0] * whitePoint[0] + m[i][1] * whitePoint[1] + m[i][2] * whitePoint[2];
        }
        double degree = discountIlluminant ? 1.0
                : Math.max(0.0, Math.min(1.0, f * (1.0 - Math.exp((-adaptingLuminance - 42.0) / 92.0) / 3.6)));
        double k = 1.0 / (5.0 * adaptingLuminance + 1.0);
        double k4 = k * k * k * k;
        double fl = k4 * adaptingLuminance + 0.1 * (1.0 - k4) * (1.0 - k4) * Math.cbrt(5.0 * adaptingLuminance);
        double n = backgroundY / whitePoint[1];
        double nbb = 0.725 / Math.pow(n, 0.2);

        this.rgbD = new float[3];
        double[] compressed = new double[3];
        for (int i = 0; i < 3; i++) {
            this.rgbD[i] = (float) (degree * whitePoint[1] / rgbW[i] + 1.0 - degree);
            double p = Math.pow(fl * this.rgbD[i] * rgbW[i] / 100.0, 0.42);
            compressed[i] = 400.0 * p / (p + 27.13);
        }
        // Cam16 leaves out the +0.1 on each compressed response and the -0.305 of the
        // achromatic response, so the white's response leaves them out too.
        this.aw = (float) ((2.0 * compressed[0] + compressed[1] + 0.05 * compressed[2]) * nbb);
        this.nbb = (float) nbb;
        this.ncb = (float) nbb;
        this.c = (float) c;
        this.nc = (float) nc;
        this.n = (float) n;
        this.fl = (float) fl;
        this.flRoot = (float) Math.pow(fl, 0.25);
        this.z = (float) (1.48 + Math.sqrt(n));
    }

    /**
     * Relative luminance Y (white 100) of a CIE lightness L*.
     */
    private static double yFromLstar(double lstar) {
        double ft = (lstar + 16.0) / 116.0;
        return lstar > 8.0 ? 100.0 * ft * ft * ft : 100.0 * lstar / 903.2963;
    }
}
