// Stand-in for Dexter's PermissionRequestErrorListener: told when a request could not start.
package com.karumi.dexter.listener;

public interface PermissionRequestErrorListener {
    void onError(DexterError error);
}
