/*
 * Toggles whether one file row counts as a favourite. The listener is built for a single row and
 * keeps the adapter, the file item and the view holder. On a click it picks the favourites table
 * from the activity's fileType and writes the change to the database. It then updates the
 * activity's in-memory favourites list, the row's star icon and the favourite counter, so all four
 * stay in step.
 */
package com.jalnoria.myfiles;

import android.annotation.SuppressLint;
import android.view.View;

import app.filemanager.FileItem;
import database.DatabaseHelper;

/**
 * The star on a file row: adds the file to the favorites table of the list's type, or takes it out,
 * and updates the star, the activity's favorites and their count to match.
 */
public final class ImportantToggleListener implements View.OnClickListener {
    /**
     * Gives the click access to the owning activity, whose fileType, importantFiles and
     * favoriteCountText the click changes.
     */
    public final FileListActivity.FileListAdapter adapter;
    public final FileItem item;
    /**
     * The holder of the row whose star icon is swapped after the database write.
     */
    public final FileListActivity.FileListAdapter.FileViewHolder holder;
    public final int position;

    public ImportantToggleListener(FileListActivity.FileListAdapter adapter, FileItem item,
                                   FileListActivity.FileListAdapter.FileViewHolder holder, int position) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
        this.position = position;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public void onClick(View view) {
        final FileListActivity activity = adapter.activity;
        String table;
        // Any fileType other than 1 to 5, 7 and 8 returns here, before the database or any view is
        // touched.
        switch (activity.fileType) {
            case 1: table = "ImportantWORDFilesTable"; break;
            case 2: table = "ImportantPDFFilesTable"; break;
            case 3: table = "ImportantPPTFilesTable"; break;
            case 4: table = "ImportantEXCELFilesTable"; break;
            case 5: table = "ImportantTXTFilesTable"; break;
            case 7: table = "ImportantZIPFilesTable"; break;
            case 8: table = "ImportantPICSFilesTable"; break;
            default: return;
        }
        // A new helper is opened for each click and closed below once the write is done.
        DatabaseHelper db = new DatabaseHelper(activity.getBaseContext());
        // Removing first keeps a file from being listed twice.
        db.deleteRecord(table, item.path);
        // This tests the flag before the flip below, so a click that unmarks does only the delete.
        if (!item.important) {
            db.insertFile(table, item.title, item.path, item.size + "", item.date);
        }
        db.close();

        item.important = !item.important;
        // Walks backwards so that removing an index doesn't skip the next entry, and removes every
        // entry with this path.
        for (int i = activity.importantFiles.size() - 1; i >= 0; i--) {
            if (activity.importantFiles.get(i).path.equals(item.path)) activity.importantFiles.remove(i);
        }
        if (item.important) activity.importantFiles.add(item);
        holder.importantIcon.setImageResource(item.important ? R.drawable.important : R.drawable.not_important);
        // The count is parsed from the shown text, so it must hold a plain integer; for example,
        // "3" becomes 4 when marking and 2 when unmarking.
        int count = Integer.parseInt(activity.favoriteCountText.getText().toString());
        activity.favoriteCountText.setText(String.format("%d", item.important ? count + 1 : count - 1));
    }
}
