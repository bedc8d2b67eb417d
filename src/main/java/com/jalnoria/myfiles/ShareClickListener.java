/*
 * Share button handler for the image preview sheet: it passes the stored path to
 * importantFileListActivity.shareFile with the adapter's activity as context.
 */
package com.jalnoria.myfiles;

public final class ShareClickListener implements android.view.View.OnClickListener {

    public final com.jalnoria.myfiles.importantFileListActivity.ImportantFileAdapter holder;

    public final String path;

    @Override
    public final void onClick(android.view.View view) {
        importantFileListActivity.shareFile(holder.activity, path);
    }

    public ShareClickListener(com.jalnoria.myfiles.importantFileListActivity.ImportantFileAdapter holder, String path) {
        this.holder = holder;
        this.path = path;
    }
}
