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
        // Enters selection mode and swaps the details bar for the delete panel before the rows are rebound.
        holder.activity.selectionMode = true;
        holder.activity.binding.clDetails.setVisibility(View.GONE);
        holder.activity.binding.clDeletePanel.setVisibility(View.VISIBLE);
        holder.notifyDataSetChanged();
        // Returning true consumes the long press, so no click follows it.
        return true;
    }
}
