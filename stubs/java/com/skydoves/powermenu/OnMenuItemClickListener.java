// Stand-in for com.skydoves.powermenu.OnMenuItemClickListener: told which row of a PowerMenu was clicked.
package com.skydoves.powermenu;

public interface OnMenuItemClickListener<T> {
    void onItemClick(int position, T item);
}
