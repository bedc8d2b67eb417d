/*
 * Dialog listener that closes the dialog and opens the system application-details settings screen
 * for this app. The screen is started for a result with request code 101, so the activity can
 * react when the user comes back.
 */
package app.filemanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.jalnoria.myfiles.MainActivity;

public final class OpenSettingsClickListener implements DialogInterface.OnClickListener {
	public final MainActivity activity;

	public OpenSettingsClickListener(MainActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.cancel();
		Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
		Uri uri = Uri.fromParts("package", this.activity.getPackageName(), null);
		intent.setData(uri);
		this.activity.startActivityForResult(intent, 101);
	}
}
