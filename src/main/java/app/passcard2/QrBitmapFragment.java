/*
 * Shows the pass cards in a banner built by QrTicketAdapter and writes the type and id of the card
 * that comes to rest into preferences. The selected id comes first from the DATA_ID argument read
 * in onAttach. If that is empty it comes from the card at initialPosition, and after that from
 * each settled scroll. setInitialPosition and setFromHome must be called before the view is
 * created, because onViewCreated reads both.
 */
package app.passcard2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.passcard3.PassCardAdapter;
import app.passcard3.QrTicketAdapter;

import com.bookfastpos.jumpclub.R;
import com.galdetia.doraemon.MainActivity;

import config.AppConfig;

import java.text.DecimalFormat;
import java.util.ArrayList;

import util.PrefUtil;
import util.ScreenBrightness;

public class QrBitmapFragment extends Fragment {

    private String selectedId;

    /**
     * Last position the banner settled at. It starts at 0, so the first write of
     * passcard_scroll_position is 0 unless this instance was shown before.
     */
    private int lastScrollPosition;
    private ArrayList<PassCardAdapter.PassCard> passcards;
    private boolean fromHome;
    private int initialPosition;
    private int originalBrightness;

    public QrBitmapFragment(ArrayList<PassCardAdapter.PassCard> passcards) {
        this.passcards = passcards;
    }

    private void scrollToInitialPosition(RecyclerView rv) {
        rv.smoothScrollToPosition(initialPosition);
    }

    // Puts back the brightness read in onAttach.
    @Override
    public void onPause() {
        super.onPause();
        ScreenBrightness.setBrightness(getActivity(), originalBrightness);
    }

    // Full screen brightness while this fragment is shown.
    @Override
    public void onResume() {
        super.onResume();
        ScreenBrightness.setBrightness(getActivity(), 255);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_qr_bitmap, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Selection is ignored here; the card at rest in the banner is tracked by the scroll
        // listener instead.
        QrTicketAdapter cardAdapter = new QrTicketAdapter(getContext(), getChildFragmentManager(), passcards) {
            @Override
            public void onItemSelected(PassCardAdapter.PassCard passCard, int position) {
            }
        };

        RecyclerView rv = view.findViewById(R.id.recycler_card_banner);
        rv.setAdapter(cardAdapter);

        rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // 當停止滑動時
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                    // Takes the last visible item as the current card, where the scanner banner
                    // takes the first.
                    int currentScrollPosition = layoutManager.findLastVisibleItemPosition();

                    // Only a change of position is recorded, so settling again on the same card
                    // writes nothing but the scroll position. A -1 from an empty layout passes
                    // this check and is stored in AppConfig.passcardPosition before the inner
                    // check skips the card lookup.
                    if (lastScrollPosition != currentScrollPosition
                            && currentScrollPosition < passcards.size()) {
                        AppConfig.passcardPosition = currentScrollPosition;
                        if (currentScrollPosition != -1) {
                            if (passcards.get(currentScrollPosition).getUsageType().toString().equals("unlimited")) {
                                selectedId = passcards.get(currentScrollPosition).getPassId();
                            } else {
                                selectedId = passcards.get(currentScrollPosition).getCountingPasscardStoreId();
                                DecimalFormat decimalFormat = new DecimalFormat("#.#");
                                // Rounded to one decimal at most, as in the scanner banner; an
                                // unlimited card leaves the previous remaining amount in
                                // preferences.
                                double amt = passcards.get(currentScrollPosition).getRemainingAmount();
                                PrefUtil.putValue(getContext(), "passcard_remainAmt", String.valueOf(decimalFormat.format(amt)), "string");
                            }
                            PrefUtil.putValue(getContext(), "passcard_type", passcards.get(currentScrollPosition).getUsageType().toString(), "string");
                            PrefUtil.putValue(getContext(), "passcard_id", selectedId, "string");
                        }
                    }
                    // Updated even when the card lookup was skipped, so -1 or a position past the
                    // list can be stored and written below.
                    lastScrollPosition = currentScrollPosition;
                    PrefUtil.putValue(getContext(), "passcard_scroll_position", String.valueOf(lastScrollPosition), "string");
                }
            }
        });

        PrefUtil.putValue(getContext(), "passcard_scroll_position",  String.valueOf(lastScrollPosition), "string");

        if (!fromHome) {
            // When not opened from home, the banner moves to initialPosition after 500 ms of
            // layout time; from home it stays where it starts.
            rv.postDelayed(() -> scrollToInitialPosition(rv), 500);
        }

        if (!passcards.isEmpty()) {
            rv.setVisibility(View.VISIBLE);
        }

        if (selectedId == null) {
            selectedId = "";
        }
        // With no DATA_ID argument, the card at initialPosition supplies the id; initialPosition
        // must lie within the list.
        if (selectedId.equals("")) {
            if (passcards.get(initialPosition).getUsageType().toString().equals("unlimited")) {
                selectedId = passcards.get(initialPosition).getPassId();
            } else {
                selectedId = passcards.get(initialPosition).getCountingPasscardStoreId();
                DecimalFormat decimalFormat = new DecimalFormat("#.#");
                double amt = passcards.get(initialPosition).getRemainingAmount();
                PrefUtil.putValue(getContext(), "passcard_remainAmt", String.valueOf(decimalFormat.format(amt)), "string");
            }
            PrefUtil.putValue(getContext(), "passcard_type", passcards.get(initialPosition).getUsageType().toString(), "string");
            PrefUtil.putValue(getContext(), "passcard_id", selectedId, "string");
        }

        // With one card, the type and id are written again from initialPosition, even when DATA_ID
        // already gave the id.
        if (passcards.size() == 1) {
            PrefUtil.putValue(getContext(), "passcard_type", passcards.get(initialPosition).getUsageType().toString(), "string");
            PrefUtil.putValue(getContext(), "passcard_id", selectedId, "string");
        }
    }

    public void setFromHome(boolean fromHome) {
        this.fromHome = fromHome;
    }

    public void setInitialPosition(int initialPosition) {
        this.initialPosition = initialPosition;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        Bundle bundle = getArguments();

        if (bundle != null) {
            bundle.getStringArray("QRBitmapFragment");
            // Reads the first card, so an empty list throws here when arguments are present; a
            // card of either type takes the selected id from DATA_ID.
            if (passcards.get(0).getUsageType().toString().equals("unlimited")) {
                selectedId = bundle.getString("DATA_ID");
            } else {
                selectedId = bundle.getString("DATA_ID");
            }
        }
        // Read before onResume raises brightness to 255, so the saved level is the one in place
        // before this fragment showed.
        originalBrightness = ScreenBrightness.getBrightness(getContext());

        // The host must be MainActivity; any other context fails this cast.
        MainActivity main = (MainActivity) getContext();
        // Clicks on this view do nothing while the QR code is shown.
        main.noNetworkCancel.setOnClickListener(v -> {

        });
    }
}
