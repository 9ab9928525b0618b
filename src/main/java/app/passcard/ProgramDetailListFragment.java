/*
 * Lists the detail rows of one program on a pass card, with ProgramDetailLoader fetching and
 * building them. The card id, program id, period text and gift flag must be set before loadData,
 * because the loader reads them once, in its constructor, and starts the request there. Loaded
 * rows replace the adapter's items, and the loader's callbacks start and stop the base list's
 * loading indicator.
 */
package app.passcard;

import android.os.Bundle;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import app.passcard3.PasscardDetailAdapter;

import listing.BaseListFragment;

public class ProgramDetailListFragment extends BaseListFragment {
    private String cardId;
    private String programId;
    private String periodText;
    /**
     * The field is boxed, but it starts as false and is only changed through a primitive setter,
     * so it is never null when the loader unboxes it.
     */
    private Boolean gift = false;

    private PasscardDetailAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The adapter starts empty and is the same instance that getAdapter returns, so later
        // setItems calls update the list already on screen.
        adapter = new PasscardDetailAdapter(getChildFragmentManager(), new ArrayList<>());


    }

    @Override
    protected RecyclerView.Adapter getAdapter() {
        return adapter;
    }

    public void setGift(boolean gift) {
        this.gift = gift;
    }

    public void setCardId(String cardId) {
        this.cardId = cardId;
    }

    public void setPeriodText(String periodText) {
        this.periodText = periodText;
    }

    public void setProgramId(String programId) {
        this.programId = programId;
    }

    @Override
    public void loadData() {
        // The loader is not stored, because its constructor already performs the whole load. The
        // loader calls replace on the period text when the network is available, so that text must
        // not be null.
        ProgramDetailLoader loader = new ProgramDetailLoader(getContext(), cardId, programId, periodText, gift) {
            @Override
            public void onDetailLoaded(ArrayList<PasscardDetailAdapter.DetailItem> items) {
                stopLoading();
                adapter.setItems(items);
            }

            @Override
            public void onLoadFailed() {
                stopLoading();
            }

            @Override
            public void showLoading() {
                startLoading();
            }
        };
    }
}
