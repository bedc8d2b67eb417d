/*
 * Closes the rename dialog it was given when the cancel button is tapped, leaving the file and its
 * records untouched.
 */
package com.jalnoria.myfiles;

import android.app.AlertDialog;
import android.view.View;

public final class RenameCancelListener implements View.OnClickListener {
    public final AlertDialog dialog;

    @Override
    public final void onClick(View it) { dialog.dismiss(); }

    public RenameCancelListener(AlertDialog dialog) { this.dialog = dialog; }
}
