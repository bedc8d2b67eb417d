package com.jalnoria.myfiles;

import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import java.util.List;

import app.filemanager.MediaScanTask;

/**
 * Answers the storage permission request. With every permission granted, the document scan and
 * then the picture scan run on a background thread. A permanently denied permission shows the
 * dialog that leads to the app settings. A rationale request just lets the request go on.
 */
public final class StoragePermissionListener implements MultiplePermissionsListener {
    public final MainActivity activity;

    public StoragePermissionListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionsChecked(MultiplePermissionsReport report) {
        if (report.areAllPermissionsGranted()) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    new MediaScanTask(activity).run();
                    activity.scanImages();
                }
            }).start();
        }
        if (report.isAnyPermissionPermanentlyDenied()) {
            MainActivity.showPermissionDialog(activity);
        }
    }

    @Override
    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
        token.continuePermissionRequest();
    }
}
