/*
 * Handles a click by building a warning dialog that names the file at the activity's filePath and
 * offers a delete confirm button. Nothing is deleted by this click; confirming passes this
 * listener and that File to DeleteCallback.
 */
package com.jalnoria.myfiles;

import android.view.View;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;

public final class DeleteClickListener implements View.OnClickListener {
    public final PDFActivity activity;

    @Override
    public final void onClick(View paramView) {
        File file = new File(this.activity.filePath);
        PDFActivity activity = this.activity;
        SweetAlertDialog cd = new SweetAlertDialog(activity, SweetAlertDialog.WARNING_TYPE);
        cd.setTitleText("Are you sure?");
        cd.setContentText("Won't be able to recover this file! " + file.getName());
        cd.setConfirmText("Yes, delete it!");
        cd.setConfirmClickListener(new DeleteCallback(this, file));
        cd.show();
    }

    public DeleteClickListener(PDFActivity activity) {
        this.activity = activity;
    }
}
