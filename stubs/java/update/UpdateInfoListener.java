// Stand-in for the in-app update check's result listener: with no store, the availability is only logged; no update flow is started.
package update;

import android.util.Log;

import eu.dkaratzas.android.inapp.update.InAppUpdateManager;
import tasks.TaskSuccessListener;

public final class UpdateInfoListener implements TaskSuccessListener<Integer> {
    private final InAppUpdateManager manager;

    public UpdateInfoListener(InAppUpdateManager manager, boolean startUpdate) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Integer availability) {
        Log.i("InAppUpdateManager", "update availability " + availability + " (mode " + manager.d + ")");
    }
}
