package app.passcard2;

import barcode.ScanCallback;
import barcode.ScanCallbacks;
import barcode.ScanResult;

import java.util.List;

/**
 * Sends decoded results from the barcode view to the pass card scanner fragment.
 */
public final class PasscardBarcodeCallback implements ScanCallback {

    public final PasscardScannerFragment scanner;

    public PasscardBarcodeCallback(PasscardScannerFragment passcardScannerFragment) {
        scanner = passcardScannerFragment;
    }

    @Override
    public void onPossiblePoints(List list) {
        ScanCallbacks.onPossiblePoints(this, list);
    }

    @Override
    public final void onResult(ScanResult it) {
        // Goes through the static dispatcher so the fragment's private handler can be reached.
        PasscardScannerFragment.dispatchBarcodeResult(this.scanner, it);
    }
}
