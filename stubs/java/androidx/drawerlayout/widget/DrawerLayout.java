// Stand-in for androidx.drawerlayout.widget.DrawerLayout: a FrameLayout whose left or right gravity child is a drawer, hidden until opened.
package androidx.drawerlayout.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class DrawerLayout extends FrameLayout {
    public DrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // The child's side (Gravity.LEFT or RIGHT) from its layout_gravity, or 0 for content
    private int sideOf(int gravity) {
        if (gravity == LayoutParams.UNSPECIFIED_GRAVITY) return 0;
        int side = Gravity.getAbsoluteGravity(gravity, getLayoutDirection()) & Gravity.HORIZONTAL_GRAVITY_MASK;
        return side == Gravity.LEFT || side == Gravity.RIGHT ? side : 0;
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (sideOf(((LayoutParams) child.getLayoutParams()).gravity) != 0) child.setVisibility(GONE);
    }

    public View findDrawerWithGravity(int gravity) {
        int side = sideOf(gravity);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (side != 0 && sideOf(((LayoutParams) child.getLayoutParams()).gravity) == side) return child;
        }
        return null;
    }

    /**
     * Opens at once and accepts any view, unlike AndroidX, which animates and throws for a view
     * that is not a drawer.
     */
    public void openDrawer(View drawer) {
        drawer.setVisibility(VISIBLE);
        drawer.bringToFront();
    }

    // A touch outside an open drawer closes it, as on the scrim
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() != MotionEvent.ACTION_DOWN) return super.onInterceptTouchEvent(event);
        boolean closed = false;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == VISIBLE && sideOf(((LayoutParams) child.getLayoutParams()).gravity) != 0
                    && (event.getX() < child.getLeft() || event.getX() >= child.getRight())) {
                child.setVisibility(GONE);
                closed = true;
            }
        }
        return closed;
    }

    public static String gravityToString(int gravity) {
        if ((gravity & Gravity.LEFT) == Gravity.LEFT) return "LEFT";
        if ((gravity & Gravity.RIGHT) == Gravity.RIGHT) return "RIGHT";
        return Integer.toHexString(gravity);
    }
}
