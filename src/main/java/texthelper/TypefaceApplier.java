package texthelper;

import app.textappearance.TypefaceUpdateCallback;

/**
 * The font host that a TypefaceUpdateCallback hands its typeface to, through the helper.
 */
public class TypefaceApplier implements TypefaceUpdateCallback.FontHost {
    public final TextHelper helper;

    public TypefaceApplier(TextHelper helper) {
        this.helper = helper;
    }
}
