// Stand-in for Dexter's MultiplePermissionsReport: how many of the requested permissions were granted or permanently denied.
package com.karumi.dexter;

public final class MultiplePermissionsReport {
    private final int requested;
    int granted;
    int permanentlyDenied;

    MultiplePermissionsReport(int requested) {
        this.requested = requested;
    }

    public boolean areAllPermissionsGranted() {
        return granted == requested;
    }

    public boolean isAnyPermissionPermanentlyDenied() {
        return permanentlyDenied > 0;
    }
}
