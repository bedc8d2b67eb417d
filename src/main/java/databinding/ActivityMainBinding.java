package databinding;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

/**
 * View binding of activity_main: the root view, the drawer layout, the included home screen's
 * binding and the navigation drawer.
 */
public final class ActivityMainBinding {
    public final DrawerLayout rootView;
    public final DrawerLayout drawerLayout;
    public final HomeActivityBinding homeActivity;
    public final NavigationView navView;

    public ActivityMainBinding(DrawerLayout rootView, DrawerLayout drawerLayout, HomeActivityBinding homeActivity, NavigationView navView) {
        this.rootView = rootView;
        this.drawerLayout = drawerLayout;
        this.homeActivity = homeActivity;
        this.navView = navView;
    }
}
