package fontcallback;

import android.graphics.Typeface;

/**
 * Receives the result of a font fetch: the typeface, or a reason code when it failed.
 */
public abstract class FontLoadCallback {
    /**
     * fromCache is true when the font was at hand and reported at once.
     */
    public abstract void onFontRetrieved(Typeface typeface, boolean fromCache);

    public abstract void onFontRetrievalFailed(int reason);
}
