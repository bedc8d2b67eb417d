/*
 * Sets the drawing pen to a fixed blue and hides the color palette when its swatch is tapped,
 * reaching both through the toggle listener's activity.
 */
package com.jalnoria.myfiles;

import android.graphics.Color;
import android.view.View;

public final class BlueColorListener implements View.OnClickListener {
    public final ColorPickerToggleListener toggleListener;

    @Override
    public final void onClick(View paramView) {
        toggleListener.activity.paintView.setPenColor(Color.parseColor("#536DFE"));
        toggleListener.activity.colorsLayout.setVisibility(View.GONE);
    }

    public BlueColorListener(ColorPickerToggleListener clp) { this.toggleListener = clp; }
}
