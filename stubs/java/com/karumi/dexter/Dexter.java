// Stand-in for Dexter (com.karumi.dexter): checks permissions with the platform, asks for the missing ones through DexterActivity, and reports to the listener.
package com.karumi.dexter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.ArrayList;
import java.util.List;

public final class Dexter {
    /** The request waiting for DexterActivity's answer; one at a time. */
    static Dexter ongoing;

    private final Context context;
    private final List<String> missing = new ArrayList<>();
    private String[] permissions = new String[0];
    private MultiplePermissionsListener listener;
    private PermissionRequestErrorListener errorListener;
    private MultiplePermissionsReport report;
    private Activity activity;

    private Dexter(Context context) {
        this.context = context;
    }

    public static Dexter withContext(Context context) {
        return new Dexter(context);
    }

    public Dexter withPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    public Dexter withListener(MultiplePermissionsListener listener) {
        this.listener = listener;
        return this;
    }

    public Dexter withErrorListener(PermissionRequestErrorListener errorListener) {
        this.errorListener = errorListener;
        return this;
    }

    /** The answers already come on the thread that called check (the main thread). */
    public Dexter onSameThread() {
        return this;
    }

    public void check() {
        if (permissions.length == 0) {
            errorListener.onError(DexterError.NO_PERMISSIONS_REQUESTED);
            return;
        }
        if (ongoing != null) {
            errorListener.onError(DexterError.REQUEST_ONGOING);
            return;
        }
        report = new MultiplePermissionsReport(permissions.length);
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED) report.granted++;
            else missing.add(permission);
        }
        if (missing.isEmpty()) {
            listener.onPermissionsChecked(report);
            return;
        }
        ongoing = this;
        Intent intent = new Intent(context, DexterActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    // DexterActivity is up: permissions refused before get the rationale first, else they are asked for
    void onActivityReady(Activity activity) {
        this.activity = activity;
        List<PermissionRequest> refusedBefore = new ArrayList<>();
        for (String permission : missing) {
            if (activity.shouldShowRequestPermissionRationale(permission)) refusedBefore.add(new PermissionRequest(permission));
        }
        if (refusedBefore.isEmpty()) askMissing();
        else listener.onPermissionRationaleShouldBeShown(refusedBefore, new PermissionToken(this));
    }

    void askMissing() {
        activity.requestPermissions(missing.toArray(new String[0]), 42);
    }

    // A denied permission whose rationale the platform no longer offers is permanently denied
    void onResult(Activity activity, String[] names, int[] results) {
        for (int i = 0; i < names.length; i++) {
            if (results[i] == PackageManager.PERMISSION_GRANTED) report.granted++;
            else if (!activity.shouldShowRequestPermissionRationale(names[i])) report.permanentlyDenied++;
        }
        ongoing = null;
        activity.finish();
        listener.onPermissionsChecked(report);
    }
}
