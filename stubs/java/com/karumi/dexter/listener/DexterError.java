// Stand-in for Dexter's DexterError: why a permission request could not start.
package com.karumi.dexter.listener;

public enum DexterError {
    REQUEST_ONGOING,
    NO_PERMISSIONS_REQUESTED
}
