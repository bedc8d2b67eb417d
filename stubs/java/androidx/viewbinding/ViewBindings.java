// Stand-in for androidx.viewbinding.ViewBindings: the child lookup that view-binding code uses.
package androidx.viewbinding;

import android.view.View;
import android.view.ViewGroup;

public final class ViewBindings {
    /**
     * Returns the first descendant of view with this id, or null when view has none (the root
     * itself is not matched).
     */
    public static View findChildViewById(View view, int id) {
        if (!(view instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) return found;
        }
        return null;
    }
}
