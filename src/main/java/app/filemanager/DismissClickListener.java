/*
 * Dialog button listener that cancels its dialog, whichever button was pressed.
 */
package app.filemanager;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
	@Override
	public final void onClick(DialogInterface dialogInterface, int which) {
		dialogInterface.cancel();
	}
}
