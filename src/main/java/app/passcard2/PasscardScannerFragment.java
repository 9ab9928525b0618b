/*
 * Runs a continuous QR and Code 39 camera scanner beneath a scrolling banner of pass cards. A scan
 * counts only when the card selected in the adapter is also the card at rest in the banner. The
 * banner's scroll listener and onViewCreated keep the resting card's id in dataId and copy its
 * details into preferences, while the adapter's onItemSelected sets selectedPasscardId. Decoded
 * results arrive through PasscardBarcodeCallback and dispatchBarcodeResult, and the scanned flag
 * lets at most one through until restartScan or onPause clears it. The list, position and fromHome
 * setters must be called before the view is created.
 */
package app.passcard2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.home.HomeFragment;
import app.passcard3.PassCardAdapter;
import app.passcard3.PassCardAdapter2;

import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.DefaultDecoderFactory;
import com.journeyapps.barcodescanner.BarcodeResult;

import com.bookfastpos.jumpclub.R;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.journeyapps.barcodescanner.ViewfinderView;

import config.AppConfig;

import com.google.zxing.BarcodeFormat;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import util.PrefUtil;

public class PasscardScannerFragment extends PasscardScanFragment {

    private final static String SIMPLE_NAME = PasscardScannerFragment.class.getSimpleName();
    protected boolean scanned = false;
    /**
     * Static, so it outlives this instance: a scanner created again starts with the position where
     * the last banner came to rest.
     */
    private static int lastVisiblePosition = 0;
    /**
     * Id of the card the adapter last reported as selected, or of the only card;
     * handleBarcodeResult compares it with dataId.
     */
    private String selectedPasscardId = "";
    private boolean isDataPast;
    private ArrayList<PassCardAdapter.PassCard> passcards;
    private PassCardAdapter2 passcardAdapter;
    private boolean fromHome;
    private DecoratedBarcodeView barcodeView;
    private ViewfinderView viewfinderView;

    /**
     * Index into passcards. The banner's adapter positions run one ahead, so index 2 is scrolled
     * to and clicked as adapter position 3, and position 3 from onItemSelected is stored back as
     * 2.
     */
    private int selectedPosition;
    /**
     * Id of the card at rest, using the same rule as selectedPasscardId: pass id for unlimited
     * cards, counting store id otherwise. It is kept across view recreation, which stops
     * onViewCreated from refilling it.
     */
    private String passcardId = "";
    String scanResult = null;
    private Context context;

    private BarcodeCallback barcodeCallback = new PasscardBarcodeCallback(this);

    public PasscardScannerFragment(Boolean isDataPast, ArrayList<PassCardAdapter.PassCard> passcards) {
        this.isDataPast = isDataPast;
        this.passcards = passcards;
    }

    private static void scrollToFirst(RecyclerView rv) {
        rv.smoothScrollToPosition(1);
    }

    private void scrollToSelected(RecyclerView rv) {
        rv.smoothScrollToPosition(selectedPosition + 1);
    }

    // Scans only count while the selected card is the one shown in the banner.
    private void handleBarcodeResult(BarcodeResult result) {
        Log.e("TEST", selectedPasscardId + " | " + dataId);
        if (!this.selectedPasscardId.equals(dataId)) return;
        // decodeContinuous keeps reporting a code while it stays in view; this latch lets only the
        // first result through.
        if (this.scanned) return;
        this.scanned = true;
        // With isDataPast set, the fixed result "2" is sent whatever the code held; otherwise the
        // decoded text is sent, with null or empty text sent as an empty string.
        if (this.isDataPast) {
            this.scanResult = "2";
        } else {
            this.scanResult = !TextUtils.isEmpty(result.getText()) ? result.getText() : "";
        }
        sendScanResult(this.scanResult);
    }

    private void clickSelectedTicket(RecyclerView rv) {
        try {
            // The holder exists only while that position is laid out; when it does not, the null
            // dereference lands in the catch and nothing is clicked.
            RecyclerView.ViewHolder viewHolder = rv.findViewHolderForAdapterPosition(selectedPosition + 1);
            View ticket = viewHolder.itemView.findViewById(R.id.layout_ticket);
            if (ticket != null) {
                ticket.performClick();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private static void scrollToMax(RecyclerView rv) {
        rv.smoothScrollToPosition(HomeFragment.pageCounter + 1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qr_passcard, container, false);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        barcodeView.pause();
        // Cleared on pause so the camera accepts a new code after resume, even if a scan was
        // latched before.
        scanned = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        barcodeView.resume();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        boolean createAdapterFirstTime = false;

        barcodeView = view.findViewById(R.id.barcode_scanner);
        // The decoder recognises only these two formats; codes in any other format are never
        // reported to the callback.
        List formats = Arrays.asList(BarcodeFormat.QR_CODE, BarcodeFormat.CODE_39);
        barcodeView.getBarcodeView().setDecoderFactory(new DefaultDecoderFactory(formats));
        barcodeView.initializeFromIntent(getActivity().getIntent());
        barcodeView.decodeContinuous(this.barcodeCallback);
        barcodeView.setStatusText("");
        viewfinderView = barcodeView.getViewFinder();
        viewfinderView.setVisibility(View.INVISIBLE);

        // The adapter survives view recreation because the host reuses this fragment instance. A
        // reused adapter only gets the new child fragment manager, and createAdapterFirstTime
        // stays false, so the scroll to the first card is not repeated.
        if (passcardAdapter == null) {
            passcardAdapter = new PassCardAdapter2(getContext(), getChildFragmentManager()) {
                @Override
                public void onItemSelected(PassCardAdapter.PassCard passCard, int position) {
                    if (passCard.getUsageType().toString().equals("unlimited")) {
                        selectedPasscardId = passCard.getPassId();
                    } else {
                        selectedPasscardId = passCard.getCountingPasscardStoreId();
                    }

                    // Adapter positions are one ahead of list indexes, so position 1 becomes index
                    // 0.
                    selectedPosition = position - 1;
                }
            };
            createAdapterFirstTime = true;
        } else {
            passcardAdapter.setFragmentManager(getChildFragmentManager());
        }

        RecyclerView rv = view.findViewById(R.id.recycler_card_banner);
        rv.setAdapter(passcardAdapter);

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 當停止滑動時
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // findFirstVisibleItemPosition returns -1 when nothing is laid out. That case,
                    // and any index past the end of the list, is skipped and leaves the stored
                    // values untouched.
                    lastVisiblePosition = layoutManager.findFirstVisibleItemPosition();
                    if (lastVisiblePosition != -1
                            && lastVisiblePosition < passcards.size()) {
                        AppConfig.passcardPosition = lastVisiblePosition;
                        if (passcards.get(lastVisiblePosition).getUsageType().toString().equals("unlimited")) {
                            passcardId = passcards.get(lastVisiblePosition).getPassId();
                        } else {
                            passcardId = passcards.get(lastVisiblePosition).getCountingPasscardStoreId();
                            // "#.#" keeps at most one decimal and drops a zero one, so 3.0 is
                            // stored as "3" and 4.56 as "4.6". Only counting cards write this key.
                            DecimalFormat decimalFormat = new DecimalFormat("#.#");
                            double amt = passcards.get(lastVisiblePosition).getRemainingAmount();
                            PrefUtil.putValue(getContext(), "passcard_remainAmt", String.valueOf(decimalFormat.format(amt)), "string");
                        }
                        PrefUtil.putValue(getContext(), "passcard_type", passcards.get(lastVisiblePosition).getUsageType().toString(), "string");
                        PrefUtil.putValue(getContext(), "passcard_id", passcardId, "string");
                        PrefUtil.putValue(getContext(), "passcard_name", passcards.get(lastVisiblePosition).getTitle(),"string");
                        PrefUtil.putValue(getContext(), "passcard_startDate", passcards.get(lastVisiblePosition).getStartTime(),"string");
                        dataId = passcardId;
                        PrefUtil.putValue(context, "passcard_scroll_position",  String.valueOf(lastVisiblePosition), "string");
                    }
                }
            }
        });

        // Written before any scroll settles, so this is the static value left by the previous
        // banner, or 0.
        PrefUtil.putValue(context, "passcard_scroll_position",  String.valueOf(lastVisiblePosition), "string");

        // Only a new adapter opened from home scrolls to the first card; the 200 ms delay gives
        // the banner time to lay out.
        if (createAdapterFirstTime && fromHome) {
            rv.postDelayed(() -> scrollToFirst(rv), 200);
        }

        if (!fromHome) {
            rv.postDelayed(() -> scrollToSelected(rv), 200);
            // The click waits 1000 ms so that the scroll started at 200 ms has time to bring the
            // selected card into view.
            rv.postDelayed(() -> clickSelectedTicket(rv), 1000);
        } else if (HomeFragment.pageCounter >= 0) {
            rv.postDelayed(() -> scrollToMax(rv), 200);
        }

        if (passcardId == null) {
            passcardId = "";
        }
        // A fresh instance has no resting card yet, so the card at selectedPosition supplies the
        // id and preferences; selectedPosition must lie within the list.
        if (passcardId.equals("")) {
            if (passcards.get(selectedPosition).getUsageType().toString().equals("unlimited")) {
                passcardId = passcards.get(selectedPosition).getPassId();
            } else {
                passcardId = passcards.get(selectedPosition).getCountingPasscardStoreId();
                DecimalFormat decimalFormat = new DecimalFormat("#.#");
                double amt = passcards.get(selectedPosition).getRemainingAmount();
                PrefUtil.putValue(getContext(), "passcard_remainAmt", String.valueOf(decimalFormat.format(amt)), "string");
            }
            PrefUtil.putValue(getContext(), "passcard_type", passcards.get(selectedPosition).getUsageType().toString(), "string");
            PrefUtil.putValue(getContext(), "passcard_id", passcardId, "string");
            PrefUtil.putValue(getContext(), "passcard_name", passcards.get(selectedPosition).getTitle(),"string");
            PrefUtil.putValue(getContext(), "passcard_startDate", passcards.get(selectedPosition).getStartTime(),"string");
        }

        // With one card the banner never scrolls, so the selected id is set here, and the card id
        // with it (a scanner opened again may hold another card's), so that scans pass the check
        // in handleBarcodeResult.
        if (passcards.size() == 1) {
            if (passcards.get(selectedPosition).getUsageType().toString().equals("unlimited")) {
                selectedPasscardId = passcards.get(selectedPosition).getPassId();
            } else {
                selectedPasscardId = passcards.get(selectedPosition).getCountingPasscardStoreId();
            }
            passcardId = selectedPasscardId;
            PrefUtil.putValue(getContext(), "passcard_type", passcards.get(selectedPosition).getUsageType().toString(), "string");
            PrefUtil.putValue(getContext(), "passcard_id", passcardId, "string");
            PrefUtil.putValue(getContext(), "passcard_name", passcards.get(selectedPosition).getTitle(),"string");
            PrefUtil.putValue(getContext(), "passcard_startDate", passcards.get(selectedPosition).getStartTime(),"string");
        }

        // Until the banner settles, scans are matched against this id.
        dataId = passcardId;

        passcardAdapter.updateItems(passcards);
    }

    @Override
    protected void restartScan() {
        this.scanned = false;
    }

    @Override
    protected void onScanFinished() {
        // With isDataPast set, "2" is sent again and the latch is left as it is. Otherwise the
        // latch is set so no further result goes through, HomeFragment's handler gets an empty
        // message with what -1, and the activity goes back.
        if (this.isDataPast) {
            this.scanResult = "2";
            sendScanResult("2");
        } else {
            this.scanned = true;
            HomeFragment.messageHandler.sendEmptyMessage(-1);
            getActivity().onBackPressed();
        }
    }

    public void setFromHome(boolean fromHome) {
        this.fromHome = fromHome;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public void setPasscards(ArrayList<PassCardAdapter.PassCard> passcards) {
        this.passcards = passcards;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Static bridge that lets PasscardBarcodeCallback, a separate class, reach the private
     * handleBarcodeResult.
     */
    public static void dispatchBarcodeResult(PasscardScannerFragment result, BarcodeResult it) {
        result.handleBarcodeResult(it);
    }
}
