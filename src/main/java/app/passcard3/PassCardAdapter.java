/*
 * Drives a RecyclerView list of pass cards. PassCard holds each card's text, colours, amounts and
 * payment state. The adapter turns each card into one of three ticket layouts, or, when there are
 * no cards, into the base adapter's empty view with an optional button that opens the EC page.
 * getItemViewType picks a layout resource id, onCreateViewHolder inflates that id into a matching
 * holder, and onBindViewHolder routes to the binder for that layout. bindV3ViewHolder calls
 * bindBaseViewHolder for the title, image, colours and tap handling, then fills in the amount and
 * a status mask. The suspended and on-leave flags apply to every card and are read at bind time,
 * and a tap opens either a banner or a sheet whose buttons call into MainActivity.
 */
package app.passcard3;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.jumpclub.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galdetia.doraemon.MainActivity;

import banner.BannerDialog;
import config.AppConfig;
import app.home.HomeFragment;
import info.EcInfoDialog;
import dialog.ConfirmDialogFragment;
import dialog.DialogButton;
import app.adapter.EmptyViewAdapter;
import util.DrawableFactory;
import util.PrefUtil;
import util.ViewStyler;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Extends EmptyViewAdapter so that an empty list falls back to the base class for its count, view
 * type and binding.
 */
public class PassCardAdapter extends EmptyViewAdapter {

    /**
     * Never null, because setItems replaces null with an empty list. It holds the caller's own
     * list rather than a copy, so later changes to that list show after the next notify.
     */
    private List<PassCard> items = new ArrayList<>();
    private boolean clickEnabled = true;
    /**
     * Filled once from the activity's default display in the one-argument constructor.
     */
    private DisplayMetrics metrics;
    /**
     * Set only by the three-argument constructor; bindV3ViewHolder reads the display density
     * through it.
     */
    private Context context;
    private FragmentManager fragmentManager;
    /**
     * Applies to every card and is read only while binding, so a change shows after the rows are
     * bound again.
     */
    private boolean onLeave;
    /**
     * Takes priority over onLeave and over each card's own payment state when the status mask is
     * chosen.
     */
    private boolean suspended;

    /**
     * The context must be an Activity, because the display comes from its window manager; any
     * other Context throws ClassCastException at the cast.
     */
    PassCardAdapter(Context context) {
        Display display = ((Activity) context).getWindowManager().getDefaultDisplay();
        metrics = new DisplayMetrics();
        display.getMetrics(metrics);
    }

    /**
     * 建構子
     *
     * @param context       APP 資訊
     * @param items         票券資訊內容
     * @param fragmentManager manager
     */
    public PassCardAdapter(Context context, FragmentManager fragmentManager, List<PassCard> items) {
        // Runs the display setup first, so this constructor also needs an Activity as its context.
        this(context);
        this.context = context;
        this.fragmentManager = fragmentManager;
        setItems(items);
    }

    /**
     * Replaces the list and redraws every row, since no finer change is reported.
     */
    public void updateItems(List<PassCard> items) {
        setItems(items);
        notifyDataSetChanged();
    }

    /**
     * Checked at tap time rather than bind time, so the change applies to rows already on screen.
     */
    public void setClickEnabled(boolean enable){
        this.clickEnabled = enable;
    }

    public void setOnLeave(boolean onLeave) {
        this.onLeave = onLeave;
    }

    /**
     * Like setOnLeave, this setter does not notify, so callers must rebind, for example through
     * updateItems, to show the change.
     */
    public void setSuspended(boolean suspended) {
        this.suspended = suspended;
    }

    @Override
    public int getItemCount() {
        // With no cards, the count comes from the base adapter, which drives the empty view.
        if (items.isEmpty()) {
            return super.getItemCount();
        } else {
            return items.size();
        }
    }

    @Override
    public int getItemViewType(int position) {

        if (items.isEmpty()) {
            return super.getItemViewType(position);
        } else {
            // A null entry is drawn with the A layout instead of failing here.
            PassCard.LayoutType layoutType = (items.get(position) == null) ? PassCard.LayoutType.A : items.get(position).getLayoutType();

            // Layout resource ids serve as view types, so onCreateViewHolder can inflate the type
            // directly. C maps to v3, B to v2 and A to v1.
            switch (layoutType) {
                case C:
                    return R.layout.item_pass_card_v3;
                case B:
                    return R.layout.item_pass_card_v2;
                case A:
                    return R.layout.item_pass_card_v1;
            }

            // Required because the compiler does not treat the enum switch as covering every
            // return path.
            return R.layout.item_pass_card_v3;
        }
    }

    /**
     * Always false here, so onAttachedToRecyclerView takes the base path; an override that returns
     * true switches the list to horizontal paging.
     */
    public boolean useHorizontalLayout() {
        return false;
    }

    @Override
    protected boolean hasMoreItems() {
        return false;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        if (useHorizontalLayout()) {
            recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));

            // PagerSnapHelper.attachToRecyclerView throws IllegalStateException when an
            // OnFlingListener is already set, so any existing one is cleared first.
            if (recyclerView.getOnFlingListener() != null) {
                recyclerView.setOnFlingListener(null);
            }
            // Snaps the list so that it settles on one card per swipe.
            new androidx.recyclerview.widget.PagerSnapHelper()
                    .attachToRecyclerView(recyclerView);
        } else {
            super.onAttachedToRecyclerView(recyclerView);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type doubles as the layout resource id, so inflation happens before the holder
        // type is chosen.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(viewType, parent, false);

        switch (viewType) {
            case R.layout.item_pass_card_v1:
                return new ViewHolderV1(v);
            case R.layout.item_pass_card_v2:
                return new ViewHolderV2(v);
            case R.layout.item_pass_card_v3:
                return new ViewHolderV3(v);
        }
        // Any other type, such as the empty view's, is left to the base adapter.
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder rawholder, int position) {
        // The type is recomputed from the position, so each cast matches the holder that
        // onCreateViewHolder built for the same type.
        switch (getItemViewType(position)) {
            case R.layout.item_pass_card_v1:
                bindV1ViewHolder((ViewHolderV1) rawholder, position);
                break;
            case R.layout.item_pass_card_v2:
                bindV2ViewHolder((ViewHolderV2) rawholder, position);
                break;
            case R.layout.item_pass_card_v3:
                bindV3ViewHolder((ViewHolderV3) rawholder, position);
                break;
            // Reached only with an empty list, because getItemViewType returns one of the three
            // layout ids whenever a card is present. This branch styles the empty view and then
            // lets the base class bind it.
            default: {
                Drawable tokenErrDrawable = rawholder.itemView.getContext().getResources().getDrawable(R.drawable.img_empty);
                setEmptyImage(tokenErrDrawable);
                setEmptyText(rawholder.itemView.getContext().getString(R.string.fragment_passcard_info_no_available_ticket));

                setEmptyButtonText(rawholder.itemView.getContext().getString(R.string.fragment_passcard_info_goto));
                // AppConfig.themeColor must be a string that Color.parseColor accepts, or this
                // line throws IllegalArgumentException.
                setEmptyButtonTextColor(ColorStateList.valueOf(Color.parseColor(AppConfig.themeColor)));
                setEmptyButtonBackground(DrawableFactory.createStrokeDrawable(16,2, Color.parseColor(AppConfig.themeColor), Color.parseColor(AppConfig.themeColor)));
                // The "go to" button shows only when AppConfig.hasEcTab is set. Its click opens
                // the EC page, built from ecBaseUrl followed by ecPath.
                setEmptyButtonVisibility((AppConfig.hasEcTab) ? View.VISIBLE : View.GONE);
                setEmptyButtonClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        EcInfoDialog dialog = new EcInfoDialog() ;

                        dialog.setTitle(rawholder.itemView.getContext().getString(R.string.ec_title));
                        dialog.setUrl(AppConfig.apiBaseUrl+ AppConfig.ecPath);
                        dialog.setShowToolbar(true);
                        // All three dialogs this adapter shows use this same fragment tag.
                        dialog.show(fragmentManager,"ListAdapter_Ticket_Banner");
                    }
                });
                // Runs after the empty-view setters above, so the base binding sees the values
                // that were just set.
                super.onBindViewHolder(rawholder, position);
                break;
            }
        }
    }

    private void bindV1ViewHolder(final BaseViewHolder holder, int position) {

    }

    private void bindV2ViewHolder(final ViewHolderV2 holder, int position) {

    }

    private void bindV3ViewHolder(final ViewHolderV3 holder, int position) {

        // The base fields are bound first, and then the fields specific to this layout.
        bindBaseViewHolder(holder, position);

        // The entry is not checked for null here. A null entry maps to layout A and so never
        // reaches this binder.
        final PassCard passCard = items.get(position);

        holder.deductionView.setText(passCard.getSubtitle());
        // Hidden when the subtitle is null or empty.
        holder.deductionView.setVisibility(TextUtils.isEmpty(passCard.getSubtitle()) ? View.GONE : View.VISIBLE);
        // The int from getPayTimeColor is used as an ARGB text colour.
        holder.deductionView.setTextColor(passCard.getPayTimeColor());

        // Span sizes are in dp and depend on screen density. Density 1.5 gives 8 and 16, density 2
        // gives 10 and 18, and any density above 2 gives 10 and 24. Any other density, such as
        // 1.0, keeps the sizes of 1.5.
        int minSize = 8, maxSize = 16;
        if (context.getResources().getDisplayMetrics().density > 2) {
            minSize = 10;
            maxSize = 24;
        }
        if (context.getResources().getDisplayMetrics().density == 1.5) {
            minSize = 8;
            maxSize = 16;
        }
        if (context.getResources().getDisplayMetrics().density == 2) {
            minSize = 10;
            maxSize = 18;
        }

        // The pattern #.# keeps at most one decimal place and drops a trailing zero: 2.0 gives "2"
        // and 1.5 gives "1.5".
        DecimalFormat decimalFormat = new DecimalFormat("#.#");

        SpannableStringBuilder spannableStringBuilder =new SpannableStringBuilder();


        String unitTextForTimeUsageType = passCard.getUnitText();

        // Time and count cards show a bare number at the TextView's own size, and only unlimited
        // cards get size spans. getUsageType must not return null here, because switching on a
        // null enum throws NullPointerException.
        switch (passCard.getUsageType()) {
            case time:
                holder.tagView.setText(R.string.timecount_card_tag_time);
                // Shows the remaining amount alone; for example, 2.5 shows as "2.5".
                spannableStringBuilder.append(decimalFormat.format(passCard.getRemainingAmount()));


                break;
            case count:
                holder.tagView.setText(R.string.timecount_card_tag_count);
                // This is a count card, so it shows the remaining plus the inactive amount. For
                // example, 3.0 and 2.0 give "5".
                spannableStringBuilder.append(decimalFormat.format(passCard.getRemainingAmount()+passCard.getInactiveAmount()));
                break;
            case unlimited:
                holder.tagView.setText(R.string.timecount_card_tag_unlimited);

                // For example, duration "30" with unit "days" gives "30 / days", with "30" at
                // maxSize and " / days" at minSize. When only one of the two is present, only that
                // part shows, at its own size.
                String durationText = passCard.getDurationText();
                if(!TextUtils.isEmpty(durationText)){
                    spannableStringBuilder.append(durationText);
                    // The true argument makes the size a dp value, so the text scales with screen
                    // density.
                    spannableStringBuilder.setSpan(new AbsoluteSizeSpan(maxSize,true),0,spannableStringBuilder.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }

                if(!TextUtils.isEmpty(durationText)&&!TextUtils.isEmpty(unitTextForTimeUsageType)){
                    spannableStringBuilder.append(" / ");
                    // The span covers only the three characters just appended.
                    spannableStringBuilder.setSpan(new AbsoluteSizeSpan(minSize,true),spannableStringBuilder.length()-3,spannableStringBuilder.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                }

                if(!TextUtils.isEmpty(unitTextForTimeUsageType)){
                    spannableStringBuilder.append(unitTextForTimeUsageType);
                    // The span starts unit-length characters from the end, so it covers exactly
                    // the unit text.
                    spannableStringBuilder.setSpan(new AbsoluteSizeSpan(minSize,true),spannableStringBuilder.length()-unitTextForTimeUsageType.length(),spannableStringBuilder.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }



                break;
        }

        // Always set, even when the builder is empty, so a recycled row never keeps the previous
        // card's amount.
        holder.contentView.setText(spannableStringBuilder);

        // A positive inactive amount adds a line below; zero or a negative value hides that line.
        if (passCard.getInactiveAmount() > 0) {

            holder.inactiveView.setVisibility(View.VISIBLE);

            // Two spaces separate the label from the amount, which is formatted like the main
            // number, for example "  1.5".
            String inactive = holder.itemView.getContext().getString(R.string.timecount_card_inactive) + "  " + decimalFormat.format(passCard.getInactiveAmount());

            holder.inactiveView.setText(inactive);

            holder.inactiveView.setTextColor(Color.parseColor(AppConfig.themeColor));

        } else {
            // INVISIBLE rather than GONE keeps the space for the line, so the card layout does not
            // shift from row to row.
            holder.inactiveView.setVisibility(View.INVISIBLE);
        }

        // Checked in order: suspended, then on leave, both of which apply to every card, and only
        // then the card's own payment state. Both values stay empty when no branch matches, and
        // that hides the mask.
        String statusNotice = "";
        String statusHint = ""; //extra description for the status

        if (suspended) {
            statusNotice = holder.itemView.getContext().getString(R.string.passcard_status_notice_suspend);
            statusHint = holder.itemView.getContext().getString(R.string.passcard_status_hint_suspend);
        } else if (onLeave) {
                statusNotice = holder.itemView.getContext().getString(R.string.passcard_status_notice_onleave);
                statusHint = holder.itemView.getContext().getString(R.string.passcard_status_hint_onleave);
        } else if (!passCard.paid) {
            // getStatus never returns null, because setStatus ignores null, so equals needs no
            // null check.
            if (passCard.getStatus().equals("paymentFail")) {
                statusNotice = holder.itemView.getContext().getString(R.string.passcard_status_notice_paymentfail);
                statusHint = holder.itemView.getContext().getString(R.string.passcard_status_hint_paymentfail);

            } else if (passCard.getStatus().equals("fail")) {
                statusNotice = holder.itemView.getContext().getString(R.string.passcard_status_notice_fail);
                statusHint = holder.itemView.getContext().getString(R.string.passcard_status_hint_fail);

            } else if (!passCard.isInactiveFlag() && passCard.getUsageType().toString().equals("unlimited")) {
                statusNotice = holder.itemView.getContext().getString(R.string.passcard_status_notice_isActive);
                if (passCard.getStatusHint() != null) {
                    if (passCard.getStatusHint().equals("IMMEDIATELY")) {
                        statusHint = holder.itemView.getContext().getString(R.string.passcard_status_hint_isActive_immediately);
                    }
                    else if (passCard.getStatusHint().equals("ATTEND")) {
                        statusHint = holder.itemView.getContext().getString(R.string.passcard_status_hint_isActive);
                    } else {
                        // BOOKING, CUSTOM, ADMIN_CUSTOM and any other type show the booking date
                        if (!TextUtils.isEmpty(passCard.getStartTime())) {
                            // TextUtils.isEmpty also covers a null start time, which setStartTime
                            // accepts.
                            statusHint = formatBookingDate(passCard.getStartTime()) + holder.itemView.getContext().getString(R.string.passcard_status_hint_isActive_booking);
                        }
                    }
                }
            } else if (passCard.getRemainingAmount() < 0) {
                // A negative remaining amount is shown as overuse without a hint; for example,
                // -1.5 puts "1.5" into the remainAmt text.
                double globalDuration = Math.abs(passCard.getRemainingAmount());
                String extraHours = String.format(holder.itemView.getContext().getString(R.string.passcard_status_notice_remainAmt), decimalFormat.format(globalDuration));
                statusNotice = extraHours;
            }
        } else {

            // Paid cards get a notice only after a failed payment. Buffer days then choose the
            // texts: 3 days gives the buffer hint, while 0 gives the plain failure pair.
            if (passCard.getStatus().equals("paymentFail")) {

                if (passCard.onlinePaymentBufferDays > 0) { //has buffer
                    statusNotice = holder.itemView.getContext().getString(R.string.passcard_status_notice_paymentfail);
                    statusHint = holder.itemView.getContext().getString(R.string.passcard_status_hint_hasOnlinePaymentAccessBuffer);
                } else { //no buffer
                    statusNotice = holder.itemView.getContext().getString(R.string.passcard_status_notice_paymentfails);
                    statusHint = holder.itemView.getContext().getString(R.string.passcard_status_hint_paymentfail);
                }

            } else if (passCard.getStatus().equals("fail")) {
                statusNotice = holder.itemView.getContext().getString(R.string.passcard_status_notice_fail);
                statusHint = holder.itemView.getContext().getString(R.string.passcard_status_hint_hasOnlinePaymentAccessBuffer);
            }
        }

        // The mask shows in two forms: a notice alone, with the inactive amount underneath, or a
        // notice together with its hint.
        if (TextUtils.isEmpty(statusNotice) && TextUtils.isEmpty(statusHint)) {
            //no status
            holder.maskView.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(statusNotice) && TextUtils.isEmpty(statusHint)) {

            holder.maskView.setVisibility(View.VISIBLE);
            holder.statusView.setText(statusNotice);
            // Enlarges the text for a notice that stands alone; TextView.setTextSize takes this
            // value in sp.
            holder.statusView.setTextSize(18);

            //show the inactive amount below the notice, if any
            double inactiveHours = passCard.getInactiveAmount();

            // Reuses dateView for the inactive amount, because there is no hint to show there.
            if (inactiveHours > 0) {

                String inactiveDesc = String.format(holder.itemView.getContext().getString(R.string.passcard_status_notice_inactiveAmt), decimalFormat.format(inactiveHours));
                holder.dateView.setVisibility(View.VISIBLE);
                holder.dateView.setText(inactiveDesc);
                holder.dateView.setTextSize(12);
            } else {
                holder.dateView.setVisibility(View.GONE);
            }

        } else if (!TextUtils.isEmpty(statusNotice) && !TextUtils.isEmpty(statusHint)) {

            //status + hint, show the mask view
            holder.maskView.setVisibility(View.VISIBLE);
            // The notice goes in statusView and the hint in dateView.
            holder.statusView.setText(statusNotice);
            holder.dateView.setVisibility(View.VISIBLE);
            holder.dateView.setText(statusHint);
        } else {
            // A hint without a notice also hides the mask.
            holder.maskView.setVisibility(View.GONE);
        }
    }

    /**
     * Shared setup for every layout: title, image, colours and the tap handler. bindV3ViewHolder
     * calls it before filling its own fields.
     */
    private void bindBaseViewHolder(final BaseViewHolder holder, int position) {
        final PassCard passCard = items.get(position);
        holder.titleView.setText(passCard.getTitle());
        // The int from getPasscardNameColor is used as the title's ARGB colour.
        holder.titleView.setTextColor(passCard.getPasscardNameColor());
        // SimpleDraweeView loads the image from the URL string.
        holder.imageView.setImageURI(passCard.getImageUrl());

        // passCard and position are captured at bind time, so a tap acts on the card as it was
        // when this row was last bound.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View view) {
                // Read on each tap, so setClickEnabled takes effect without a rebind.
                if(!clickEnabled){
                    return;
                }

                //點選票券是不限次 且 狀態是等待生效的時，不出現qrcode選項，直接跳banner
                if (passCard.getUsageType().toString().equals("unlimited") && passCard.getStatus().equals("waiting")) {
                    // Opens the banner dialog for this pass, identified by passId, instead of the
                    // options sheet.
                    BannerDialog bannerDialog = new BannerDialog();
                    bannerDialog.setTitle(holder.itemView.getContext().getResources().getString(R.string.fragment_program_passcard_title));
                    bannerDialog.setPasscardId(passCard.getPassId());
                    bannerDialog.show(fragmentManager, "ListAdapter_Ticket_Banner");
                }
                //可正常點選
                else {
                    showTicketOptions(view, passCard);
                }

            }

            // Builds a bottom sheet anchored to the tapped card, with three buttons added under
            // the keys OTHER, CONFIRM and CANCEL.
            private void showTicketOptions(View view, final PassCard passCard) {
                final ConfirmDialogFragment bottomSheetDialog = new ConfirmDialogFragment();
                bottomSheetDialog.setAnchorView(view);

                //掃描 qr code
                final DialogButton scannerButton = new DialogButton(holder.itemView.getContext().getResources().getString(R.string.fragment_my_ticket_dialog_scanner_qrcode), 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View view1) {
                        // The sheet is dismissed before any navigation, whichever screen follows.
                        bottomSheetDialog.dismiss();

                        //检查是否需要触发入场公告
                        if (Boolean.valueOf(PrefUtil.get((MainActivity) holder.itemView.getContext(), "storeNotice_isAdmissionNoticeEnabled", "boolean"))) {
                            // The preference above counts as enabled only when its string is
                            // "true", ignoring case; null or any other value reads as false.
                            // confirmDate is then checked against today's key.
                            String confirmDate = PrefUtil.get((MainActivity) holder.itemView.getContext(), "EntryNoticeConfirmDate", "string");

                            if (isNoticeDateToday(confirmDate)) { //入场公告已被确认
                                //入场
                                if (passCard.getUsageType().toString().equals("unlimited")) {//不限次
                                    ((MainActivity) holder.itemView.getContext()).showQRControlForPasscard(passCard.getPassId(), 1, new ArrayList<>(items), position, false);
                                } else {//扣次，扣时
                                    ((MainActivity) holder.itemView.getContext()).showQRControlForPasscard(passCard.getCountingPasscardStoreId(), 1, new ArrayList<>(items), position, false);
                                }
                            } else {
                                //触发入场公告
                                ((MainActivity) holder.itemView.getContext()).showEntryNotice();
                            }
                        } else {
                            // Without the admission notice, a tap goes straight to the QR screen.
                            // Unlimited cards are identified by passId and all others by
                            // countingPasscardStoreId, and each call passes a copy of items
                            // together with the bound position.
                            if (passCard.getUsageType().toString().equals("unlimited")) {//不限次
                                ((MainActivity) holder.itemView.getContext()).showQRControlForPasscard(passCard.getPassId(), 1, new ArrayList<>(items), position, false);
                            } else {//扣次，扣时
                                ((MainActivity) holder.itemView.getContext()).showQRControlForPasscard(passCard.getCountingPasscardStoreId(), 1, new ArrayList<>(items), position, false);
                            }
                        }
                    }


                });
                // Every button in the sheet takes the theme colour.
                scannerButton.setColor(Color.parseColor(AppConfig.themeColor));
                bottomSheetDialog.addButton("OTHER", scannerButton);

                //票券使用記錄
                final DialogButton usageButton = new DialogButton(holder.itemView.getContext().getResources().getString(R.string.timecount_slect_item2), 0, new View.OnClickListener() {
                    @Override
                    public void onClick(View view1) {
                        bottomSheetDialog.dismiss();
                        ((MainActivity) holder.itemView.getContext()).showPasscardUsage();
                    }
                });
                usageButton.setColor(Color.parseColor(AppConfig.themeColor));
                bottomSheetDialog.addButton("CONFIRM", usageButton);

                // The cancel button is created with only its label; no click listener is attached
                // here.
                final DialogButton cancelButton = new DialogButton(holder.itemView.getContext().getResources().getString(R.string.fragment_my_ticket_dialog_cancel));
                cancelButton.setColor(Color.parseColor(AppConfig.themeColor));
                bottomSheetDialog.addButton("CANCEL", cancelButton);
                // Every view passed to DialogButton and ConfirmDialogFragment needs a MainActivity
                // context, because the button handlers cast the item view's context to it.
                bottomSheetDialog.show(fragmentManager, "ListAdapter_Ticket_Banner");
            }

        });
        // The int from getTypeBackgroundColor is handed to ViewStyler for the ticket layout.
        ViewStyler.setBackgroundTint(holder.ticketLayout, passCard.getTypeBackgroundColor());

        // The tag's text and background colours come from two different PassCard fields.
        holder.tagView.setTextColor(passCard.getTypeTextColor());
        holder.tagView.setBackgroundColor(passCard.getPasscardNoColor());
        holder.contentView.setTextColor(passCard.getEndTimeColor());

    }

    //check入場公告
    private boolean isNoticeDateToday(String date) {
        // A notice that has never been confirmed counts as not confirmed today.
        if (date == null) {
            return false;
        }

        // Starts as true and is cleared as soon as one compared segment differs.
        boolean result = true;

        //将日期分割成数组
        String[] todayDateArray = todayKey().split("_");
        // date must have at least two _ segments, or three when checkThirdSegment is set; fewer
        // throws ArrayIndexOutOfBoundsException.
        String[] hasReadDateArray = date.split("_");

        //比较日期（月或日有一方不同则代表不是同一天）
        if (!todayDateArray[0].equals(hasReadDateArray[0])) {
            result = false;
        } else if (!todayDateArray[1].equals(hasReadDateArray[1])) {
            result = false;
        } else if (HomeFragment.checkThirdSegment && !todayDateArray[2].equals(hasReadDateArray[2])) {
            // The third segment is the minute of the hour from todayKey and counts only when
            // HomeFragment.checkThirdSegment is true. In that case, a notice confirmed at minute 5
            // matches only during minute 5.
            result = false;
        }

        return result;
    }

    // key in the form month_day_minute
    public static String todayKey() {
        // Uses the device's default time zone.
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH counts from 0, hence the +1, so that January gives 1.
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int minute = calendar.get(Calendar.MINUTE);
        // No zero padding is used, so minute 5 gives a last segment of "5". A stored confirm key
        // must be built the same way for the string comparison to match.
        return String.valueOf(month) + "_" + String.valueOf(day) + "_" + String.valueOf(minute);
    }


    /**
     * Returns the date part of the start time (before the first space) with '-' replaced by '/'.
     */

    private String formatBookingDate(String startTime) {
        // A start time whose date token is a-b-c, followed by a space and a time, yields a/b/c.
        // With no space, the whole string is kept and every '-' in it is replaced.
        String[] split = startTime.split(" ");
        String result = split[0];
        result = result.replace("-", "/");
        return result;
    }

    void setItems(List<PassCard> items) {
        // A null list becomes an empty list, so items is never null. A non-null list is stored by
        // reference.
        this.items = items == null ? new ArrayList<>() : items;
    }
    /* helper class */
    class BaseViewHolder extends RecyclerView.ViewHolder {
        protected TextView titleView;
        protected TextView tagView;
        protected TextView contentView;
        protected ConstraintLayout ticketLayout;
        protected SimpleDraweeView imageView;
        protected TextView deductionView;
        protected TextView infoView;
        protected TextView inactiveView;
        protected ViewGroup maskView;
        protected TextView statusView;
        protected TextView dateView;

        /**
         * Every pass card layout must contain these ids. deductionView is used immediately, so a
         * layout without item_deduction throws NullPointerException here.
         */
        public BaseViewHolder(View itemView) {
            super(itemView);
            ticketLayout = itemView.findViewById(R.id.layout_ticket);
            titleView = itemView.findViewById(R.id.item_title);
            tagView = itemView.findViewById(R.id.item_tag);
            imageView = itemView.findViewById(R.id.img_ticket);
            deductionView = itemView.findViewById(R.id.item_deduction);
            // Disabled once when the holder is created; binding only changes its text, colour and
            // visibility.
            deductionView.setEnabled(false);
            contentView = itemView.findViewById(R.id.item_content);
            infoView = itemView.findViewById(R.id.item_info);
            inactiveView = itemView.findViewById(R.id.item_inactiveamt);
            maskView = itemView.findViewById(R.id.item_mask);
            statusView = itemView.findViewById(R.id.txt_pass_card_status);
            dateView = itemView.findViewById(R.id.txt_pass_card_date);
        }
    }

    public class ViewHolderV1 extends BaseViewHolder {
        public ViewHolderV1(View itemView) {
            super(itemView);
        }
    }

    public class ViewHolderV2 extends BaseViewHolder {
        private LinearLayout infoLayout;
        private View infoDivider;

        public ViewHolderV2(View itemView) {
            super(itemView);
            infoLayout = itemView.findViewById(R.id.item_info_layout);
            // Disabled once when the holder is created, in the same way as deductionView.
            infoLayout.setEnabled(false);
            infoDivider = itemView.findViewById(R.id.item_info_divider_line);
        }
    }

    public class ViewHolderV3 extends BaseViewHolder {

        public ViewHolderV3(View itemView) {
            super(itemView);
        }
    }

    /**
     * Holds one card's display data. Strings default to empty and colours to 0. The setters for
     * status and statusHint ignore null, so those getters never return null, while the other
     * string setters store null as given. usageType starts as null and must be set before the card
     * is bound.
     */
    public static class PassCard {

        /**
         * A maps to item_pass_card_v1; getItemViewType maps B to v2 and C to v3.
         */
        private LayoutType layoutType = LayoutType.A;
        private String passId = "";
        private String imageUrl = "";
        private String title = "";
        private String subtitle = "";
        private int payTimeColor;
        private String unitText = "";
        private String durationText = "";
        private int endTimeColor, typeTextColor, typeBackgroundColor, passcardNameColor;
        private int quantity = 0;
        private int passcardNoColor;
        private String code = "";
        private String notice = "";
        private String endTime = "";
        private String hint = "";
        private String ticketDescription = "";
        /**
         * The adapter compares it against "paymentFail", "fail" and "waiting".
         */
        private String status = "";
        /**
         * Compared against "IMMEDIATELY" and "ATTEND"; any other value shows the booking date
         * taken from startTime.
         */
        private String statusHint = "";
        /**
         * formatBookingDate reads the part before the first space.
         */
        private String startTime = "";
        private String label = "";

        private UsageType usageType;
        /**
         * The adapter reads this field directly; an outer class can reach the private fields of
         * its nested class.
         */
        private boolean paid;
        /**
         * Also read directly by the adapter; a value above 0 selects the buffer hint for a paid
         * card whose payment failed.
         */
        private int onlinePaymentBufferDays = 0;
        private boolean inactive = false;
        private String countingPasscardStoreId = "";
        /**
         * A negative remainingAmount is shown as overuse. A positive inactiveAmount adds an
         * inactive line and is added to the displayed total of a count card.
         */
        private double remainingAmount = 0.0, inactiveAmount = 0.0;


        public void setOnlinePaymentBufferDays(int onlinePaymentBufferDays) {
            this.onlinePaymentBufferDays = onlinePaymentBufferDays;
        }

        public void setDurationText(String durationText) {
            this.durationText = durationText;
        }

        public String getDurationText() {
            return durationText;
        }

        public void setSubtitle(String subtitle) {
            this.subtitle = subtitle;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public void setPassId(String passId) {
            this.passId = passId;
        }

        public String getPassId() {
            return passId;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public String getTicketDescription() {
            return ticketDescription;
        }



        public void setNotice(String notice) {
            this.notice = notice;
        }

        public String getHint() {
            return hint;
        }

        public void setLayoutType(LayoutType layoutType) {
            this.layoutType = layoutType;
        }

        public LayoutType getLayoutType() {
            return layoutType;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getTitle() {
            return title;
        }

        public void setUsageType(UsageType usageType) {
            this.usageType = usageType;
        }

        public UsageType getUsageType() {
            return usageType;
        }

        public void setUnitText(String s) {
            this.unitText = s;
        }

        public String getUnitText() {
            return unitText;
        }

        public void setCountingPasscardStoreId(String countingPasscardStoreId) {
            this.countingPasscardStoreId = countingPasscardStoreId;
        }

        public String getCountingPasscardStoreId() {
            return countingPasscardStoreId;
        }

        public void setEndTimeColor(int endTimeColor) {
            this.endTimeColor = endTimeColor;
        }

        public int getEndTimeColor() {
            return endTimeColor;
        }

        public void setPayTimeColor(int payTimeColor) {
            this.payTimeColor = payTimeColor;
        }

        public int getPayTimeColor() {
            return payTimeColor;
        }

        public void setLabel(String label) {
            this.label = label;
        }

        public void setInactiveAmount(double inactive) {
            this.inactiveAmount = inactive;
        }

        public double getInactiveAmount() {
            return inactiveAmount;
        }

        public void setPasscardNoColor(int passcardNoColor) {
            this.passcardNoColor = passcardNoColor;
        }

        public int getPasscardNoColor() {
            return passcardNoColor;
        }

        public void setStatus(String status) {
            // Ignores null, so a failed lookup keeps the previous status and getStatus stays
            // non-null.
            if (status != null) {
                this.status = status;
            }
        }

        public String getStatus() {
            return status;
        }

        public void setRemainingAmount(double remaining) {
            this.remainingAmount = remaining;
        }

        public double getRemainingAmount() {
            return remainingAmount;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStatusHint(String statusHint) {
            // Ignores null in the same way as setStatus.
            if (statusHint != null) {
                this.statusHint = statusHint;
            }
        }

        public String getStatusHint() {
            return statusHint;
        }

        public void setPasscardNameColor(int passcardNameColor) {
            this.passcardNameColor = passcardNameColor;
        }

        public int getPasscardNameColor() {
            return passcardNameColor;
        }

        public void setTypeBackgroundColor(int typeBackgroundColor) {
            this.typeBackgroundColor = typeBackgroundColor;
        }

        public int getTypeBackgroundColor() {
            return typeBackgroundColor;
        }

        public void setTypeTextColor(int typeTextColor) {
            this.typeTextColor = typeTextColor;
        }

        public int getTypeTextColor() {
            return typeTextColor;
        }

        public void setPaid(boolean paid) {
            this.paid = paid;
        }

        public boolean isPaid() {
            return paid;
        }

        /**
         * Takes the server's isActive as it is: the adapters mask an unlimited card whose flag is
         * false as not started yet, with when it starts.
         */
        public void setInactive(boolean inactive) {
            this.inactive = inactive;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }

        public boolean isInactiveFlag() {
            return inactive;
        }

        /**
         * The adapter compares these names as strings, so they must keep this exact lower-case
         * spelling.
         */
        public enum UsageType {time, count, unlimited}

        /**
         * getItemViewType maps each value to a layout; a null value is not handled there.
         */
        public enum LayoutType {A, B, C}

    }
}
