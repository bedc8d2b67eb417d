package texthelper;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.View;

/**
 * Holds the typeface a view draws its text with, and lays the view out again when it changes.
 */
public class TextHelper {
    public final View view;
    public final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    public Typeface typeface;

    public TextHelper(View view) {
        this.view = view;
    }

    /**
     * Stores the typeface; true only when it differs from the one held before.
     */
    public boolean applyTypeface(Typeface typeface) {
        if (this.typeface == typeface) {
            return false;
        }
        this.typeface = typeface;
        return true;
    }

    /**
     * Puts the stored typeface on the paint and, when it changed or force is set, asks the view
     * for a new layout; the view is redrawn either way.
     */
    public void refresh(boolean force) {
        if (force || paint.getTypeface() != typeface) {
            paint.setTypeface(typeface);
            view.requestLayout();
        }
        view.invalidate();
    }
}
