/*
 * Forwards every BarcodeResult the scanner view delivers to the ScannerFragment given at
 * construction, through its static dispatchBarcodeResult, which reaches the private handler.
 */
package app.passcard2;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

public final class ScannerBarcodeCallback implements BarcodeCallback {

    public final ScannerFragment scanner;

    public ScannerBarcodeCallback(ScannerFragment scannerFragment) {
        scanner = scannerFragment;
    }

    @Override
    public final void barcodeResult(BarcodeResult it) {
        ScannerFragment.dispatchBarcodeResult(this.scanner, it);
    }
}
