package app.passcard2;

import barcode.ScanCallback;
import barcode.ScanCallbacks;
import barcode.ScanResult;

import java.util.List;

/**
 * Sends decoded results from the barcode view to the plain scanner fragment.
 */
public final class ScannerBarcodeCallback implements ScanCallback {

    public final ScannerFragment scanner;

    public ScannerBarcodeCallback(ScannerFragment scannerFragment) {
        scanner = scannerFragment;
    }

    @Override
    public void onPossiblePoints(List list) {
        ScanCallbacks.onPossiblePoints(this, list);
    }

    @Override
    public final void onResult(ScanResult it) {
        // Goes through the static dispatcher to reach the fragment's private handler.
        ScannerFragment.dispatchBarcodeResult(this.scanner, it);
    }
}
