package com.jalnoria.myfiles;

import android.annotation.SuppressLint;
import android.view.View;

public final class SelectionLongClickListener implements View.OnLongClickListener {
    public final FileListActivity.FileListAdapter holder;

    public SelectionLongClickListener(FileListActivity.FileListAdapter holder) {
        this.holder = holder;
    }

    @SuppressLint("NotifyDataSetChanged")
    @Override
    public final boolean onLongClick(View view) {
        // Enters selection mode and swaps the normal bar for the selection bar before d is called.
        holder.activity.selectionMode = true;
        holder.activity.binding.normalBar.setVisibility(View.GONE);
        holder.activity.binding.selectionBar.setVisibility(View.VISIBLE);
        holder.d();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
