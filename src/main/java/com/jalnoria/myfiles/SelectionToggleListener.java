/*
 * Keeps the file list's selection in step with a row's checkbox when clicked. A checked box adds
 * the item to the activity's selected files and raises the adapter's count, an unchecked one
 * removes the item by path and lowers it, and either way the count label is refreshed.
 */
package com.jalnoria.myfiles;

public final class SelectionToggleListener implements android.view.View.OnClickListener {

    public final com.jalnoria.myfiles.FileListActivity.FileListAdapter holder;

    public final com.jalnoria.myfiles.FileListActivity.FileListAdapter.FileViewHolder viewHolder;

    public final app.filemanager.FileItem item;

    @Override
    public final void onClick(android.view.View view0) {
        if (viewHolder.checkBox.isChecked()) {
            holder.activity.selectedFiles.add(item);
            ++ holder.selectedCount;
            holder.activity.binding.tvFilesSelected.setText(holder.selectedCount + "");
            return;
        }

        FileListActivity.removeFromSelection(holder.activity, item.path);
        -- holder.selectedCount;

        // The count never goes below zero: unchecking at 0 gives -1, which is reset to 0.
        if (holder.selectedCount<=0) {
            holder.selectedCount = 0;
        }

        holder.activity.binding.tvFilesSelected.setText(holder.selectedCount + "");
    }

    public SelectionToggleListener(app.filemanager.FileItem item, com.jalnoria.myfiles.FileListActivity.FileListAdapter.FileViewHolder viewHolder, com.jalnoria.myfiles.FileListActivity.FileListAdapter holder) {
        this.item = item;
        this.viewHolder = viewHolder;
        this.holder = holder;
    }
}
