/*
 * Adapts the barcode library's callback interface to PasscardScannerFragment: each decoded result
 * the scanner view delivers is passed unchanged to the fragment's static dispatchBarcodeResult.
 */
package app.passcard2;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;

public final class PasscardBarcodeCallback implements BarcodeCallback {

    public final PasscardScannerFragment scanner;

    public PasscardBarcodeCallback(PasscardScannerFragment passcardScannerFragment) {
        scanner = passcardScannerFragment;
    }

    @Override
    public final void barcodeResult(BarcodeResult it) {
        PasscardScannerFragment.dispatchBarcodeResult(this.scanner, it);
    }
}
