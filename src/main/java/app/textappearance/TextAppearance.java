/*
 * Reads a text appearance style once and applies it to a TextPaint: typeface, size, faked bold or
 * italic, letter spacing, color and shadow. loadFont, createFallbackFont and fetchFontAsync share
 * resolvedTypeface and fontLoaded. A cached font is loaded at once; otherwise a fallback from the
 * family name or typeface attribute is used while the font resource is requested asynchronously.
 * updateDrawState calls applyFont before setting color and shadow.
 */
package app.textappearance;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.Log;
import android.util.TypedValue;

import attrs.StyleableAttrs;
import fontcallback.FontLoadCallback;
import androidx.core.content.res.ResourcesCompat;

public final class TextAppearance {
	/**
	 * Set true after any load attempt, whether it succeeded or not; loadFont then returns
	 * resolvedTypeface without touching resources.
	 */
	public boolean fontLoaded = false;
	public final String fontFamily;
	public final int fontResId;
	public final int textStyle;
	public final int typefaceIndex;
	public Typeface resolvedTypeface;
	public final boolean hasLetterSpacing;
	public final float letterSpacing;
	public float textSize;
	public ColorStateList textColor;
	public final ColorStateList shadowColor;
	public final float shadowDx;
	public final float shadowDy;
	public final float shadowRadius;
	public TextAppearance(Context context, int textAppearanceResId)
	{
		TypedArray obtainStyledAttributes = context.obtainStyledAttributes(textAppearanceResId, StyleableAttrs.TEXT_APPEARANCE);

		// Every attribute is read from this array before the recycle call below, since a recycled
		// TypedArray must not be used.
		this.textSize = obtainStyledAttributes.getDimension(0, 0.0f);
		this.textColor = TextAppearanceResources.getColorStateList(context, obtainStyledAttributes, 3);
		TextAppearanceResources.getColorStateList(context, obtainStyledAttributes, 4);
		TextAppearanceResources.getColorStateList(context, obtainStyledAttributes, 5);
		this.textStyle = obtainStyledAttributes.getInt(2, 0);
		// A missing typeface attribute defaults to sans serif, and a missing style defaults to 0,
		// the normal style.
		this.typefaceIndex = obtainStyledAttributes.getInt(1, TYPEFACE_SANS_SERIF);
		// the font attribute at index 12 wins over the one at index 10
		int fontAttributeIndex = 12;
		if (!obtainStyledAttributes.hasValue(fontAttributeIndex)) {
			fontAttributeIndex = 10;
		}
		// The resource ID and the string come from the same index, so a plain family name gives
		// fontResId 0 and a non-null fontFamily.
		this.fontResId = obtainStyledAttributes.getResourceId(fontAttributeIndex, 0);
		this.fontFamily = obtainStyledAttributes.getString(fontAttributeIndex);
		obtainStyledAttributes.getBoolean(14, false);
		this.shadowColor = TextAppearanceResources.getColorStateList(context, obtainStyledAttributes, 6);
		this.shadowDx = obtainStyledAttributes.getFloat(7, 0.0f);
		this.shadowDy = obtainStyledAttributes.getFloat(8, 0.0f);
		this.shadowRadius = obtainStyledAttributes.getFloat(9, 0.0f);

		obtainStyledAttributes.recycle();

		TypedArray obtainStyledAttributes2 = context.obtainStyledAttributes(textAppearanceResId, StyleableAttrs.LETTER_SPACING);
		// hasValue separates an absent letter spacing from an explicit 0, so applyToPaint leaves
		// the paint's spacing alone when none is set.
		this.hasLetterSpacing = obtainStyledAttributes2.hasValue(0);
		this.letterSpacing = obtainStyledAttributes2.getFloat(0, 0.0f);
		obtainStyledAttributes2.recycle();
	}

	/**
	 * Values of the typeface attribute.
	 */
	static final int TYPEFACE_SANS_SERIF = 1;
	static final int TYPEFACE_SERIF = 2;
	static final int TYPEFACE_MONOSPACE = 3;
	/**
	 * Reports a font to fontCallback. When the font is already loaded or fontResId is 0, it
	 * reports at once with fromCache true; otherwise it reports when ResourcesCompat finishes. Every
	 * path ends with fontLoaded true, so later calls do not retry.
	 */
	public final void fetchFontAsync(Context context, FontLoadCallback fontCallback) {
		if (isFontAvailable(context)) {
			loadFont(context);
		} else {
			createFallbackFont();
		}
		// if font is resolved to a resource ID of 0, update right away, don't wait for future updates
		if(this.fontResId == 0) {
			this.fontLoaded = true;
		}
		// Reached with fontLoaded true when, for example, loadFont ran for a cached font or
		// fontResId was 0; in the latter case the fallback typeface is reported.
		if(this.fontLoaded) {
			fontCallback.onFontRetrieved(this.resolvedTypeface, true);
			return;
		}
		try {
			ResourcesCompat.FontCallback resultHandler = new ResourcesCompat.FontCallback() {
				@Override
				public final void onFontRetrievalFailed(int i) {
					TextAppearance.this.fontLoaded = true;
					fontCallback.onFontRetrievalFailed(i);
				}

				@Override
				public final void onFontRetrieved(Typeface typeface) {
					final TextAppearance t = TextAppearance.this;
					// The loaded font is re-created with textStyle, as loadFont does on the
					// synchronous path.
					t.resolvedTypeface = Typeface.create(typeface, t.textStyle);
					t.fontLoaded = true;
					fontCallback.onFontRetrieved(t.resolvedTypeface, false);
				}
			};
			int fontId = this.fontResId;
			// For a restricted context no load is tried; failure reason -4 is posted through
			// callbackFailAsync, with a null handler.
			if (context.isRestricted()) {
				resultHandler.callbackFailAsync(-4, null);
			} else {
					// Loads asynchronously; the handler runs later with either the font or a
					// failure reason, and both paths set fontLoaded.
					ResourcesCompat.getFont(context, fontId, resultHandler, null);
			}
		} catch(Resources.NotFoundException e) {
			// failed to load font, set fontLoaded to prevent further attempts
			this.fontLoaded = true;
			fontCallback.onFontRetrievalFailed(1);
		} catch(Exception e) {
			Log.d("TextAppearance", "Error loading font " + this.fontFamily, e);
			this.fontLoaded = true;
			fontCallback.onFontRetrievalFailed(-3);
		}
	}

	/**
	 * True only when ResourcesCompat.getCachedFont returns a typeface here; with fontResId 0 or a
	 * restricted context it is false.
	 */
	public final boolean isFontAvailable(Context context) {
		Typeface typeface = null;
		int fontResId = this.fontResId;
		Context whilePreservingStrict = context;
		if(fontResId != 0) {
			if(!whilePreservingStrict.isRestricted()) {
				// getCachedFont returns only a font already in ResourcesCompat's cache and does
				// not start a load.
				typeface = ResourcesCompat.getCachedFont(whilePreservingStrict, fontResId);
			}
		}
		return typeface != null;
	}

	public final void applyFont(Context context, android.text.TextPaint textPaint, FontLoadCallback fontCallback) {
		if(isFontAvailable(context)) {
			// loadFont returns the already resolved typeface when fontLoaded is set; otherwise it
			// loads the cached font synchronously.
			this.applyToPaint(context, textPaint, this.loadFont(context));
		} else {
			// load the fallback font, followed by the correct font when it's available
			createFallbackFont();
			applyToPaint(context, textPaint, this.resolvedTypeface);
			// PaintFontCallback reapplies the real font to this paint when it arrives. If
			// fetchFontAsync reports at once, the paint is set twice with the same typeface.
			fetchFontAsync(context, new PaintFontCallback(this, context, textPaint, fontCallback));
		}
	}

	public final void applyToPaint(Context context, TextPaint textPaint, Typeface font) {
		Typeface tmpFont = TypefaceConfigUtils.adjustForConfiguration(context.getResources().getConfiguration(), font);
		if (tmpFont != null) {
			font = tmpFont;
		}
		textPaint.setTypeface(font);
		// only fake the style flags the typeface itself lacks
		int i = ~font.getStyle() & this.textStyle;
		textPaint.setFakeBoldText((i & Typeface.BOLD) != 0);
		textPaint.setTextSkewX((i & Typeface.ITALIC) != 0 ? -0.25f : 0.0f);
		textPaint.setTextSize(this.textSize);
		if (this.hasLetterSpacing) {
			textPaint.setLetterSpacing(this.letterSpacing);
		}
	}

	/**
	 * Resolves a fallback typeface from the font family or, failing that, from the typeface attribute.
	 */
	public final void createFallbackFont() {
		// An existing resolvedTypeface is kept, so the fallback is built at most once and never
		// replaces a loaded font.
		if(this.resolvedTypeface == null) {
			if(this.fontFamily != null) {
				this.resolvedTypeface = Typeface.create(this.fontFamily, this.textStyle);
			}
		}

		if(this.resolvedTypeface == null) {
			switch(typefaceIndex) {
				case TYPEFACE_SANS_SERIF:
					this.resolvedTypeface = Typeface.SANS_SERIF;
					break;
				case TYPEFACE_SERIF:
					this.resolvedTypeface = Typeface.SERIF;
					break;
				case TYPEFACE_MONOSPACE:
					this.resolvedTypeface = Typeface.MONOSPACE;
					break;
				default:
					this.resolvedTypeface = Typeface.DEFAULT;
					break;
			}
			this.resolvedTypeface = Typeface.create(this.resolvedTypeface, this.textStyle);
		}
	}

	public final Typeface loadFont(Context context) {
		if(this.fontLoaded) {
			return this.resolvedTypeface;
		}
		if(!context.isRestricted()) {
			try {
				// A thrown exception leaves resolvedTypeface as it was, while a null result clears
				// it; either way, createFallbackFont below fills a null value.
				this.resolvedTypeface = ResourcesCompat.getFont(context, this.fontResId);
				if(this.resolvedTypeface != null) {
					this.resolvedTypeface = Typeface.create(this.resolvedTypeface, this.textStyle);
				}
			} catch(UnsupportedOperationException | Resources.NotFoundException e) {
			} catch(Exception e) {
				Log.d("TextAppearance", "Error loading font " + this.fontFamily, e);
			}
		}
		createFallbackFont();
		this.fontLoaded = true;

		return this.resolvedTypeface;
	}

	public final void updateDrawState(Context context, android.text.TextPaint textPaint, FontLoadCallback fontCallback) {
		applyFont(context, textPaint, fontCallback);
		// Without a text color the paint is black. With one, the color for the paint's
		// drawableState is used, or the list's default when no state matches.
		int color = Color.BLACK;

		if (this.textColor != null) {
			color = this.textColor.getColorForState(textPaint.drawableState, this.textColor
					.getDefaultColor());
		}
		textPaint.setColor(color);

		float f = this.shadowRadius;
		float f2 = this.shadowDx;
		float f3 = this.shadowDy;
		// With no shadow color, the shadow layer gets a transparent color, so no shadow shows even
		// though radius and offsets still come from the style.
		int color2 = Color.TRANSPARENT;

		if (this.shadowColor != null) {
			color2 = shadowColor.getColorForState(textPaint.drawableState, shadowColor
					.getDefaultColor());
		}
		textPaint.setShadowLayer(f, f2, f3, color2);
	}
}
