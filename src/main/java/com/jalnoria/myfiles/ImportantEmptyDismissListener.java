/*
 * Dismiss listener that does nothing; the image preview sheet is given it.
 */
package com.jalnoria.myfiles;

public final class ImportantEmptyDismissListener implements android.content.DialogInterface.OnDismissListener {

    @Override
    public final void onDismiss(android.content.DialogInterface dialogInterface) {

    }
}
