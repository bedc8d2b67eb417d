/*
 * Click handler that dismisses the bottom sheet it holds; the image preview's Close button uses it
 * to close the sheet.
 */
package com.jalnoria.myfiles;

import com.google.android.material.bottomsheet.BottomSheetDialog;

public final class ImportantDismissClickListener implements android.view.View.OnClickListener {

    public final BottomSheetDialog dialog;

    @Override
    public final void onClick(android.view.View view) {
        dialog.dismiss();
    }

    public ImportantDismissClickListener(BottomSheetDialog dialog) {
        this.dialog = dialog;
    }
}
