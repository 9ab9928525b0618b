/*
 * Fills a popup's RecyclerView with one card per gift from a GiftPopupResponse, with an empty
 * spacer item before the first card and after the last. Type 0 items are gift cards showing title,
 * description and end time. Type 1 items are spacers whose width is worked out from the screen
 * width so that a card sits between them. Tapping either kind dismisses the PopupWindow passed in
 * and records an analytics event. Tapping a card then opens the gift box through MainActivity, so
 * the activity given must be a MainActivity.
 */
package app.passcard3;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import analytics.Analytics;
import analytics.AnalyticsEvent;

import com.bookfastpos.jumpclub.R;
import com.galdetia.doraemon.MainActivity;
import com.galdetia.doraemon.data.response.gift.GiftPopupResponse;

public class GiftPopupAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public final String tag = "ListAdapter_PopupGiftList";

    private Activity activity;
    private PopupWindow popup;
    private GiftPopupResponse giftData;

    public GiftPopupAdapter(Activity activity, PopupWindow popup, GiftPopupResponse giftData) {
        this.activity = activity;
        this.popup = popup;
        this.giftData = giftData;
    }

    @Override
    public int getItemCount() {
        // Two extra slots hold the leading and trailing spacers, so an empty gift list still gives
        // 2 items, both of them spacers.
        return giftData.getGiftList().size() + 2;
    }

    @Override
    public int getItemViewType(int position) {

        // The first and last positions are spacers (type 1), and every position between them is a
        // gift card (type 0); with 3 gifts, positions 0 and 4 are spacers and 1 to 3 are cards.
        if (position == 0 || position == getItemCount() - 1) {
            return 1;
        }

        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int viewType = holder.getItemViewType();

        switch (viewType) {
            case 0:
                GiftViewHolder giftHolder = (GiftViewHolder) holder;
                // Positions are shifted by one because of the leading spacer, so position 1 shows
                // gift index 0 and the last card shows the last gift.
                giftHolder.titleView.setText(giftData.getGiftList().get(position - 1).getTitle());
                giftHolder.descriptionView.setText(giftData.getGiftList().get(position - 1).getDescription());
                giftHolder.endTimeView.setText(giftData.getGiftList().get(position - 1).getEndTime());

                giftHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popup.dismiss();
                        Analytics.getInstance().getTracker().track(AnalyticsEvent.CourseMain_GiftCard);
                        ((MainActivity) activity).showGiftBox();
                    }
                });
                break;
            case 1:
                GiftSideViewHolder sideHolder = (GiftSideViewHolder) holder;

                ViewGroup.LayoutParams params = sideHolder.layout.getLayoutParams();
                WindowManager windowManager = activity.getWindowManager();
                // Each spacer gets half the width left over after one card and its margins, so two
                // spacers and one card span the screen; a 1080 px screen and a 900 px dimension
                // give (1080 - 900) / 2 = 90 px, and integer division drops an odd half pixel.
                params.width = (int) (windowManager.getDefaultDisplay().getWidth() - activity.getResources().getDimension(R.dimen.gift_card_width_with_margin)) / 2;
                sideHolder.layout.setLayoutParams(params);

                // Tapping the space beside the card closes the popup without opening the gift box,
                // and it is tracked with a separate close event.
                sideHolder.layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        popup.dismiss();
                        Analytics.getInstance().getTracker().track(AnalyticsEvent.CourseMain_GiftCard_Close);
                    }
                });
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder holder = null;
        // getItemViewType only yields 0 or 1, so every view type reaches one of these cases.
        switch (viewType) {
            case 0:
                // Inflating with attachToRoot false leaves it to RecyclerView to add the view to
                // the parent.
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup_gift_list, parent, false);
                holder = new GiftViewHolder(view);
                break;
            case 1:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_popup_gift_side, parent, false);
                holder = new GiftSideViewHolder(view);
                break;
        }

        return holder;
    }

    /**
     * Spacer item; onBindViewHolder sets the width of its root layout on every bind.
     */
    public class GiftSideViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout layout;

        public GiftSideViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.item_layout);
        }
    }

    public class GiftViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout layout;
        public TextView titleView;
        public TextView descriptionView;
        public TextView endTimeView;

        public GiftViewHolder(View itemView) {
            super(itemView);
            layout = itemView.findViewById(R.id.item_layout);
            titleView = itemView.findViewById(R.id.item_title);
            descriptionView = itemView.findViewById(R.id.item_description);
            endTimeView = itemView.findViewById(R.id.item_endtime);
        }
    }
}
