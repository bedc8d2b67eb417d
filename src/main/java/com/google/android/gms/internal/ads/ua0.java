package com.google.android.gms.internal.ads;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import databinding.HomeActivityBinding;

/**
 * View binding of activity_main: a the root view, b the drawer layout, c the included home
 * screen's binding, d the navigation drawer.
 */
public final class ua0 {
    public final DrawerLayout a;
    public final DrawerLayout b;
    public final HomeActivityBinding c;
    public final NavigationView d;

    public ua0(DrawerLayout a, DrawerLayout b, HomeActivityBinding c, NavigationView d) {
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
    }
}
