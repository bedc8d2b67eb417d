package com.jalnoria.myfiles;

import android.app.Activity;
import android.content.DialogInterface;

import database.DatabaseHelper;

/**
 * When the "Deleted!" dialog closes, the path is removed from both PDF tables. The viewer then
 * finishes with RESULT_OK.
 */
public final class DeleteDismissListener implements DialogInterface.OnDismissListener {
    public final DeleteCallback callback;
    public DeleteDismissListener(DeleteCallback callback) {
        this.callback = callback;
    }
    @Override
    public final void onDismiss(DialogInterface it) {
        DatabaseHelper db = new DatabaseHelper(callback.clickListener.activity.getBaseContext());
        DeleteClickListener cl = this.callback.clickListener;
        db.deleteRecord("PDFTable", cl.activity.filePath);
        db.deleteRecord("ImportantPDFFilesTable", cl.activity.filePath);
        callback.clickListener.activity.setResult(Activity.RESULT_OK, callback.clickListener.activity.getIntent());
        callback.clickListener.activity.finish();
    }
}
