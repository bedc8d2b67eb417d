package app.textappearance;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Build;

/**
 * Fits a typeface to the configuration's font weight adjustment (the system's bold text setting).
 */
public final class TypefaceConfigUtils {
    /**
     * Returns the typeface with its weight moved by fontWeightAdjustment and kept within 1..1000,
     * or null when there is nothing to adjust (before Android 12, or no adjustment set).
     */
    public static Typeface adjustForConfiguration(Configuration configuration, Typeface typeface) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return null;
        }
        int adjustment = configuration.fontWeightAdjustment;
        if (adjustment == Configuration.FONT_WEIGHT_ADJUSTMENT_UNDEFINED || adjustment == 0) {
            return null;
        }
        int weight = Math.min(Math.max(typeface.getWeight() + adjustment, 1), 1000);
        return Typeface.create(typeface, weight, typeface.isItalic());
    }
}
