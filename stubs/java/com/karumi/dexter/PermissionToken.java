// Stand-in for Dexter's PermissionToken: after the rationale, lets the request go on to the platform.
package com.karumi.dexter;

public final class PermissionToken {
    private final Dexter request;

    PermissionToken(Dexter request) {
        this.request = request;
    }

    public void continuePermissionRequest() {
        request.askMissing();
    }
}
