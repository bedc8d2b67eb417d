/*
 * Confirm action of the delete dialog for the important-file list. It removes the file's media
 * store entry and deletes the file, and only once the file is gone drops the row from the adapter
 * and its path from two database tables, then turns the dialog into a success message. The file
 * and row come from the MenuItemListener's parent listener.
 */
package com.jalnoria.myfiles;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.File;

import cn.pedant.SweetAlert.SweetAlertDialog;
import database.DatabaseHelper;

public final class ImportantDeleteConfirmListener implements SweetAlertDialog.OnSweetClickListener {

    public final ImportantFileMenuClickListener.MenuItemListener deleteTask;

    @Override
    public final void onClick(SweetAlertDialog dialog) {
        try {
            final ImportantFileMenuClickListener listener = deleteTask.parent;
            final Context context = listener.owner.activity;
            final File file = new File(listener.fileItem.path);
            String[] selectionArgs = {file.getAbsolutePath()};
            ContentResolver contentResolver = context.getContentResolver();
            Uri contentUri = MediaStore.Files.getContentUri("external");
            context.grantUriPermission(context.getPackageName(), contentUri,
                    Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            // remove the media store entry, then the file itself
            contentResolver.delete(contentUri, "_data=?", selectionArgs);
            // The return value of delete is not relied on; the existence check below decides
            // whether cleanup runs, so a file that survives leaves the dialog and the list
            // unchanged.
            if (file.exists()) {
                file.delete();
            }
            if (!file.exists()) {
                try {
                    listener.owner.removeItem(listener.position);

                    DatabaseHelper helper = new DatabaseHelper(listener.owner.activity.getBaseContext());
                    helper.deleteRecord(com.jalnoria.myfiles.importantFileListActivity.getFileTableName(listener.owner.activity, listener.fileItem.title),listener.fileItem.path);
                    helper.deleteRecord(com.jalnoria.myfiles.importantFileListActivity.getImportantFileTableName(listener.owner.activity, listener.fileItem.title),listener.fileItem.path);
                    helper.close();
                } catch (Exception ex) {
                    Toast.makeText(listener.owner.activity.getBaseContext(), ex.getMessage(), Toast.LENGTH_SHORT).show();
                }

                dialog.setTitleText("Deleted!");
                dialog.setContentText("File has been deleted!");
                dialog.setConfirmText("OK");
                // Clearing the listener keeps a second press on the same dialog from running the
                // deletion again.
                dialog.setConfirmClickListener(null);
                dialog.changeAlertType(SweetAlertDialog.SUCCESS_TYPE);

            }

        } catch (Exception e) {
            Toast.makeText(deleteTask.parent.owner.activity, "Error: can't delete file. Pl try again", Toast.LENGTH_SHORT).show();
            e.printStackTrace();
        }
    }

    public ImportantDeleteConfirmListener(ImportantFileMenuClickListener.MenuItemListener deleteTask) {
        this.deleteTask = deleteTask;
    }

}
