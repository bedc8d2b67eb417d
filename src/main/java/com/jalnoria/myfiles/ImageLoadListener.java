/*
 * Loader callback for one row of the important-file list: whether the image loads or fails, it
 * hides that row's progress bar, so the spinner never outlives the attempt. The loaded drawable
 * itself is not used here.
 */
package com.jalnoria.myfiles;

import android.graphics.drawable.Drawable;

import loader.LoadCallback;

public final class ImageLoadListener implements LoadCallback<Drawable> {

    public final com.jalnoria.myfiles.importantFileListActivity.ImportantFileAdapter.FileViewHolder holder;

    @Override
    public final void onResourceReady(Drawable drawable) {
        holder.progressBar.setVisibility(android.view.View.GONE);
    }

    @Override
    public final void onLoadFailed() {
        holder.progressBar.setVisibility(android.view.View.GONE);
    }

    public ImageLoadListener(com.jalnoria.myfiles.importantFileListActivity.ImportantFileAdapter.FileViewHolder holder) {
        this.holder = holder;
    }
}
