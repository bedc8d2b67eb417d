package filemanager;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * The "Install" button of the dialog shown when no app opens a file: closes the dialog and opens
 * the store's search for an office app, or says that there is no store.
 */
public final class InstallListener implements SweetAlertDialog.OnSweetClickListener {

    public final Activity activity;

    public InstallListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(SweetAlertDialog dialog) {
        dialog.dismiss();
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=SmartOffice")));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "No app store found", Toast.LENGTH_SHORT).show();
        }
    }
}
