/*
 * Deletes every selected file once the user confirms the dialog, then reloads the list. For each
 * file deleted from storage, the row leaves the adapter and its path leaves both the main and the
 * important database table for the current fileType. A toast reports how many deletions succeeded.
 * The reload then rebuilds files and adapter.items from the database.
 */
package com.jalnoria.myfiles;

import android.view.View;
import android.widget.Toast;

import java.io.File;

import database.DatabaseHelper;
import cn.pedant.SweetAlert.SweetAlertDialog;
import app.filemanager.FileItem;

public final class DeleteConfirmListener implements SweetAlertDialog.OnSweetClickListener {

    public final SelectionDeleteClickListener listener;

    public DeleteConfirmListener(SelectionDeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onClick(SweetAlertDialog dlg) {
        // The dialog is dismissed before any work starts, so the loop runs without it on screen.
        dlg.dismiss();
        // Counts only files that deleteFile reports gone. For example, 3 selected and 2 removed
        // gives "2 file(s) deleted".
        int c = 0;
        listener.activity.binding.pbDeleting.setVisibility(View.VISIBLE);
        // Walks the selection from last to first. Nothing in the loop removes from selectedFiles
        // itself.
        for (int i = listener.activity.selectedFiles.size() - 1; i >= 0; i--) {
            FileItem selectedFile = listener.activity.selectedFiles.get(i);
            try {
                File file = new File(selectedFile.path);
                // deleteFile returns true whenever the path no longer exists afterwards. A file
                // already missing counts as deleted and still gets its rows removed.
                boolean deleted = listener.activity.deleteFile(listener.activity.getBaseContext(), file);
                if (deleted) {
                    c++;
                    try {

                        final String ffile = selectedFile.path;
                        // isUpdate is false, so the adapter is not re-notified per file; the
                        // reload at the end refreshes the view. If the item is not in
                        // adapter.items, indexOf gives -1 and removeItem swallows the resulting
                        // exception.
                        listener.activity.adapter.removeItem(listener.activity.adapter.items.indexOf(selectedFile), false);
                        // A separate helper is opened per deleted file and closed after both table
                        // removals.
                        DatabaseHelper db = new DatabaseHelper(listener.activity.getBaseContext());
                        // fileType selects the table: 1 Word, 2 PDF, 3 PPT, 4 Excel, 5 text, 7
                        // zip, 8 pictures. Type 6 and any other value match no table, so no record
                        // is removed.
                        if (listener.activity.fileType == 1)
                            db.deleteRecord("WORDTable", ffile);
                        if (listener.activity.fileType == 2)
                            db.deleteRecord("PDFTable", ffile);
                        if (listener.activity.fileType == 3)
                            db.deleteRecord("PPTTable", ffile);
                        if (listener.activity.fileType == 4)
                            db.deleteRecord("EXCELTable", ffile);
                        if (listener.activity.fileType == 5)
                            db.deleteRecord("TXTTable", ffile);
                        if (listener.activity.fileType == 7)
                            db.deleteRecord("ZIPTable", ffile);
                        if (listener.activity.fileType == 8)
                            db.deleteRecord("PICSTable", ffile);

                        // The same path is also removed from the matching favorites table, so a
                        // deleted file does not stay marked important.
                        if (listener.activity.fileType == 1)
                            db.deleteRecord("ImportantWORDFilesTable", ffile);
                        if (listener.activity.fileType == 2)
                            db.deleteRecord("ImportantPDFFilesTable", ffile);
                        if (listener.activity.fileType == 3)
                            db.deleteRecord("ImportantPPTFilesTable", ffile);
                        if (listener.activity.fileType == 4)
                            db.deleteRecord("ImportantEXCELFilesTable", ffile);
                        if (listener.activity.fileType == 5)
                            db.deleteRecord("ImportantTXTFilesTable", ffile);
                        if (listener.activity.fileType == 7)
                            db.deleteRecord("ImportantZIPFilesTable", ffile);
                        if (listener.activity.fileType == 8)
                            db.deleteRecord("ImportantPICSFilesTable", ffile);

                        db.close();
                    } catch (Exception e) {
                        // A database failure only shows its message; the file is already gone from
                        // disk and from the adapter.
                        Toast.makeText(listener.activity.getBaseContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            } catch (Exception ex) {
                // Any other failure for one file is reported, and the loop moves on to the next
                // selected file.
                Toast.makeText(listener.activity, "Error: can't delete file. Pl try again", Toast.LENGTH_SHORT).show();
                ex.printStackTrace();
            }
        }
        // The progress bar is made visible before the loop and hidden after it, all within this
        // one call.
        listener.activity.binding.pbDeleting.setVisibility(View.GONE);
        Toast.makeText(listener.activity, c + " file(s) deleted", Toast.LENGTH_SHORT).show();

        // loadFiles closes this helper itself after reading, so it is not closed here.
        DatabaseHelper dbHelper = new DatabaseHelper(listener.activity);
        // The reload uses an empty query, so any search text is dropped. clearSelection inside
        // sortAndFilter ends selection mode.
        listener.activity.loadFiles(dbHelper, "", true);
    }
}
