package com.jalnoria.myfiles;

import android.graphics.drawable.Drawable;
import android.view.View;

public final class ThumbnailLoadListener implements a3.f_2<Drawable> {
    public final FileListActivity.FileListAdapter.FileViewHolder holder;

    public ThumbnailLoadListener(FileListActivity.FileListAdapter.FileViewHolder viewHolder) {
        this.holder = viewHolder;
    }

    /**
     * Both callbacks hide the placeholder, and the drawable passed to b is not used.
     */
    @Override
    public final void c() {
        holder.placeholder.setVisibility(View.GONE);
    }

    @Override
    public final void b(Drawable drawable) {
        holder.placeholder.setVisibility(View.GONE);
    }
}
