// Stand-in for the app store's ReviewInfo: a() is the store's confirmation intent, b() tells that no dialog is needed. No store here, so none is ever made.
package com.google.android.play.core.review;

import android.app.PendingIntent;

public abstract class ReviewInfo {
    public abstract PendingIntent a();

    public abstract boolean b();
}
