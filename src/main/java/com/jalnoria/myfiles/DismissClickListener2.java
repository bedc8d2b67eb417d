/*
 * Closes the given dialog whenever the view it is attached to is clicked, and holds no other
 * state.
 */
package com.jalnoria.myfiles;

import android.app.Dialog;
import android.view.View;

public final class DismissClickListener2 implements View.OnClickListener {
    public final Dialog dialog;
    public DismissClickListener2( Dialog dialog ) {
        this.dialog = dialog;
    }
    
    @Override
    public void onClick( final View v ) {
        dialog.dismiss();
    }
}
