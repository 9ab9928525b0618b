/*
 * Runs a continuous QR and Code 39 camera scanner and sends the first decoded text through
 * sendScanResult, or the fixed result "2" when isPastData is set. Results arrive through
 * ScannerBarcodeCallback and dispatchBarcodeResult, and the scanned flag blocks later ones until
 * restartScan clears it. A second description line is shown only when isCheckOut is set.
 */
package app.passcard2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.journeyapps.barcodescanner.BarcodeResult;

import com.bookfastpos.jumpclub.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

import com.google.zxing.BarcodeFormat;

import app.home.HomeFragment;

import java.util.Arrays;
import java.util.List;

public class ScannerFragment extends PasscardScanFragment {

    private boolean isCheckOut;//判斷是否為退房資料
    private boolean isPastData;//判斷是否為過去資料
    /**
     * Unlike the pass card scanner, pausing does not clear this latch; only restartScan does.
     */
    protected boolean scanned = false;
    private DecoratedBarcodeView barcodeView;

    String scanResult = null;

    private BarcodeCallback barcodeCallback = new ScannerBarcodeCallback(this);

    /**
     * Both Booleans are unboxed into primitives, so a null argument throws here.
     */
    public ScannerFragment(Boolean isCheckOut, Boolean isPastData) {
        this.isCheckOut = isCheckOut;
        this.isPastData = isPastData;
    }

    private void handleBarcodeResult(BarcodeResult result) {
        if (this.scanned) return;

        this.scanned = true;
        if (this.isPastData) {
            this.scanResult = "2";
        } else {
            // Null or empty text is sent as an empty string.
            this.scanResult = !TextUtils.isEmpty(result.getText()) ? result.getText() : "";
        }
        sendScanResult(this.scanResult);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qr_scanner, container, false);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        barcodeView.pause();
    }

    @Override
    public void onResume() {
        super.onResume();
        barcodeView.resume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        barcodeView = view.findViewById(R.id.barcode_scanner);
        List formats = Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_39);
        barcodeView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(formats));
        barcodeView.initializeFromIntent(getActivity().getIntent());
        barcodeView.decodeContinuous(this.barcodeCallback);
        barcodeView.setStatusText("");
        ((TextView) view.findViewById(R.id.txt_top_description2)).setVisibility(isCheckOut ? 0 : View.INVISIBLE);
    }

    @Override
    protected void restartScan() {
        this.scanned = false;
    }

    @Override
    protected void onScanFinished() {
        // With isPastData set, "2" is sent again without touching the latch. Otherwise the latch
        // is set, HomeFragment's handler gets an empty message with what -1, and the activity goes
        // back.
        if (this.isPastData) {
            this.scanResult = "2";
            sendScanResult("2");
        } else {
            this.scanned = true;
            HomeFragment.messageHandler.sendEmptyMessage(-1);
            getActivity().onBackPressed();
        }
    }

    /**
     * Static bridge that lets ScannerBarcodeCallback reach the private handleBarcodeResult.
     */
    public static void dispatchBarcodeResult(ScannerFragment result, BarcodeResult it) {
        result.handleBarcodeResult(it);
    }
}
