/*
 * Shows or hides the activity's color palette on each tap and attaches red, green and blue swatch
 * listeners to the palette's three frames. Each swatch listener holds this toggle so it can reach
 * the activity's paint view.
 */
package com.jalnoria.myfiles;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public final class ColorPickerToggleListener implements View.OnClickListener {
    public final PDFActivity activity;
    @Override
    public final void onClick(View it) {
        LinearLayout colorsLayout = this.activity.colorsLayout;
        colorsLayout.setVisibility(colorsLayout.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        FrameLayout RedColor = this.activity.findViewById(R.id.flRed);
        FrameLayout GreenColor = this.activity.findViewById(R.id.flGreen);
        FrameLayout BlueColor = this.activity.findViewById(R.id.flBlue);
        // Fresh listeners replace the previous ones on every tap, so a swatch only responds once
        // the palette has been toggled at least once.
        RedColor.setOnClickListener(new RedColorListener(this));
        GreenColor.setOnClickListener(new GreenColorListener(this));
        BlueColor.setOnClickListener(new BlueColorListener(this));
    }

    public ColorPickerToggleListener(PDFActivity activity) { this.activity = activity; }
}
