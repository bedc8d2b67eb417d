/*
 * Runs when the user confirms deletion in a SweetAlert dialog: it removes the file's MediaStore
 * entry, then deletes the file itself. On success it turns the same dialog into a success notice,
 * and dismissing that notice hands over to DeleteDismissListener. Any exception is reported with a
 * toast and its stack trace is printed.
 */
package com.jalnoria.myfiles;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.io.File;

public final class DeleteCallback implements SweetAlertDialog.OnSweetClickListener {
    public final DeleteClickListener clickListener;
    public final File file;
    @Override
    public final void onClick(SweetAlertDialog it) {
        try {
            Context cx = clickListener.activity.getBaseContext();
            File file = this.file;
            String[] filePath = new String[]{ file.getAbsolutePath() };
            ContentResolver contentResolver = cx.getContentResolver();
            Uri uri = MediaStore.Files.getContentUri("external");
            cx.grantUriPermission(cx.getPackageName(), uri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // Removes the row of the external files collection whose _data column equals the
            // file's absolute path, so media listings drop the entry.
            contentResolver.delete(uri, "_data=?", filePath);
            if (file.exists()) {file.delete();}
            // If the file still exists after both steps, nothing is shown and the dialog keeps its
            // confirm state.
            if(!file.exists()) {
                it.setOnDismissListener(new DeleteDismissListener(this));
                it.setTitleText("Deleted!");
                it.setContentText("File has been deleted!");
                it.setConfirmText("OK");
                // Clearing the confirm listener keeps a second tap on OK from running this delete
                // again.
                it.setConfirmClickListener(null);
                it.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);
            }
        } catch (Exception exp) {
            Toast.makeText(clickListener.activity.getBaseContext(), "Error: can't delete file. Pl try again", Toast.LENGTH_SHORT).show();
            exp.printStackTrace();
        }
    }

    public DeleteCallback(DeleteClickListener clickListener, File file) {
        this.clickListener = clickListener;
        this.file = file;
    }
}
