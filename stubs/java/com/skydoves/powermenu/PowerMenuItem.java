// Stand-in for com.skydoves.powermenu.PowerMenuItem: one row of a PowerMenu, a title with an optional icon.
package com.skydoves.powermenu;

public class PowerMenuItem {
    final CharSequence title;
    final int icon;

    public PowerMenuItem(CharSequence title) {
        this(title, 0);
    }

    public PowerMenuItem(CharSequence title, int icon) {
        this.title = title;
        this.icon = icon;
    }
}
