// Stand-in for the in-app update manager: keeps the settings (e resume updates, d mode) and the store's update service b, which reports no update.
package eu.dkaratzas.android.inapp.update;

import android.app.Activity;

import update.AppUpdateService;

public class InAppUpdateManager {
    public static InAppUpdateManager i;
    public boolean e;
    public int d;
    public final AppUpdateService b = new AppUpdateService();

    public InAppUpdateManager(Activity activity) {
    }
}
