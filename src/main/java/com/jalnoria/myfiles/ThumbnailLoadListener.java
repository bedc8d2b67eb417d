package com.jalnoria.myfiles;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class ThumbnailLoadListener implements loader.LoadCallback<Drawable> {
    public final FileListActivity.FileListAdapter.FileViewHolder holder;

    public ThumbnailLoadListener(FileListActivity.FileListAdapter.FileViewHolder viewHolder) {
        this.holder = viewHolder;
    }

    /**
     * Both callbacks hide the progress bar, and the drawable passed to onResourceReady is not used.
     */
    @Override
    public final void onLoadFailed() {
        holder.progressBar.setVisibility(View.GONE);
    }

    @Override
    public final void onResourceReady(Drawable drawable) {
        holder.progressBar.setVisibility(View.GONE);
    }
}
