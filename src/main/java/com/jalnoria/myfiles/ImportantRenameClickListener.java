/*
 * Applies a name typed into the rename dialog to the file on disk, then to the database and to the
 * adapter row. onClick rejects empty input and builds the new path in the same folder, adding the
 * original extension when the new name lacks it. It renames with File.renameTo and, only on
 * success, replaces the records in the important-file and file tables and updates the FileItem and
 * row. Any exception shows a failure toast and closes the dialog; empty input leaves the dialog
 * open.
 */
package com.jalnoria.myfiles;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import database.DatabaseHelper;

import java.io.File;
import java.text.Format;
import java.text.SimpleDateFormat;

public final class ImportantRenameClickListener implements View.OnClickListener {

    public final ImportantFileMenuClickListener.MenuItemListener menuListener;
    public final EditText nameInput;
    public final String originalName;
    public final Dialog dialog;

    public ImportantRenameClickListener(ImportantFileMenuClickListener.MenuItemListener menuListener, EditText nameInput,
                                String originalName, Dialog dialog) {
        this.menuListener = menuListener;
        this.nameInput = nameInput;
        this.originalName = originalName;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        Dialog dialog = this.dialog;
        EditText nameInput = this.nameInput;
        ImportantFileMenuClickListener.MenuItemListener menuListener = this.menuListener;

        ImportantFileMenuClickListener clickListener;
        try {
            if (nameInput.getText().length() <= 0) {
                Toast.makeText(menuListener.parent.owner.activity, "Please enter valid file name", Toast.LENGTH_SHORT).show();
                // Returning before dismiss keeps the dialog open so the user can type again.
                return;
            }
            clickListener = menuListener.parent;
        } catch (Exception e) {
            Toast.makeText(menuListener.parent.owner.activity, "Unable to rename the file. Try again", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
            return;
        }

        try {
            File oldFile = new File(clickListener.fileItem.path);
            String oldPath = clickListener.fileItem.path;
            // The folder is everything before the last "/", so "/sdcard/a/b.pdf" gives
            // "/sdcard/a". A path without "/" makes substring throw, which ends in the catch
            // below.
            String folder = oldPath.substring(0, oldPath.lastIndexOf("/"));
            String newName = nameInput.getText().toString();
            String originalName = this.originalName;
            // keep the original extension unless the new name already has it
            String extension = originalName.substring(originalName.lastIndexOf("."));
            if (!newName.contains(extension)) {
                newName = newName + extension;
            }
            File newFile = new File(folder + "/" + newName);
            // renameTo reports failure by returning false, in which case the database and the row
            // stay unchanged.
            if (oldFile.renameTo(newFile)) {
                Toast.makeText(clickListener.owner.activity, "file renamed successfully", Toast.LENGTH_SHORT).show();
                Context baseContext = clickListener.owner.activity.getBaseContext();
                DatabaseHelper databaseHelper = new DatabaseHelper(baseContext);
                // Old records are deleted by fileItem.path, which still holds the old path here,
                // before the new ones are inserted; both table names are chosen from newName.
                databaseHelper.deleteRecord(importantFileListActivity.getImportantFileTableName(clickListener.owner.activity, newName),
                        clickListener.fileItem.path);
                databaseHelper.deleteRecord(importantFileListActivity.getFileTableName(clickListener.owner.activity, newName),
                        clickListener.fileItem.path);
                // The date is stored as yyyy-MM-dd from lastModified, and the size as the decimal
                // byte count.
                Format formatter = new SimpleDateFormat("yyyy-MM-dd");
                databaseHelper.insertFile(importantFileListActivity.getImportantFileTableName(clickListener.owner.activity, newName),
                        newFile.getName(), newFile.getAbsolutePath(),
                        "" + newFile.length(), formatter.format(Long.valueOf(newFile.lastModified())));
                databaseHelper.insertFile(importantFileListActivity.getFileTableName(clickListener.owner.activity, newName),
                        newFile.getName(), newFile.getAbsolutePath(),
                        new StringBuilder("").append(newFile.length()).toString(),
                        formatter.format(Long.valueOf(newFile.lastModified())));
                // The path is updated only after the database writes, because the deletes above
                // needed the old path.
                clickListener.fileItem.path = newFile.getAbsolutePath();
                clickListener.owner.items.get(clickListener.position).title = newName;
                clickListener.owner.items.get(clickListener.position).path = newFile.getAbsolutePath();
                clickListener.fileItem.path = newFile.getAbsolutePath();
                clickListener.fileItem.title = newName;
                // Redraws only the changed row.
                clickListener.owner.notifyItemChanged(clickListener.position);
            } else {
                Toast.makeText(clickListener.owner.activity, "Unable to rename the file. Try again", Toast.LENGTH_SHORT).show();
            }

            // Runs after both a successful and a failed rename.
            dialog.dismiss();
        } catch (Exception e) {
            Toast.makeText(menuListener.parent.owner.activity, "Unable to rename the file. Try again", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }
}
