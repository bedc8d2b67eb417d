// Stand-in for androidx.core.content.res.ResourcesCompat: loading font resources, with a cache, for TextAppearance.
package androidx.core.content.res;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class ResourcesCompat {
    private static final Map<Integer, Typeface> fonts = new ConcurrentHashMap<>();

    /**
     * The font loaded before under this id, or null (also null for a restricted context).
     */
    public static Typeface getCachedFont(Context context, int id) {
        return context.isRestricted() ? null : fonts.get(id);
    }

    /**
     * Loads the font now; null for a restricted context. An unknown id throws NotFoundException.
     */
    public static Typeface getFont(Context context, int id) throws Resources.NotFoundException {
        if (context.isRestricted()) {
            return null;
        }
        return load(context, id);
    }

    /**
     * Reports the font, or the reason it failed (-4 restricted context, -3 load error), to the
     * callback on the handler, or on the main thread when the handler is null. An unknown id
     * throws NotFoundException.
     */
    public static void getFont(Context context, int id, FontCallback fontCallback, Handler handler)
            throws Resources.NotFoundException {
        if (context.isRestricted()) {
            fontCallback.callbackFailAsync(-4, handler);
            return;
        }
        context.getResources().getValue(id, new TypedValue(), true);
        Typeface typeface;
        try {
            typeface = load(context, id);
        } catch (RuntimeException e) {
            fontCallback.callbackFailAsync(-3, handler);
            return;
        }
        fontCallback.callbackSuccessAsync(typeface, handler);
    }

    private static Typeface load(Context context, int id) {
        Typeface typeface = context.getResources().getFont(id);
        fonts.put(id, typeface);
        return typeface;
    }

    public abstract static class FontCallback {
        public abstract void onFontRetrieved(Typeface typeface);

        public abstract void onFontRetrievalFailed(int reason);

        public final void callbackSuccessAsync(Typeface typeface, Handler handler) {
            post(handler, () -> onFontRetrieved(typeface));
        }

        public final void callbackFailAsync(int reason, Handler handler) {
            post(handler, () -> onFontRetrievalFailed(reason));
        }

        private static void post(Handler handler, Runnable report) {
            (handler != null ? handler : new Handler(Looper.getMainLooper())).post(report);
        }
    }
}
