/*
 * Robolectric tests of the text appearance code, run against framework styles. One test applies
 * two styles in turn to the same TextPaint and checks size, colour, typeface and shadow. Another
 * sends fetched fonts through TypefaceUpdateCallback and TypefaceApplier into a TextHelper,
 * covering success, fallback on failure and cancellation. The last checks how
 * TextAppearanceResources turns style attributes into colour lists and drawables.
 */
package app.textappearance;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Looper;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.View;

import androidx.appcompat.widget.TintTypedArray;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import fontcallback.FontLoadCallback;
import texthelper.TextHelper;
import texthelper.TypefaceApplier;

@RunWith(RobolectricTestRunner.class)
public class TextAppearanceTest {
    /**
     * Every test uses the application context that Robolectric provides.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** Framework styles read and applied to a paint; the font callback gets the paint's typeface at once. */
    @Test
    public void appliesStyleToPaint() {
        // A one-element array lets the anonymous callback store the typeface, because a local
        // captured by it must be effectively final.
        Typeface[] reported = new Typeface[1];
        FontLoadCallback callback = new FontLoadCallback() {
            @Override
            public void onFontRetrieved(Typeface typeface, boolean fromCache) {
                // fromCache must be true: the font is at hand, so the callback fires during
                // updateDrawState and reported[0] is set before the asserts below.
                assertTrue(fromCache);
                reported[0] = typeface;
            }

            @Override
            public void onFontRetrievalFailed(int reason) {
                fail("reason " + reason);
            }
        };
        // 14sp, bold, white, font family "sans-serif-light", no shadow; no letter spacing: the paint keeps its own
        TextPaint paint = new TextPaint();
        // The paint starts with letter spacing 0.5, so the check below shows that a style without
        // letter spacing leaves the paint's value alone.
        paint.setLetterSpacing(0.5f);
        new TextAppearance(context, android.R.style.TextAppearance_StatusBar_EventContent_Title)
                .updateDrawState(context, paint, callback);
        // The expected size is 14sp scaled by the display's scaled density, so at a scaled density
        // of 2 it would be 28 pixels.
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 14, context.getResources().getDisplayMetrics());
        assertEquals(size, paint.getTextSize(), 0.01f);
        assertEquals(Color.WHITE, paint.getColor());
        assertSame(reported[0], paint.getTypeface());
        // Bold comes from the typeface's own style rather than fake bold, as the next assert
        // confirms.
        assertEquals(Typeface.BOLD, paint.getTypeface().getStyle());
        assertFalse(paint.isFakeBoldText());
        assertEquals(0.5f, paint.getLetterSpacing(), 0f);
        // The title style sets no shadow, so the shadow colour stays 0.
        assertEquals(0, shadowOf(paint).getShadowColor());

        // shadow colour #bb000000 and radius 2.75; no text colour: black
        new TextAppearance(context, android.R.style.Widget_KeyboardView).updateDrawState(context, paint, callback);
        // The second style is applied on top of the first. It sets the shadow, and since it has no
        // text colour it resets the colour to black and the typeface to normal.
        assertEquals(0xbb000000, shadowOf(paint).getShadowColor());
        assertEquals(2.75f, shadowOf(paint).getShadowRadius(), 0f);
        assertEquals(0f, shadowOf(paint).getShadowDx(), 0f);
        assertEquals(Color.BLACK, paint.getColor());
        assertEquals(Typeface.NORMAL, paint.getTypeface().getStyle());
    }

    /** The text helper gets the fetched font, or the fallback when the fetch fails, unless cancelled. */
    @Test
    public void typefaceCallbackHandsFontToHelperUnlessCancelled() {
        TextHelper helper = new TextHelper(new View(context));
        TypefaceApplier host = new TypefaceApplier(helper);
        TextAppearance title = new TextAppearance(context, android.R.style.TextAppearance_StatusBar_EventContent_Title);
        // For the title style the helper has the resolved typeface straight after the call, before
        // any looper idle, and refresh has already put it on the paint.
        title.fetchFontAsync(context, new TypefaceUpdateCallback(host, Typeface.MONOSPACE));
        assertSame(title.resolvedTypeface, helper.typeface);
        assertSame(helper.typeface, helper.paint.getTypeface());

        // Body1's font family refers to a string resource, which fails to load as a font
        TextAppearance body = new TextAppearance(context, android.R.style.TextAppearance_Material_Body1);
        // Body1's font fails to load, so this callback falls back to MONOSPACE.
        body.fetchFontAsync(context, new TypefaceUpdateCallback(host, Typeface.MONOSPACE));
        TypefaceUpdateCallback cancelled = new TypefaceUpdateCallback(host, Typeface.SERIF);
        cancelled.cancelled = true;
        // The SERIF callback is marked cancelled before the fetch, so whatever it receives must
        // not reach the helper.
        body.fetchFontAsync(context, cancelled);
        // Runs the work the failing fetches posted to the main thread, so their callbacks have
        // fired before the asserts.
        shadowOf(Looper.getMainLooper()).idle();
        // MONOSPACE, not SERIF, shows that the cancelled callback changed nothing even though its
        // fetch ran last.
        assertSame(Typeface.MONOSPACE, helper.typeface);
        assertSame(Typeface.MONOSPACE, helper.paint.getTypeface());
    }

    /** Colour lists and drawables from their resource, a plain colour from the array, absent: null. */
    @Test
    public void resolvesColoursAndDrawables() {
        // Index 0 of each array below reads textColor and index 1 reads shadowColor.
        int[] colours = {android.R.attr.textColor, android.R.attr.shadowColor};
        TypedArray body = context.obtainStyledAttributes(android.R.style.TextAppearance_Material_Body1, colours);
        // Body1's text colour is a colour state list resource, so the result is stateful; its
        // missing shadow colour comes back null.
        ColorStateList list = TextAppearanceResources.getColorStateList(context, body, 0);
        assertTrue(list.isStateful());
        assertNull(TextAppearanceResources.getColorStateList(context, body, 1));
        // Each array is recycled once read, and is not touched afterwards.
        body.recycle();

        TintTypedArray title = TintTypedArray.obtainStyledAttributes(context, null, colours, 0,
                android.R.style.TextAppearance_StatusBar_EventContent_Title);
        // The title's text colour is a plain colour, which comes back as a one-colour,
        // non-stateful list whose default is white.
        ColorStateList white = TextAppearanceResources.getColorStateListCompat(context, title, 0);
        assertEquals(Color.WHITE, white.getDefaultColor());
        assertFalse(white.isStateful());
        title.recycle();

        TypedArray keyboard = context.obtainStyledAttributes(android.R.style.Widget_KeyboardView,
                new int[] {android.R.attr.keyBackground});
        assertNotNull(TextAppearanceResources.getDrawable(context, keyboard, 0));
        keyboard.recycle();
    }
}
