/*
 * Converts between packed ARGB colors and CAM16 appearance values: hue, chroma and lightness J,
 * plus the derived coordinates J*, a* and b*. fromInt linearizes the sRGB channels, maps them
 * through XYZ into cone responses, adapts and compresses those, then derives hue, J and chroma.
 * fromJch builds the same fields directly from J, C and h. toInt runs the model backwards and
 * hands the resulting XYZ to XyzColors.toArgb. fromInt and fromJch always use
 * ViewingConditions.DEFAULT, while toInt takes its conditions as an argument.
 */
package color.cam16;

import android.graphics.Color;

import colormath.CamMath;
import colorspace.XyzColors;

public final class Cam16 {

    /**
     * Hue in degrees; fromInt wraps it into [0, 360), while fromJch stores h as given.
     */
    public final float hue;

    public final float chroma;

    /**
     * Lightness J, computed in fromInt as 100 times (ac / aw) raised to c·z, so a response equal
     * to aw gives 100.
     */
    public final float j;

    /**
     * jstar = 1.7·J / (1 + 0.007·J); for example, J = 50 gives 85 / 1.35 ≈ 62.96.
     */
    public final float jstar;

    /**
     * astar and bstar are M* times the cosine and sine of hue, where M* = ln(1 + 0.0228·M) × 43.86
     * and M = flRoot × chroma; 43.86 is about 1 / 0.0228.
     */
    public final float astar;

    public final float bstar;

    public static Cam16 fromInt(int argb) {
        ViewingConditions conditions = ViewingConditions.DEFAULT;
        // Each 8-bit channel goes through CamMath.linearized before the matrix steps, which work
        // on the linearized values.
        float red = CamMath.linearized(Color.red(argb));
        float green = CamMath.linearized(Color.green(argb));
        float blue = CamMath.linearized(Color.blue(argb));

        // linear sRGB to XYZ
        float[][] srgbToXyz = CamMath.SRGB_TO_XYZ;
        float[] xRow = srgbToXyz[0];
        float x = xRow[0] * red + xRow[1] * green + xRow[2] * blue;
        float[] yRow = srgbToXyz[1];
        float y = yRow[0] * red + yRow[1] * green + yRow[2] * blue;
        float[] zRow = srgbToXyz[2];
        float z = red * zRow[0] + green * zRow[1] + blue * zRow[2];

        // XYZ to cone responses
        float[][] xyzToCam = CamMath.XYZ_TO_CAM16RGB;
        float[] rRow = xyzToCam[0];
        float rC = rRow[0] * x + rRow[1] * y + rRow[2] * z;
        float[] gRow = xyzToCam[1];
        float gC = gRow[0] * x + gRow[1] * y + gRow[2] * z;
        float[] bRow = xyzToCam[2];
        float bC = x * bRow[0] + y * bRow[1] + z * bRow[2];

        // chromatic adaptation
        float[] rgbD = conditions.rgbD;
        float rD = rgbD[0] * rC;
        float gD = rgbD[1] * gC;
        float bD = rgbD[2] * bC;

        // post-adaptation compression
        float fl = conditions.fl;
        // The compression works on magnitudes, and signum restores each sign afterwards, so
        // negative responses stay negative and zero stays zero.
        float rAF = (float) Math.pow(Math.abs(rD) * fl / 100.0, 0.42);
        float gAF = (float) Math.pow(Math.abs(gD) * fl / 100.0, 0.42);
        float bAF = (float) Math.pow(Math.abs(bD) * fl / 100.0, 0.42);
        // 400·x / (x + 27.13) keeps every compressed response below 400 in magnitude; toInt
        // depends on this when it inverts the step.
        float rA = Math.signum(rD) * 400.0F * rAF / (rAF + 27.13F);
        float gA = Math.signum(gD) * 400.0F * gAF / (gAF + 27.13F);
        float bA = Math.signum(bD) * 400.0F * bAF / (bAF + 27.13F);

        // opponent dimensions
        float a = (float) (gA * -12.0 + rA * 11.0 + bA) / 11.0F;
        float b = (float) (rA + gA - bA * 2.0) / 9.0F;
        float u = (21.0F * bA + (rA * 20.0F + gA * 20.0F)) / 20.0F;
        float p2 = (rA * 40.0F + gA * 20.0F + bA) / 20.0F;

        // atan2 returns angles from -180 to 180 degrees, so negative results are wrapped; for
        // example, -30 becomes 330.
        float hue = (float) Math.atan2(b, a) * 180.0F / 3.1415927F;
        if (hue < 0.0F) {
            hue += 360.0F;
        } else if (hue >= 360.0F) {
            hue -= 360.0F;
        }
        float hueRadians = 3.1415927F * hue / 180.0F;

        float ac = p2 * conditions.nbb;
        float aw = conditions.aw;
        float c = conditions.c;
        float lightness = (float) Math.pow(ac / aw, conditions.z * c) * 100.0F;
        Math.sqrt(lightness / 100.0F);
        float awPlusFour = aw + 4.0F;
        // t combines the eccentricity term (cos(h + 2) + 3.8) / 4, nc, ncb and the opponent
        // magnitude sqrt(a² + b²), divided by u + 0.305.
        float t = (float) (Math.cos((hue < 20.14 ? 360.0F + hue : hue) * 3.141592653589793 / 180.0 + 2.0) + 3.8)
                * 0.25F * 3846.1538F * conditions.nc * conditions.ncb * (float) Math.sqrt(b * b + a * a) / (u + 0.305F);
        float alpha = (float) Math.pow(1.64 - Math.pow(0.29, conditions.n), 0.73) * (float) Math.pow(t, 0.9);
        // Chroma scales with sqrt(J / 100), so a color with J = 0 has chroma 0 at any hue.
        float chroma = alpha * (float) Math.sqrt(lightness / 100.0);
        float colorfulness = conditions.flRoot * chroma;
        Math.sqrt(alpha * c / awPlusFour);

        float mstar = (float) Math.log(colorfulness * 0.0228F + 1.0F) * 43.85965F;
        float astar = mstar * (float) Math.cos(hueRadians);
        float bstar = mstar * (float) Math.sin(hueRadians);
        return new Cam16(hue, chroma, lightness, 1.7F * lightness / (0.007F * lightness + 1.0F), astar, bstar);
    }

    public static Cam16 fromJch(float j, float c, float h) {
        // The default conditions matter here only through flRoot, which turns C into colorfulness
        // M; j, c and h are stored as passed.
        ViewingConditions conditions = ViewingConditions.DEFAULT;
        float surround = conditions.c;
        double jRatio = j / 100.0;
        Math.sqrt(jRatio);
        float awPlusFour = conditions.aw + 4.0F;
        float colorfulness = conditions.flRoot * c;
        Math.sqrt(c / (float) Math.sqrt(jRatio) * conditions.c / awPlusFour);
        // Uses the same M* formula as fromInt, but converts h to radians without wrapping it.
        float mstar = (float) Math.log(colorfulness * 0.0228 + 1.0) * 43.85965F;
        double hueRadians = 3.1415927F * h / 180.0F;
        float astar = mstar * (float) Math.cos(hueRadians);
        float bstar = mstar * (float) Math.sin(hueRadians);
        return new Cam16(h, c, j, 1.7F * j / (0.007F * j + 1.0F), astar, bstar);
    }

    public final int toInt(ViewingConditions viewingConditions) {
        float chroma = this.chroma;
        float lightness = this.j;
        float alpha;
        // When chroma or J is zero, alpha is set to 0; this avoids dividing by sqrt(0) and leads
        // to a = b = 0, a neutral gray.
        if (chroma != 0.0 && lightness != 0.0) {
            alpha = chroma / (float) Math.sqrt(lightness / 100.0);
        } else {
            alpha = 0.0F;
        }

        // Inverts alpha = k·t^0.9 by raising alpha / k to 1 / 0.9 ≈ 1.111.
        float t = (float) Math.pow(alpha / Math.pow(1.64 - Math.pow(0.29, viewingConditions.n), 0.73), 1.1111111111111112);
        double hueRadians = hue * 3.1415927F / 180.0F;
        float eHue = (float) (Math.cos(2.0 + hueRadians) + 3.8) * 0.25F;
        // Inverts J = 100·(A / aw)^(c·z), so ac = aw·(J / 100)^(1 / (c·z)); J = 100 gives ac = aw.
        float jRoot = (float) Math.pow(lightness / 100.0, 1.0 / viewingConditions.c / viewingConditions.z);
        float ac = viewingConditions.aw * jRoot;
        float p1 = eHue * 3846.1538F * viewingConditions.nc * viewingConditions.ncb;
        float p2 = ac / viewingConditions.nbb;
        float hSin = (float) Math.sin(hueRadians);
        float hCos = (float) Math.cos(hueRadians);
        // gamma is the opponent-color magnitude recovered from t, hue and p2; a and b are its
        // cosine and sine parts.
        float gamma = (0.305F + p2) * 23.0F * t / (t * 108.0F * hSin + (11.0F * t * hCos + p1 * 23.0F));
        float a = hCos * gamma;
        float b = gamma * hSin;

        // back to compressed cone responses
        float p2Scaled = p2 * 460.0F;
        // These linear combinations undo the opponent formulas of fromInt and recover the three
        // compressed responses from p2, a and b.
        float rA = (288.0F * b + (451.0F * a + p2Scaled)) / 1403.0F;
        float gA = (p2Scaled - 891.0F * a - 261.0F * b) / 1403.0F;
        float bA = (p2Scaled - a * 220.0F - b * 6300.0F) / 1403.0F;

        // undo the compression
        float rCBase = (float) Math.max(0.0, Math.abs(rA) * 27.13 / (400.0 - Math.abs(rA)));
        float rSign = Math.signum(rA);
        float flScale = 100.0F / viewingConditions.fl;
        float rC = rSign * flScale * (float) Math.pow(rCBase, 2.380952380952381);
        float gCBase = (float) Math.max(0.0, Math.abs(gA) * 27.13 / (400.0 - Math.abs(gA)));
        float gC = Math.signum(gA) * flScale * (float) Math.pow(gCBase, 2.380952380952381);
        float bCBase = (float) Math.max(0.0, Math.abs(bA) * 27.13 / (400.0 - Math.abs(bA)));
        float bC = Math.signum(bA) * flScale * (float) Math.pow(bCBase, 2.380952380952381);

        // undo the chromatic adaptation
        float[] rgbD = viewingConditions.rgbD;
        // Divides by the same rgbD factors that fromInt multiplies in.
        float rF = rC / rgbD[0];
        float gF = gC / rgbD[1];
        float bF = bC / rgbD[2];

        float[][] camToXyz = CamMath.CAM16RGB_TO_XYZ;
        float[] xRow = camToXyz[0];
        float x = xRow[0] * rF + xRow[1] * gF + xRow[2] * bF;
        float[] yRow = camToXyz[1];
        float y = yRow[0] * rF + yRow[1] * gF + yRow[2] * bF;
        float[] zRow = camToXyz[2];
        float z = rF * zRow[0] + gF * zRow[1] + bF * zRow[2];
        return XyzColors.toArgb(x, y, z);
    }

    /**
     * Stores the values as given; nothing checks that jstar, astar and bstar agree with hue,
     * chroma and j.
     */
    public Cam16(float hue, float chroma, float j, float jstar, float astar, float bstar) {
        this.hue = hue;
        this.chroma = chroma;
        this.j = j;
        this.jstar = jstar;
        this.astar = astar;
        this.bstar = bstar;
    }
}
