package com.beldevo.superlive2.route;

/**
 * The native route observer of the app: the Flutter route "device/scan" opens the QR scan through it.
 */
public interface RouteTarget {
    default void startQrScan(int requestCode) {
        QrScanLauncher.INSTANCE.startQrScan(this, requestCode);
    }
}
