/*
 * Sets the drawing pen to red and hides the color palette when its swatch is tapped, reaching both
 * through the toggle listener's activity.
 */
package com.jalnoria.myfiles;

import android.graphics.Color;
import android.view.View;

public final class RedColorListener implements View.OnClickListener {
    public final ColorPickerToggleListener toggleListener;

    @Override
    public final void onClick(View paramView) {
        toggleListener.activity.paintView.setPenColor(Color.RED);
        toggleListener.activity.colorsLayout.setVisibility(View.GONE);
    }

    public RedColorListener(ColorPickerToggleListener clp) { this.toggleListener = clp; }
}
