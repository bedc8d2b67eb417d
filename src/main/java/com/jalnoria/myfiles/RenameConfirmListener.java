/*
 * Renames the viewed file in place to the name typed in the dialog, then brings the app database
 * and the activity in line with the new path. A successful rename replaces the file's PDFTable row
 * and replaces its ImportantPDFFilesTable row only if one was removed. It also points the
 * activity's filePath at the new file and updates the title.
 */
package com.jalnoria.myfiles;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import database.DatabaseHelper;

import java.io.File;
import java.text.SimpleDateFormat;

public final class RenameConfirmListener implements View.OnClickListener {
    public final RenameClickListener renameClickListener;
    public final EditText nameText;
    public final String originalName;
    public final AlertDialog dialog;

    @Override
    public final void onClick(View it) {
        boolean flag = false;
        RenameClickListener rcl = this.renameClickListener;
        EditText name = this.nameText;
        String ext = originalName;
        try {
            // An empty field shows a toast and returns early, leaving the dialog open for another
            // try.
            if(name.getText().length()>0) {
                File oldFile = new File(rcl.activity.filePath);
                String fPath = oldFile.getAbsolutePath();
                String folderPath = fPath.substring(0, fPath.lastIndexOf("/"));
                String newName = this.nameText.getText().toString();
                // The extension runs from the last dot of the original name, so "report.pdf" gives
                // ".pdf". For a name without a dot, lastIndexOf returns -1, substring throws, and
                // the catch below reports the failure.
                String ext1 = ext.substring(ext.lastIndexOf("."));
                ext = ext1;
                // The extension is added only when the typed name doesn't already contain it:
                // "notes" becomes "notes.pdf", while "notes.pdf" stays as typed.
                if (!newName.contains(ext)) {newName = newName + ext1;}
                File newFile = new File(folderPath + "/" + newName);
                // renameTo reports failure by returning false rather than throwing; in that case a
                // toast is shown and the dialog is still dismissed below.
                flag = oldFile.renameTo(newFile);
                if (flag) { //if rename was successful
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    DatabaseHelper db = new DatabaseHelper(rcl.activity.getBaseContext());
                    // Both record deletes use the old filePath, so the activity's path must only
                    // be updated after them.
                    db.deleteRecord("PDFTable", rcl.activity.filePath);
                    // The new row stores the renamed file's name, absolute path, length in bytes
                    // and last-modified date formatted as yyyy-MM-dd.
                    db.insertFile("PDFTable", newFile.getName(), newFile.getAbsolutePath(), newFile.length() + "", sdf.format(newFile.lastModified()));
                    // The important-files row is re-added only when deleteRecord reports true.
                    boolean b = db.deleteRecord("ImportantPDFFilesTable", this.renameClickListener.activity.filePath);
                    if (b) {db.insertFile("ImportantPDFFilesTable", newFile.getName(), newFile.getAbsolutePath(), newFile.length() + "", sdf.format(newFile.lastModified()));}
                    rcl.activity.filePath = newFile.getAbsolutePath();
                    Toast.makeText(this.renameClickListener.activity, "file renamed successfully", Toast.LENGTH_SHORT).show();
                    TextView title = rcl.activity.findViewById(R.id.tvTitle);
                    title.setText(newFile.getName());
                    db.close();
                } else Toast.makeText(rcl.activity, "Unable to rename the file. Try again", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(rcl.activity, "Please enter valid file name", Toast.LENGTH_SHORT).show();
                return;
            }
            // Reached after both a successful and a failed rename, so the dialog closes either way
            // once a name was entered.
            this.dialog.dismiss();
        } catch (Exception exp) {
            Toast.makeText(rcl.activity, "Unable to rename the file. Try again", Toast.LENGTH_SHORT).show();
            dialog.dismiss();
        }
    }

    public RenameConfirmListener(RenameClickListener renameClickListener, EditText nameText, String originalName, AlertDialog dialog) {
        this.renameClickListener = renameClickListener;
        this.nameText = nameText;
        this.originalName = originalName;
        this.dialog = dialog;
    }
}
