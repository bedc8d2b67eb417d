/*
 * Click listener that closes the bottom sheet it was given, whichever view is clicked.
 */
package com.jalnoria.myfiles;

import android.view.View;

public final class DismissClickListener implements View.OnClickListener {
    public final com.google.android.material.bottomsheet.BottomSheetDialog sheet;

    public DismissClickListener(com.google.android.material.bottomsheet.BottomSheetDialog sheet) {
        this.sheet = sheet;
    }

    @Override
    public final void onClick(View view) {
        sheet.dismiss();
    }
}
