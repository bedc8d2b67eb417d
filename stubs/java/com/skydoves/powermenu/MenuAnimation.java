// Stand-in for com.skydoves.powermenu.MenuAnimation: how a PowerMenu pops up, as a framework window animation.
package com.skydoves.powermenu;

public enum MenuAnimation {
    SHOWUP_TOP_LEFT(android.R.style.Animation_Dialog);

    final int style;

    MenuAnimation(int style) {
        this.style = style;
    }
}
