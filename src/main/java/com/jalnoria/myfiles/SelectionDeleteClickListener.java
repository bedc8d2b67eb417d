/*
 * Handles the delete button in selection mode. With at least one file selected it shows a warning
 * dialog whose confirm button goes to DeleteConfirmListener. With none selected it shows a short
 * toast instead, as the multi-select test checks.
 */
package com.jalnoria.myfiles;

import android.view.View;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

public final class SelectionDeleteClickListener implements View.OnClickListener {

    public final FileListActivity activity;

    public SelectionDeleteClickListener(FileListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // The gate uses adapter.selectedCount, but the message counts selectedFiles. Selection
        // code must keep the two in step.
        final int selectedSize = activity.adapter.selectedCount;
        if (selectedSize > 0) {
            SweetAlertDialog dialog = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
            dialog.setTitleText("Are you sure?");
            int p = activity.selectedFiles.size();
            dialog.setContentText("Won't be able to recover these " + p + " file(s)!");
            dialog.setConfirmText("Yes, delete it!");
            // The confirm listener is handed this listener and reaches the activity through its
            // activity field.
            dialog.setConfirmClickListener(new DeleteConfirmListener(this));
            dialog.show();
        } else {
            Toast.makeText(activity, "No file selected", Toast.LENGTH_SHORT).show();
        }
    }

}
