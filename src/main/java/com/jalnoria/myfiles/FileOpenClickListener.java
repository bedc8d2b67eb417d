/*
 * Click listener that opens one fixed file path through FileListActivity.openFile, using the
 * activity held by the adapter it was built with.
 */
package com.jalnoria.myfiles;

import android.view.View;

public final class FileOpenClickListener implements View.OnClickListener {
    public final FileListActivity.FileListAdapter holder;
    public final String path;

    public FileOpenClickListener(FileListActivity.FileListAdapter holder, String path) {
        this.holder = holder;
        this.path = path;
    }

    @Override
    public final void onClick(View view) {
        FileListActivity.openFile(holder.activity, path);
    }
}
