/*
 * Shows a member's pass cards as a horizontal pager that moves one card at a time, with a mask
 * item at each end. setItems copies the given list and inserts a null at index 0, so an adapter
 * position indexes items directly and position items.size() is the trailing mask. getItemViewType
 * returns layout resource ids, which onCreateViewHolder inflates and onBindViewHolder dispatches
 * on. The v3 layout goes through bindTicketHolder and then bindCardHolder, which adds amounts and
 * a status mask. selectedPosition, set on a tap or forced when there is only one card, decides
 * which card shows its QR frame. The context must be an Activity, and only the two-argument
 * constructor sets the context field that bindCardHolder and showActionDialog read.
 */
package app.passcard3;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.DataAdapter;
import app.adapter.ListAdapterBase;
import config.AppConfig;
import dialog.ConfirmDialogFragment;
import dialog.DialogButton;
import info.EcInfoDialog;
import util.DrawableFactory;
import util.ViewStyler;

import com.bookfastpos.jumpclub.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galdetia.doraemon.MainActivity;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public abstract class PassCardAdapter2 extends ListAdapterBase implements DataAdapter<PassCardAdapter.PassCard> {

    // 狀態
    private boolean suspended;// 停卡中
    private boolean onLeave;// 請假中
    private DisplayMetrics metrics;//螢幕資料

    private List<PassCardAdapter.PassCard> items = new ArrayList<>();
    /**
     * -1 means no card has been chosen yet; otherwise it holds an adapter position, which equals
     * the card's index in items because of the leading null.
     */
    private int selectedPosition = -1;
    private FragmentManager fragmentManager;
    /**
     * Assigned only by the two-argument constructor; bindCardHolder, the detail button and
     * showActionDialog all read it.
     */
    private Context context;

    /**
     * The context is cast to Activity to read the default display's metrics once, and
     * TicketViewHolder computes card widths from these pixels.
     */
    public PassCardAdapter2(Context context) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Activity activity = (Activity) context;
        WindowManager windowManager = activity.getWindowManager();
        windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        metrics = displayMetrics;
    }

    /**
     * Keeps the text before the first space and turns dashes into slashes, so a value shaped like
     * "YYYY-MM-DD hh:mm" becomes "YYYY/MM/DD"; input with no space is returned whole with its
     * dashes replaced.
     */
    private String formatDate(String str) {
        String[] parts = str.split(" ");
        return parts[0].replace("-", "/");
    }

    //=================== InfoHolder ================================================================

    public class InfoViewHolder extends TicketViewHolder {
        private LinearLayout infoLayout;
        private View dividerLine;

        public InfoViewHolder(View itemView) {
            super(itemView);
            infoLayout = itemView.findViewById(R.id.item_info_layout);
            infoLayout.setEnabled(false);
            dividerLine = itemView.findViewById(R.id.item_info_divider_line);
        }
    }

    //=================== Card Holder ===============

    public class CardViewHolder extends TicketViewHolder {
        public CardViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Must call bindTicketHolder first, because this method then overwrites the content text, and
     * every branch at the end overwrites the mask visibility that bindTicketHolder chose.
     */
    private void bindCardHolder(CardViewHolder holder, int position) {
        bindTicketHolder(holder, position);

        PassCardAdapter.PassCard card = this.items.get(position);
        holder.deductionView.setText(card.getSubtitle());
        holder.deductionView.setVisibility(!TextUtils.isEmpty(card.getSubtitle()) ? View.VISIBLE : View.GONE);
        // The text colour comes from getPayTimeColor, which is used here as a colour int.
        holder.deductionView.setTextColor(card.getPayTimeColor());

        double density = context.getResources().getDisplayMetrics().density;

        int indexSize = 10;
        // Density picks the text sizes: above 2 gives 24/10, exactly 1.5 gives 18/10, and exactly
        // 2 gives 20/10; any other density keeps the sizes of 1.5.
        int digitSize = 18, textSize = 10;
        if (density > 2) {
            digitSize = 24;
            textSize = 10;
        }
        if (density == 1.5) {
            digitSize = 18;
            textSize = 10;
        }
        if (density == 2) {
            digitSize = 20;
            textSize = indexSize;
        }

        // "#.#" keeps at most one decimal and drops a trailing zero, so 4.0 prints "4" and 1.5
        // prints "1.5".
        DecimalFormat amountFormat = new DecimalFormat("#.#");
        SpannableStringBuilder content = new SpannableStringBuilder();
        String unit = card.getUnitText();
        switch (card.getUsageType()) {

            // Count cards show remaining plus inactive, so 3 remaining and 2 inactive display "5";
            // time cards show only the remaining amount, and neither count nor time content gets a
            // size span or the unit.
            case count:
                holder.tagView.setText(R.string.timecount_card_tag_count);
                content.append(amountFormat.format(card.getRemainingAmount() + card.getInactiveAmount()));
                break;
            case time:
                holder.tagView.setText(R.string.timecount_card_tag_time);
                content.append(amountFormat.format(card.getRemainingAmount()));
                break;
            // Unlimited cards show the duration large and " / unit" small; the separator is added
            // only when both parts exist, so a missing unit leaves the bare duration and a missing
            // duration leaves the bare unit.
            case unlimited:
                holder.tagView.setText(R.string.timecount_card_tag_unlimited);
                String value = card.getDurationText();
                if (!TextUtils.isEmpty(value)) {
                    content.append(value);
                    // Span sizes are in dp, set above from the density.
                    content.setSpan(new AbsoluteSizeSpan(digitSize, true), 0, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (!TextUtils.isEmpty(value) && !TextUtils.isEmpty(unit)) {
                    content.append(" / ");
                    // length - 3 is where the three-character " / " that was just appended begins,
                    // so only the separator gets the small size.
                    content.setSpan(new AbsoluteSizeSpan(textSize, true), content.length() - 3, content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if (!TextUtils.isEmpty(unit)) {
                    content.append(unit);
                    content.setSpan(new AbsoluteSizeSpan(textSize, true), content.length() - unit.length(), content.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                break;
        }
        holder.contentView.setText(content);

        // INVISIBLE rather than GONE keeps the line's space in the layout when there is no
        // inactive amount.
        if (card.getInactiveAmount() > 0) {
            holder.inactiveAmtView.setVisibility(View.VISIBLE);
            String inactiveText = holder.itemView.getContext().getString(R.string.timecount_card_inactive) + "  " + amountFormat.format(card.getInactiveAmount());
            holder.inactiveAmtView.setText(inactiveText);
            holder.inactiveAmtView.setTextColor(Color.parseColor(AppConfig.themeColor));
        } else {
            holder.inactiveAmtView.setVisibility(View.INVISIBLE);
        }

        // Both texts stay empty unless a branch below fills them, and the four-way check after the
        // branches maps the pair onto the mask.
        String status = "";
        String statusHint = "";

        // Suspension takes priority over leave, and both take priority over any payment or
        // activation state of the card.
        if (suspended) {// 停卡中
            status = holder.itemView.getContext().getString(R.string.passcard_status_notice_suspend);
            statusHint = holder.itemView.getContext().getString(R.string.passcard_status_hint_suspend);
        } else if (onLeave) {// 請假中
            status = holder.itemView.getContext().getString(R.string.passcard_status_notice_onleave);
            statusHint = holder.itemView.getContext().getString(R.string.passcard_status_hint_onleave);
        } else {

            if (!card.isPaid()) {// 繳款中

                if (card.getStatus().equals("paymentFail")) {
                    status = holder.itemView.getContext().getString(R.string.passcard_status_notice_paymentfail);
                    statusHint = holder.itemView.getContext().getString(R.string.passcard_status_hint_paymentfail);
                } else if (card.getStatus().equals("fail")) {
                    status = holder.itemView.getContext().getString(R.string.passcard_status_notice_fail);
                    statusHint = holder.itemView.getContext().getString(R.string.passcard_status_hint_fail);
                } else {

                    // Inactive cards and all non-unlimited cards get a notice only when the
                    // remaining amount is negative, shown as its absolute value (-2.5 shows as
                    // 2.5) with no hint; otherwise both texts stay empty and the mask is hidden.
                    if (card.isInactiveFlag() || !card.getUsageType().toString().equals("unlimited")) {
                        if (card.getRemainingAmount() < 0) {// 扣抵金額小於零
                            double remainAmount = Math.abs(card.getRemainingAmount());
                            status = String.format(holder.itemView.getContext().getString(R.string.passcard_status_notice_remainAmt), amountFormat.format(remainAmount));
                        }
                    } else {
                        // An active unlimited card always gets the active notice, while its hint
                        // depends on the start type; a null statusHint leaves the hint empty, so
                        // the status-only layout below is used.
                        status = holder.itemView.getContext().getString(R.string.passcard_status_notice_isActive);
                        if (card.getStatusHint() != null) {
                            if (card.getStatusHint().equals("IMMEDIATELY")) {// 立即啟用
                                statusHint = holder.itemView.getContext().getString(R.string.passcard_status_hint_isActive_immediately);
                            } else if (card.getStatusHint().equals("ATTEND")) {// 首次上課日
                                statusHint = holder.itemView.getContext().getString(R.string.passcard_status_hint_isActive);
                            } else if (card.getStatusHint().equals("BOOKING") || card.getStatusHint().equals("CUSTOM") || card.getStatusHint().equals("ADMIN_CUSTOM")) {
                                if (!TextUtils.isEmpty(card.getStartTime())) {
                                    statusHint = formatDate(card.getStartTime());
                                    statusHint += holder.itemView.getContext().getString(R.string.passcard_status_hint_isActive_booking);
                                }
                            } else if (!TextUtils.isEmpty(card.getStartTime())) {
                                statusHint = formatDate(card.getStartTime());
                                statusHint += holder.itemView.getContext().getString(R.string.passcard_status_hint_isActive_booking);
                            }
                        }
                    }
                }
            } else {// 繳款身分啟用

                // Paid cards get a notice only on paymentFail or fail, and both use the same
                // buffer hint; any other status leaves both texts empty and hides the mask.
                if (card.getStatus().equals("paymentFail")) {
                    status = holder.itemView.getContext().getString(R.string.passcard_status_notice_paymentfail);
                    statusHint = holder.itemView.getContext().getString(R.string.passcard_status_hint_hasOnlinePaymentAccessBuffer);
                } else if (card.getStatus().equals("fail")) {
                    status = holder.itemView.getContext().getString(R.string.passcard_status_notice_fail);
                    statusHint = holder.itemView.getContext().getString(R.string.passcard_status_hint_hasOnlinePaymentAccessBuffer);
                }

            }

        }

        // 顯示狀況
        if (TextUtils.isEmpty(status) && TextUtils.isEmpty(statusHint)) {
            holder.maskView.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(status) && TextUtils.isEmpty(statusHint)) {
            // With a status but no hint, the notice is enlarged to 18 and the date line shows the
            // inactive amount at size 10 when there is one, or is removed otherwise.
            holder.maskView.setVisibility(View.VISIBLE);
            holder.statusView.setText(status);
            holder.statusView.setTextSize(18);
            double inactiveAmt = card.getInactiveAmount();
            if (inactiveAmt > 0) {
                String inactive = String.format(holder.itemView.getContext().getString(R.string.passcard_status_notice_inactiveAmt), amountFormat.format(inactiveAmt));
                holder.dateView.setText(inactive);
                holder.dateView.setVisibility(View.VISIBLE);
                holder.dateView.setTextSize(10);
            } else {
                holder.dateView.setVisibility(View.GONE);
            }
        } else if (!TextUtils.isEmpty(status) && !TextUtils.isEmpty(statusHint)) {
            // With both a status and a hint, the hint takes the date line.
            holder.maskView.setVisibility(View.VISIBLE);
            holder.statusView.setText(status);
            holder.dateView.setVisibility(View.VISIBLE);
            holder.dateView.setText(statusHint);
        } else { // !TextUtils.isEmpty(statusHint)) && TextUtils.isEmpty(status)
            // A hint without a status is not shown at all.
            holder.maskView.setVisibility(View.GONE);
        }
    }

    public class BasicViewHolder extends TicketViewHolder {
        public BasicViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Shared holder for all three card layouts. Because it is an inner class, its constructor
     * reads the adapter's items and metrics, so a card's width is fixed when its holder is created
     * and stays with the holder when it is recycled.
     */
    class TicketViewHolder extends RecyclerView.ViewHolder {
        protected ConstraintLayout ticketLayout;
        protected TextView titleView, tagView;
        protected SimpleDraweeView ticketImage;
        protected TextView deductionView;
        protected TextView contentView, infoView, inactiveAmtView;
        protected ViewGroup maskView;
        protected TextView statusView, dateView;
        protected View qrMask, qrFrame;
        protected ImageView topLeftCorner, topRightCorner, bottomLeftCorner, bottomRightCorner;
        protected TextView hintView, handHintView;
        protected TextView detailView;

        protected HandHintAnimator handHintAnimator;

        public TicketViewHolder(View itemView) {
            super(itemView);

            ticketLayout = itemView.findViewById(R.id.layout_ticket);

            titleView = itemView.findViewById(R.id.item_title);
            tagView = itemView.findViewById(R.id.item_tag);
            ticketImage = itemView.findViewById(R.id.img_ticket);
            deductionView = itemView.findViewById(R.id.item_deduction);
            deductionView.setEnabled(false);
            contentView = itemView.findViewById(R.id.item_content);
            infoView = itemView.findViewById(R.id.item_info);
            inactiveAmtView = itemView.findViewById(R.id.item_inactiveamt);
            maskView = itemView.findViewById(R.id.item_mask);
            statusView = itemView.findViewById(R.id.txt_pass_card_status);
            dateView = itemView.findViewById(R.id.txt_pass_card_date);
            qrMask = itemView.findViewById(R.id.item_qr_mask);
            qrFrame = itemView.findViewById(R.id.item_qr_frame);
            topLeftCorner = itemView.findViewById(R.id.item_top_left_corner);
            topRightCorner = itemView.findViewById(R.id.item_top_right_corner);
            bottomLeftCorner = itemView.findViewById(R.id.item_bottom_left_corner);
            bottomRightCorner = itemView.findViewById(R.id.item_bottom_right_corner);
            hintView = itemView.findViewById(R.id.item_hint);
            handHintView = itemView.findViewById(R.id.item_hand_hint);
            detailView = itemView.findViewById(R.id.item_passcard_detail);

            // Each holder gets its own animator bound to its hand hint view; bindTicketHolder
            // attaches the listener and a card tap starts the animation.
            handHintAnimator = new HandHintAnimator(handHintView);

            // items always holds a leading null, so two cards or more give a size above 2 and the
            // narrower 85% width. On a 1080 px wide screen that width is 918 px, which leaves the
            // neighbouring card partly visible. A single card takes the full width.
            double widthRatio = items.size() > 2 ? 0.85 : 1.0;
            itemView.getLayoutParams().width = (int) (metrics.widthPixels * widthRatio);
            itemView.requestLayout();
        }
    }

    /**
     * Moves a view 50 px down and back with deceleration: one play and one reversed repeat of 100
     * ms each, so 200 ms in total.
     */
    public static class HandHintAnimator {
        private final View view;
        private final Animation animation;

        public HandHintAnimator(View view) {
            this.view = view;
            // measure(0, 0) passes an UNSPECIFIED measure spec, so the view works out its natural
            // size before any layout pass.
            view.measure(0, 0);

            animation = new TranslateAnimation(0.0f, 0.0f, 0.0f, 50.0f);
            animation.setInterpolator(new DecelerateInterpolator());
            animation.setDuration(100);
            animation.setRepeatCount(1);
            animation.setRepeatMode(Animation.REVERSE);
        }

        /**
         * An Animation holds a single listener, so each call replaces the previous one;
         * bindTicketHolder sets a new one on every bind.
         */
        public void setAnimationListener(Animation.AnimationListener listener) {
            animation.setAnimationListener(listener);
        }

        public void startAnimation() {
            view.startAnimation(animation);
        }
    }

    private void bindInfoHolder(final InfoViewHolder holder, final int position) {
    }

    private void bindBasicHolder(final TicketViewHolder holder, final int position) {
    }

    /**
     * Binds the parts that every card layout shares; bindCardHolder calls it first and then
     * overrides some of them.
     */
    private void bindTicketHolder(final TicketViewHolder holder, final int position) {

        PassCardAdapter.PassCard card = this.items.get(position);

        holder.titleView.setText(card.getTitle());
        // getPasscardNameColor and the other getters used below for colours (getTypeTextColor,
        // getPasscardNoColor, getEndTimeColor, getTypeBackgroundColor) are passed straight through
        // as colour or background values.
        holder.titleView.setTextColor(card.getPasscardNameColor());
        holder.ticketImage.setImageURI(card.getImageUrl());
        holder.statusView.setText(card.getHint());
        // Descriptions may contain HTML; FROM_HTML_MODE_COMPACT needs API 24 (N), so older devices
        // use the one-argument form, and an empty description leaves dateView's current text in
        // place.
        if (!TextUtils.isEmpty(card.getTicketDescription())) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.dateView.setText(Html.fromHtml(card.getTicketDescription(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                holder.dateView.setText(Html.fromHtml(card.getTicketDescription()));
            }
        }
        // The mask shows only when both the hint and the description are non-empty.
        holder.maskView.setVisibility(TextUtils.isEmpty(card.getHint()) || TextUtils.isEmpty(card.getTicketDescription()) ? View.GONE : View.VISIBLE);

        // With more than one card (size above 2, counting the leading null), the selected card
        // shows its QR frame and scan hint and hides the mask and hand hint, while the others show
        // them. A single card always looks selected, and binding it stores it in selectedPosition.
        if (items.size() > 2) {
            holder.qrMask.setVisibility(selectedPosition == position ? View.INVISIBLE : View.VISIBLE);
            holder.qrFrame.setVisibility(selectedPosition == position ? View.VISIBLE : View.INVISIBLE);
            holder.hintView.setVisibility(selectedPosition == position ? View.VISIBLE : View.INVISIBLE);
            holder.handHintView.setVisibility(selectedPosition == position ? View.INVISIBLE : View.VISIBLE);
        } else {
            holder.qrMask.setVisibility(View.INVISIBLE);
            holder.qrFrame.setVisibility(View.VISIBLE);
            holder.hintView.setVisibility(View.VISIBLE);
            holder.handHintView.setVisibility(View.INVISIBLE);
            selectedPosition = position;
        }

        // Color.parseColor throws IllegalArgumentException if AppConfig.themeColor is not a colour
        // string it can parse.
        ViewStyler.setImageTint(holder.topLeftCorner, Color.parseColor(AppConfig.themeColor));
        ViewStyler.setImageTint(holder.topRightCorner, Color.parseColor(AppConfig.themeColor));
        ViewStyler.setImageTint(holder.bottomLeftCorner, Color.parseColor(AppConfig.themeColor));
        ViewStyler.setImageTint(holder.bottomRightCorner, Color.parseColor(AppConfig.themeColor));


        // A tap records the selection and reports the card through onItemSelected at once, but the
        // QR frame moves only when the items are rebound. On an unselected card the hand hint is
        // visible, so the animation plays and its end calls notifyDataSetChanged. Tapping the card
        // already shown as selected starts no animation and so causes no rebind.
        holder.ticketLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectedPosition = position;
                onItemSelected(items.get(position), position);
                if (holder.handHintView.getVisibility() == View.VISIBLE) {
                    holder.handHintAnimator.startAnimation();
                }
            }
        });

        holder.handHintAnimator.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Rebinding every item after the animation moves the QR frame to the newly
                // selected card and puts the mask back on the others.
                notifyDataSetChanged();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        ViewStyler.setBackgroundTint(holder.ticketLayout, card.getTypeBackgroundColor());
        holder.tagView.setTextColor(card.getTypeTextColor());
        holder.tagView.setBackgroundColor(card.getPasscardNoColor());
        holder.contentView.setTextColor(card.getEndTimeColor());
        // The detail button gets a stroke drawable and text in the theme colour.
        ViewStyler.setBackground(holder.detailView, DrawableFactory.createStrokeDrawable(10, 2, Color.parseColor(AppConfig.themeColor), Color.parseColor(AppConfig.themeColor)));
        holder.detailView.setTextColor(Color.parseColor(AppConfig.themeColor));
        holder.detailView.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // With an EC tab, unlimited cards go straight to the usage screen and
                        // other cards get the action dialog; without it, every card goes to the
                        // usage screen. Both paths cast a context to MainActivity.
                        if (AppConfig.hasEcTab) {
                            if (card.getUsageType().toString().equals("unlimited")) {// 無限卡
                                ((MainActivity) context).showPasscardUsage();
                            } else {
                                showActionDialog();
                            }
                        } else {
                            ((MainActivity) holder.itemView.getContext()).showPasscardUsage();
                        }
                    }
                });

    }

    @Override
    public int getItemCount() {
        // One more than items, which already holds the leading null, so n cards give n + 2
        // positions: a mask at 0, cards at 1 to n, and a mask at n + 1, which equals items.size().
        // Before any setItems, items is empty and the count is 1, a single mask.
        return items.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Layout ids serve as view types, so onCreateViewHolder can inflate the type directly.
        if (position == 0) return R.layout.item_qr_pass_card_mask;
        if (position == items.size()) return R.layout.item_qr_pass_card_mask;

        if (items.isEmpty()) return super.getItemViewType(position);

        // A null entry falls back to the A layout.
        PassCardAdapter.PassCard.LayoutType layoutType = items.get(position) == null ? PassCardAdapter.PassCard.LayoutType.A : items.get(position).getLayoutType();
        // Layout A maps to the basic holder, B to the info holder, and any other type to the card
        // holder.
        switch (layoutType) {
            case A:
                return R.layout.item_pass_card_with_mask_v1;
            case B:
                return R.layout.item_pass_card_with_mask_v2;
            default:
                return R.layout.item_pass_card_with_mask_v3;
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {

        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
        // SnapHelper.attachToRecyclerView throws IllegalStateException when an OnFlingListener is
        // already set, as after an earlier attach, so any existing one is cleared first.
        if (recyclerView.getOnFlingListener() != null) {
            recyclerView.setOnFlingListener(null);
        }

        // PagerSnapHelper settles on one item per fling, which gives the card-by-card paging.
        androidx.recyclerview.widget.PagerSnapHelper snapHelper = new androidx.recyclerview.widget.PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only the v3 layout reaches bindTicketHolder, through bindCardHolder; mask positions
        // match no case and are left unbound.
        switch (getItemViewType(position)) {
            case R.layout.item_pass_card_with_mask_v1:
                bindBasicHolder((BasicViewHolder) holder, position);
                break;
            case R.layout.item_pass_card_with_mask_v2:
                bindInfoHolder((InfoViewHolder) holder, position);
                break;
            case R.layout.item_pass_card_with_mask_v3:
                bindCardHolder((CardViewHolder) holder, position);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is a layout id from getItemViewType, inflated without attaching so that
        // RecyclerView can add the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        switch (viewType) {
            case R.layout.item_qr_pass_card_mask:
                return new MaskViewHolder(view);
            case R.layout.item_pass_card_with_mask_v1:
                return new BasicViewHolder(view);
            case R.layout.item_pass_card_with_mask_v2:
                return new InfoViewHolder(view);
            case R.layout.item_pass_card_with_mask_v3:
                return new CardViewHolder(view);
        }
        // Any view type not listed falls back to the basic holder.
        return new BasicViewHolder(view);
    }

    public class MaskViewHolder extends RecyclerView.ViewHolder {
        public MaskViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Replaces the cards and rebinds everything. selectedPosition is kept, so it now refers to
     * whatever card sits at that position.
     */
    public void updateItems(List<PassCardAdapter.PassCard> items) {
        setItems(items);
        notifyDataSetChanged();
    }

    void setItems(List<PassCardAdapter.PassCard> items) {
        // The copy keeps the inserted null out of the caller's list; the null at 0 shifts every
        // card to its adapter position, so position 1 is the caller's first card.
        this.items = new ArrayList<>(items);
        this.items.add(0, null);
    }

    /**
     * Offers cancel, the EC page and the usage screen. Its only caller runs it when
     * AppConfig.hasEcTab is true, so the EC button is always added there. fragmentManager must be
     * set beforehand, either through setFragmentManager or the two-argument constructor.
     */
    private void showActionDialog() {
        ConfirmDialogFragment dialog = new ConfirmDialogFragment();

        // The button variable is reused for each option, and each option is added under its own
        // key: CANCEL, CONFIRM and OTHER.
        DialogButton button = new DialogButton(context.getString(R.string.default_text_cancel), 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        button.setColor(Color.parseColor(AppConfig.themeColor));
        dialog.addButton("CANCEL", button);

        if (AppConfig.hasEcTab) {
            button = new DialogButton(context.getString(R.string.timecount_slect_item1), 0, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A custom domain puts the brand id between the domain and the EC path;
                    // otherwise the EC path is appended to the API base URL.
                    String url = AppConfig.useCustomDomain ? AppConfig.customDomainUrl + AppConfig.brandId + AppConfig.ecPath : AppConfig.apiBaseUrl + AppConfig.ecPath;
                    EcInfoDialog ecDialog = new EcInfoDialog();
                    ecDialog.setTitle(context.getString(R.string.timecount_slect_item1));
                    ecDialog.setUrl(url);
                    ecDialog.setShowToolbar(true);
                    ecDialog.show(fragmentManager, "ListAdapter_PasscardMask");
                    dialog.dismiss();
                }
            });
            button.setColor(Color.parseColor(AppConfig.themeColor));
            dialog.addButton("CONFIRM", button);
        }


        button = new DialogButton(context.getString(R.string.timecount_slect_item2), 0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) context).showPasscardUsage();
                dialog.dismiss();
            }
        });
        button.setColor(Color.parseColor(AppConfig.themeColor));
        dialog.addButton("OTHER", button);

        dialog.show(fragmentManager, "ListAdapter_PasscardMask");
    }

    /**
     * Supplies the manager that showActionDialog needs, as an alternative to the two-argument
     * constructor.
     */
    public void setFragmentManager(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Runs the one-argument constructor for the display metrics, then stores the manager and the
     * context that the binders and the dialog read.
     */
    public PassCardAdapter2(Context context, FragmentManager fragmentManager) {
        this(context);
        this.fragmentManager = fragmentManager;
        this.context = context;
    }
}
