/*
 * Font callback wrapper used by TextAppearance.applyFont. When the real font arrives, it first
 * applies the font to the given paint through applyToPaint, then forwards the result to the
 * wrapped callback. A failure is only forwarded, so the paint keeps the fallback typeface it
 * already has.
 */
package app.textappearance;

import android.content.Context;
import android.graphics.Typeface;
import android.text.TextPaint;

import fontcallback.FontLoadCallback;

public final class PaintFontCallback extends FontLoadCallback {

	public final TextAppearance owner;
	public final Context context;
	public final TextPaint paint;
	public final FontLoadCallback callback;

	public PaintFontCallback(TextAppearance owner, Context context, TextPaint paint,
					  FontLoadCallback callback) {
		this.owner = owner;
		this.context = context;
		this.paint = paint;
		this.callback = callback;
	}

	@Override
	public final void onFontRetrieved(Typeface typeface, boolean inCache) {
		owner.applyToPaint(context, paint, typeface);
		callback.onFontRetrieved(typeface, inCache);
	}

	@Override
	public final void onFontRetrievalFailed(int reason) {
		callback.onFontRetrievalFailed(reason);
	}
}
