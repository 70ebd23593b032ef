/*
 * Receives BarcodeScanner events: onReady after b records a device, onStopped when stopScan drops
 * one.
 */
package app.scanner;

public abstract class ScannerCallback {
    public abstract void onReady();

    public abstract void onStopped();
}
