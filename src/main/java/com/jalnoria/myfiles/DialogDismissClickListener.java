/*
 * Click handler that closes the dialog it was built with; the rename dialog's Close button uses
 * it.
 */
package com.jalnoria.myfiles;

public final class DialogDismissClickListener implements android.view.View.OnClickListener {

    public final android.app.Dialog dialog;

    @Override
    public final void onClick(android.view.View view) {
        dialog.dismiss();
    }

    public DialogDismissClickListener(android.app.Dialog dialog) {
        this.dialog = dialog;
    }
}
