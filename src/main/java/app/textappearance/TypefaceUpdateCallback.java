/*
 * Font callback that hands a typeface to the TextHelper of its TypefaceApplier host: the retrieved
 * font on success, or the typeface given at construction on failure. Setting cancelled suppresses
 * both paths, and refresh(false) runs only when applyTypeface returns true.
 */
package app.textappearance;

import android.graphics.Typeface;

import fontcallback.FontLoadCallback;
import texthelper.TextHelper;
import texthelper.TypefaceApplier;

public final class TypefaceUpdateCallback extends FontLoadCallback {
    public boolean cancelled;
    public final Typeface typeface;
    public final FontHost host;

    public interface FontHost
    {

    }

    @Override
    public final void onFontRetrievalFailed(int reason) {
        if(!this.cancelled) {
            // The cast holds for callbacks built through the constructor, which accepts only a
            // TypefaceApplier.
            TextHelper helper = ((TypefaceApplier)this.host).helper;
            if(helper.applyTypeface(this.typeface)) {
                helper.refresh(false);
            }
        }
    }

    @Override
    public final void onFontRetrieved(Typeface font, boolean fromCache) {
        if(!this.cancelled) {
            TextHelper helper = ((TypefaceApplier)this.host).helper;
            if(helper.applyTypeface(font)) {
                helper.refresh(false);
            }
        }
    }

    public TypefaceUpdateCallback(final TypefaceApplier host, final Typeface typeface) {
        this.typeface = typeface;
        this.host = host;
    }
}
