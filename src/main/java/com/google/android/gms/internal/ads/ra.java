package com.google.android.gms.internal.ads;

import android.view.View;
import android.view.ViewGroup;

/**
 * View binding lookup: finds a view by id below the given root.
 */
public final class ra {
    /**
     * Returns the first descendant of view with this id, or null when view has none (the root
     * itself is not matched).
     */
    public static View a(View view, int id) {
        if (!(view instanceof ViewGroup)) return null;
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            View found = group.getChildAt(i).findViewById(id);
            if (found != null) return found;
        }
        return null;
    }
}
