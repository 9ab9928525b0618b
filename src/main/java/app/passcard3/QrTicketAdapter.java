/*
 * Shows pass cards as a horizontal list that snaps one page at a time; tapping a card selects it
 * and shows a QR code for it. A tap stores the selected position and requests a token from the
 * server. The token comes back as a message on a main-thread Handler, becomes the shared QR
 * prefix, and triggers a full rebind. During that rebind, bindTicket encodes the QR for the
 * selected row and schedules a reload hint for 15 seconds later. The reload icon, a new tap or
 * detaching the list cancels pending hints, and the first two also ask for a fresh token.
 * Third-layout rows also show amounts, a type tag and a status mask worked out from payment and
 * member state.
 */
package app.passcard3;

import android.app.Activity;
import android.content.Context;
import androidx.fragment.app.FragmentManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.journeyapps.barcodescanner.BarcodeEncoder;
import com.bookfastpos.jumpclub.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.galdetia.doraemon.MainActivity;
import com.galdetia.doraemon.command.API_command;
import config.AppConfig;
import info.EcInfoDialog;
import com.google.zxing.BarcodeFormat;
import response.QrTokenResponse;
import dialog.ConfirmDialogFragment;
import dialog.DialogButton;
import api.ApiClient;
import app.adapter.DataAdapter;
import app.adapter.ListAdapterBase;
import util.DrawableFactory;
import util.PrefUtil;
import util.ViewStyler;

import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Subclasses receive each tap's card and position through onItemSelected; the item list, selection
 * and QR prefix are held here and shared by all rows.
 */
public abstract class QrTicketAdapter extends ListAdapterBase implements DataAdapter<PassCardAdapter.PassCard> {
    /**
     * Used to show the choice and purchase dialogs. Only the three-argument constructor sets it
     * and context, so the one-argument form leaves both null.
     */
    private FragmentManager fragmentManager;
    private Context context;
    /**
     * Private copy made in setItems; positions in it are the adapter positions used by every bind
     * method.
     */
    private List<PassCardAdapter.PassCard> items = new ArrayList<>();
    /**
     * Filled once from the activity's default display; its widthPixels sizes each card in the view
     * holder constructor.
     */
    private DisplayMetrics displayMetrics;
    /**
     * These two flags take precedence over any card's own state when bindDetail picks the status
     * notice and hint.
     */
    private boolean suspended;
    private boolean onLeave;
    /**
     * Token from the last successful request plus a trailing underscore; it is null until the
     * first response, and it starts every QR string.
     */
    private String qrPrefix;


    /**
     * Needs an Activity context to read the screen size, because the cast fails for any other
     * Context. The three-argument constructor calls this one first and then sets the remaining
     * fields.
     */
    public QrTicketAdapter(Context context) {
        WindowManager windowManager = ((Activity) context).getWindowManager();
        this.displayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(this.displayMetrics);
    }

    /**
     * -1 means no card is selected, so no QR code is drawn until the user taps a card.
     */
    private int selectedPosition = -1;

    /**
     * Shared by every layout that shows tickets. It fills the common views and wires the detail
     * button. For the selected position only, it builds the QR bitmap from qrPrefix, schedules the
     * reload hint and wires the reload icon.
     */
    private void bindTicket(final TicketViewHolder holder, final int position) {
        final PassCardAdapter.PassCard ticket = this.items.get(position);

        holder.setToken(ticket.getPassId());
        holder.itemTitle.setText(ticket.getTitle());
        holder.itemTitle.setTextColor(ticket.getPasscardNameColor());
        holder.ticketImage.setImageURI(ticket.getImageUrl());
        holder.passCardStatus.setText(ticket.getHint());

        // Border and fill both use the theme color, with 10 and 2 passed to the drawable factory;
        // the detail text uses the same color.
        ViewStyler.setBackground(holder.itemPassCardDetail, DrawableFactory.createStrokeDrawable(10, 2, Color.parseColor(AppConfig.themeColor),
                Color.parseColor(AppConfig.themeColor)));
        holder.itemPassCardDetail.setTextColor(Color.parseColor(AppConfig.themeColor));
        holder.itemPassCardDetail.setOnClickListener(v -> {
            onQrClick(holder, v);
        });
        // TicketDescription
        if(!TextUtils.isEmpty(ticket.getTicketDescription())) {
            // Html.fromHtml with a mode flag exists from API 24 on; older devices use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                holder.passCardDate.setText(Html.fromHtml(ticket.getTicketDescription(), Html.FROM_HTML_MODE_COMPACT));
            } else {
                holder.passCardDate.setText(Html.fromHtml(ticket.getTicketDescription()));
            }
        }
        // The mask shows only when both the hint and the description have text; bindDetail may
        // change this afterwards.
        holder.itemMask.setVisibility(TextUtils.isEmpty(ticket.getHint()) || TextUtils.isEmpty(ticket.getTicketDescription()) ? View.GONE : View.VISIBLE);
        // The reload icon is hidden on each bind; only the 15-second runnable makes it visible
        // again.
        holder.reloadImage.setVisibility(View.INVISIBLE);
        // Only the selected row shows the QR code and its hint; every other row shows the hand
        // hint instead.
        holder.qrCodeImage.setVisibility(this.selectedPosition == position ? View.VISIBLE : View.INVISIBLE);
        holder.itemHint.setVisibility(this.selectedPosition == position ? View.VISIBLE : View.INVISIBLE);
        holder.itemHandHint.setVisibility(this.selectedPosition == position ? View.INVISIBLE : View.VISIBLE);
        if (this.selectedPosition == position) {
            // Restores full opacity in case showReloadHint dimmed this recycled view earlier.
            holder.qrCodeImage.setAlpha(1.0F);
            try {
                String passcardType = PrefUtil.get(context, "passcard_type", "string");
                // substring(1, 10) keeps the nine characters at indexes 1 to 9, so the stored
                // account needs at least ten characters; for a ten-character value only the first
                // character is dropped.
                String account = PrefUtil.get(context, "member_account", "string").substring(1, 10);
                account = "886" + account; //固定國碼

                String qrDescription = "";
                // Unlimited cards encode the pass id. All other cards encode their admission info
                // (the counting card's store id). Both forms are followed by the member id, the account and the pass card type, joined
                // with "_".
                if(ticket.getUsageType().toString().equals("unlimited")) {
                    qrDescription = this.qrPrefix + ticket.getPassId() + "_" + AppConfig.memberId + "_" + account + "_" + passcardType;
                }else {
                    qrDescription = this.qrPrefix + ticket.getCountingPasscardStoreId() + "_" + AppConfig.memberId + "_" + account + "_" + passcardType;
                }
                // Encodes the string as a 400 by 400 pixel QR bitmap.
                Bitmap bitmap = (new BarcodeEncoder()).encodeBitmap(qrDescription, BarcodeFormat.QR_CODE, 400, 400);

                holder.qrCodeImage.setImageBitmap(bitmap);

                // The runnable holds this holder. A new tap, a reload or detaching the list calls
                // removeCallbacksAndMessages, which cancels it before it fires.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // 15 秒後顯示重新整理提示
                        showReloadHint(holder);
                    }
                }, 15000);

            } catch (Exception err) {
                // Any failure while building the code lands here, including a short account or the
                // encoder throwing. The image is then left empty.
                holder.qrCodeImage.setImageBitmap(null);
                Log.e("ListAdapter_QRBitmap", "no QR code", err);
            }

            // Only the selected row gets this listener, and that row is also the only one whose
            // reload icon can appear.
            holder.reloadImage.setOnClickListener(v -> {
                reloadQr(holder, v);
            });

        }

        // A tap records the position and passes the card to onItemSelected. It then cancels
        // pending hints and token messages before asking for a new token. No rebind happens here,
        // so the QR appears only when the response calls notifyDataSetChanged.
        holder.layoutTicket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectedPosition = position;
                onItemSelected(items.get(position), position);
                // The hand animation plays only on rows that are not yet selected, since only
                // those show the hand hint.
                if (holder.itemHandHint.getVisibility() == View.VISIBLE) {
                    holder.qrHelper.startAnimation();
                }
                handler.removeCallbacksAndMessages(null);
                requestQrToken();
            }
        });

        holder.qrHelper.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(final Animation animation) {

            }

            @Override
            public void onAnimationEnd(final Animation animation) {

            }

            @Override
            public void onAnimationRepeat(final Animation animation) {

            }
        });

        // The ticket supplies the card colors: the layout is tinted, and the tag and end-time text
        // get their own colors.
        ViewStyler.setBackgroundTint(holder.layoutTicket, ticket.getTypeBackgroundColor());
        holder.itemTag.setTextColor(ticket.getTypeTextColor());
        holder.itemTag.setBackgroundColor(ticket.getPasscardNoColor());
        holder.itemContent.setTextColor(ticket.getEndTimeColor());
    }

    /**
     * Builds a choice dialog with a cancel button, a purchase button only when AppConfig.hasEcTab
     * is set, and a usage button. Needs fragmentManager and a MainActivity context.
     */
    private void showPaymentDialog() {
        final ConfirmDialogFragment dialog = new ConfirmDialogFragment();

        DialogButton cancelButton = new DialogButton(context.getString(R.string.default_text_cancel),
                0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        cancelButton.setColor(Color.parseColor(AppConfig.themeColor));
        dialog.addButton("CANCEL", cancelButton);

        if (AppConfig.hasEcTab) {
            DialogButton ecButton = new DialogButton(context.getString(R.string.timecount_slect_item1),
                    0, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String ecUrl = "";
                    if (AppConfig.useCustomDomain) {
                        // With a custom domain, the brand id goes between the domain and the
                        // purchase path. The default domain uses the path directly.
                        ecUrl += AppConfig.customDomainUrl + AppConfig.brandId + AppConfig.ecPath;
                    } else {
                        ecUrl += AppConfig.apiBaseUrl + AppConfig.ecPath;
                    }

                    // Opens the purchase page in a dialog with a toolbar, then closes the choice
                    // dialog.
                    EcInfoDialog infoDialog = new EcInfoDialog();
                    infoDialog.setTitle(context.getString(R.string.timecount_slect_item1));
                    infoDialog.setUrl(ecUrl);
                    infoDialog.setShowToolbar(true);
                    infoDialog.show(fragmentManager, "ListAdapter_QRBitmap");

                    dialog.dismiss();
                }
            });
            ecButton.setColor(Color.parseColor(AppConfig.themeColor));
            dialog.addButton("CONFIRM", ecButton);
        }

        DialogButton usageButton = new DialogButton(context.getString(R.string.timecount_slect_item2),
                0, new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                ((MainActivity) context).showPasscardUsage();
            }
        });
        usageButton.setColor(Color.parseColor(AppConfig.themeColor));
        dialog.addButton("OTHER", usageButton);

        dialog.show(fragmentManager, "ListAdapter_QRBitmap");
    }

    /**
     * Runs on the main looper, so token results can touch views. Case 0 stores the prefix and
     * rebinds every row, which redraws the QR code for the selected row.
     */
    private final Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0: {
                    qrPrefix = msg.obj.toString() + "_";
                    notifyDataSetChanged();
                }

            }
        }};

    /**
     * Asks for a token for the brand and member in AppConfig without waiting for it. Only a
     * successful response with a body changes anything. HTTP errors and network failures are only
     * logged, so the previous prefix and QR stay in place.
     */
    private void requestQrToken(){
        ApiClient.init();
        API_command api = ApiClient.retrofit.create(API_command.class);
        ApiClient.logRequest("ListAdapter_QRBitmap", "QRCodeTokenAPI");
        api.QRCodeToken(AppConfig.brandId, AppConfig.memberId).enqueue(new Callback<QrTokenResponse>() {
            @Override
            public void onResponse(Call<QrTokenResponse> call, Response<QrTokenResponse> response) {
                if(response.isSuccessful() && response.body() != null){
                    String responseJson = "";
                    try {
                        // The body is turned into JSON only for the log line; if that fails, the
                        // log gets an empty string and the token is still sent.
                        Gson gson = new Gson();
                        responseJson = gson.toJson(response.body());
                    } catch (Exception err){
                        err.printStackTrace();
                    }
                    ApiClient.logResponse("ListAdapter_QRBitmap", "Response", "QRCodeTokenAPI", response.raw().request().url().toString(), String.valueOf(response.code()), responseJson);
                    // A new Message keeps what at its default of 0, which is the case the handler
                    // reacts to.
                    Message msg = new Message();
                    msg.obj = response.body().getToken();
                    handler.sendMessage(msg);
                }else {
                    String errorText = "";
                    if (response.errorBody() != null){
                        try {
                            // Reads the error body once for logging; an IOException leaves the
                            // text empty.
                            errorText = response.errorBody().string();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    ApiClient.logResponse("ListAdapter_QRBitmap", "Response", "QRCodeTokenAPI", response.raw().request().url().toString(), String.valueOf(response.code()), errorText);
                }
            }

            @Override
            public void onFailure(Call<QrTokenResponse> call, Throwable t) {
                // Network failures are logged with empty URL and code fields.
                ApiClient.logResponse("ListAdapter_QRBitmap", "Response", "QRCodeTokenAPI", "", "", t.getMessage());
            }
        });

    }


    /**
     * Keeps the text before the first space and turns hyphens into slashes, so a value shaped like
     * yyyy-MM-dd HH:mm becomes yyyy/MM/dd. Input without a space is converted whole.
     */
    private String formatDate(String date) {
        String parts[] = date.split(" ");
        return parts[0].replace("-", "/");
    }



    /**
     * Holds the views common to all three ticket layouts, so each layout must define every id
     * looked up here. item_deduction and img_reload are used right away in the constructor, so a
     * layout without them throws.
     */
    class TicketViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set to the card's pass id on each bind; the QR string is built from the card itself, not
         * from this field.
         */
        private String token;
        protected ConstraintLayout layoutTicket;
        protected TextView itemTitle;
        protected TextView itemTag;
        protected SimpleDraweeView ticketImage;
        protected TextView itemDeduction;
        protected TextView itemContent;
        protected TextView itemInfo;
        protected TextView itemInactiveAmt;
        protected ViewGroup itemMask;
        protected TextView passCardStatus;
        protected TextView passCardDate;
        protected TextView itemHint;
        protected TextView itemHandHint;
        protected ImageView qrCodeImage;
        protected ImageView reloadImage;
        protected TextView itemPassCardDetail;
        protected PassCardAdapter2.HandHintAnimator qrHelper;

        public TicketViewHolder(View itemView) {
            super(itemView);
            this.layoutTicket = itemView.findViewById(R.id.layout_ticket);
            this.itemTitle = itemView.findViewById(R.id.item_title);
            this.itemTag = itemView.findViewById(R.id.item_tag);

            this.ticketImage = itemView.findViewById(R.id.img_ticket);
            this.itemDeduction = itemView.findViewById(R.id.item_deduction);
            this.itemDeduction.setEnabled(false);
            this.itemContent = itemView.findViewById(R.id.item_content);
            this.itemInfo = itemView.findViewById(R.id.item_info);

            this.itemInactiveAmt = itemView.findViewById(R.id.item_inactiveamt);

            this.itemMask = itemView.findViewById(R.id.item_mask);
            this.passCardStatus = itemView.findViewById(R.id.txt_pass_card_status);
            this.passCardDate = itemView.findViewById(R.id.txt_pass_card_date);

            this.itemHint = itemView.findViewById(R.id.item_hint);
            this.itemHandHint = itemView.findViewById(R.id.item_hand_hint);
            this.qrCodeImage = itemView.findViewById(R.id.img_qrcode);

            this.reloadImage = itemView.findViewById(R.id.img_reload);
            this.reloadImage.setVisibility(View.INVISIBLE);

            this.itemPassCardDetail = itemView.findViewById(R.id.item_passcard_detail);

            // Drives the hand-hint animation that a tap on an unselected card starts.
            this.qrHelper = new PassCardAdapter2.HandHintAnimator(this.itemHandHint);

            // Sizes the card when the holder is created: 90% of the screen width when there is
            // more than one card, full width otherwise. For example, a 1080-pixel screen with
            // three cards gives a width of 972 pixels.
            ViewGroup.LayoutParams params = itemView.getLayoutParams();
            double baseOnScreen = QrTicketAdapter.this.items.size() > 1 ? 0.9 : 1;
            params.width = (int) (QrTicketAdapter.this.displayMetrics.widthPixels * baseOnScreen);
            itemView.requestLayout();
        }

        public void setToken(String token) {
            this.token = token;
        }
    }

    public class BasicViewHolder extends TicketViewHolder {
        public BasicViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * With the purchase tab on, this shows the choice dialog; otherwise it goes straight to the
     * usage screen on the hosting MainActivity.
     */
    private void onQrClick(final QrTicketAdapter.TicketViewHolder holder, View v) {
        if (AppConfig.hasEcTab) {
            showPaymentDialog();
        } else {
            ((MainActivity) holder.itemView.getContext()).showPasscardUsage();
        }

    }

    /**
     * Runs 15 seconds after the QR is drawn: it shows the reload icon and fades the code to 10%
     * opacity.
     */
    static private void showReloadHint(final QrTicketAdapter.TicketViewHolder holder) {
        holder.reloadImage.setVisibility(View.VISIBLE);
        holder.qrCodeImage.setAlpha(0.1F);
    }

    /**
     * Hides the tapped icon, restores QR opacity, cancels pending hints and token messages, and
     * requests a new token. The rebind that follows draws a fresh code and schedules a new hint.
     */
    private void reloadQr(final QrTicketAdapter.TicketViewHolder holder, View v) {
        v.setVisibility(View.INVISIBLE);
        holder.qrCodeImage.setAlpha(1.0F);
        handler.removeCallbacksAndMessages(null);
        requestQrToken();
    }

    private void bindBasic(QrTicketAdapter.TicketViewHolder holder, int position) {
    }

    private void bindInfo(QrTicketAdapter.InfoViewHolder holder, int position) {
    }

    /**
     * Adds the info area and the divider from the second layout; the info layout is disabled.
     */
    public class InfoViewHolder extends QrTicketAdapter.TicketViewHolder {
        private LinearLayout infoLayout;
        private View infoDivider;

        public InfoViewHolder(View itemView) {
            super(itemView);
            this.infoLayout = itemView.findViewById(R.id.item_info_layout);
            this.infoLayout.setEnabled(false);
            this.infoDivider = itemView.findViewById(R.id.item_info_divider_line);
        }
    }

    /**
     * Binds the third layout. It runs bindTicket first and then rewrites the tag, amounts and
     * status mask, so the values set here replace those from bindTicket.
     */
    private void bindDetail(QrTicketAdapter.DetailViewHolder holder, int position) {
        this.bindTicket(holder, position);
        PassCardAdapter.PassCard ticket = this.items.get(position);
        holder.itemTitle.setTextColor(ticket.getPasscardNameColor());

        holder.itemDeduction.setText(ticket.getSubtitle());
        // The subtitle line takes up no space when the ticket has no subtitle.
        holder.itemDeduction.setVisibility(TextUtils.isEmpty(ticket.getSubtitle()) ? View.GONE : View.VISIBLE);
        holder.itemDeduction.setTextColor(ticket.getPayTimeColor());

        // 依螢幕密度調整字級
        double density = this.context.getResources().getDisplayMetrics().density;
        // Any density other than 1.5, 2.0 or above 2.0 keeps the sizes of 1.5. For example,
        // density 3.0 gives a heading size of 24 dp and a content size of 10 dp.
        int ctSize = 8;
        int h1Size = 16;
        if (density > 2.0) {
            h1Size = 24;
            ctSize = 10;
        }
        if (density == 1.5) {
            h1Size = 16;
            ctSize = 8;
        }
        if (density == 2.0) {
            h1Size = 18;
            ctSize = 10;
        }
        // '#.#' keeps at most one decimal and drops a trailing zero, so 4.0 shows as 4 and 2.5 as
        // 2.5.
        DecimalFormat amountFormat = new DecimalFormat("#.#");
        SpannableStringBuilder builder = new SpannableStringBuilder();
        //unitText
        String unitText = ticket.getUnitText();

        // The usage type must be non-null, since switching on a null enum throws.
        switch (ticket.getUsageType()) {
            case time:{
                //計時
                holder.itemTag.setText(R.string.timecount_card_tag_time);
                builder.append(amountFormat.format(ticket.getRemainingAmount()));
            }
            break;
            case count:{
                //計次
                holder.itemTag.setText(R.string.timecount_card_tag_count);
                // Count cards show remaining plus inactive uses, so 3 remaining and 2 inactive
                // show as 5.
                builder.append(amountFormat.format(ticket.getRemainingAmount() + ticket.getInactiveAmount()));
            }
            break;
            case unlimited:{
                //無限期
                holder.itemTag.setText(R.string.timecount_card_tag_unlimited);

                // Builds "duration / unit", with the duration at heading size and the separator
                // and unit at content size, all in dp. For duration "30" and unit "days", "30"
                // gets h1Size and " / days" gets ctSize. The separator appears only when both
                // parts have text.
                String subtitle = ticket.getDurationText();
                if (!TextUtils.isEmpty(subtitle)) {
                    builder.append(subtitle);
                    builder.setSpan(new AbsoluteSizeSpan(h1Size, true), 0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (!TextUtils.isEmpty(subtitle) && !TextUtils.isEmpty(unitText)) {
                    String separator = " / ";
                    builder.append(separator);
                    builder.setSpan(new AbsoluteSizeSpan(ctSize, true), builder.length() - separator.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                if (!TextUtils.isEmpty(unitText)) {
                    builder.append(unitText);
                    builder.setSpan(new AbsoluteSizeSpan(ctSize, true), builder.length() - unitText.length(), builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }

        }
        holder.itemContent.setText(builder);

        // The inactive line shows only for a positive amount; INVISIBLE keeps its space in the
        // layout.
        if (ticket.getInactiveAmount() > 0D) {
            holder.itemInactiveAmt.setVisibility(View.VISIBLE);
            holder.itemInactiveAmt.setText(holder.itemView.getContext().getString(R.string.timecount_card_inactive) + "  " + amountFormat.format(ticket.getInactiveAmount()));
            holder.itemInactiveAmt.setTextColor(Color.parseColor(AppConfig.themeColor));
        } else {
            holder.itemInactiveAmt.setVisibility(View.INVISIBLE);
        }

        // Picks a notice and a hint in priority order: suspended, then on leave, then unpaid-card
        // states, then paid cards with a failed status; the first branch that matches wins.
        // getStatus must be non-null whenever a card reaches those comparisons.
        String hint = "";
        String notice = "";

        if (this.suspended) {
            notice = holder.itemView.getContext().getString(R.string.passcard_status_notice_suspend);
            hint = holder.itemView.getContext().getString(R.string.passcard_status_hint_suspend);
        } else if (this.onLeave) {
            notice = holder.itemView.getContext().getString(R.string.passcard_status_notice_onleave);
            hint = holder.itemView.getContext().getString(R.string.passcard_status_hint_onleave);
        } else if (!ticket.isPaid()) {
            if (ticket.getStatus().equals("paymentFail")) {
                notice = holder.itemView.getContext().getString(R.string.passcard_status_notice_paymentfail);
                hint = holder.itemView.getContext().getString(R.string.passcard_status_hint_paymentfail);
            } else if (ticket.getStatus().equals("fail")) {
                notice = holder.itemView.getContext().getString(R.string.passcard_status_notice_fail);
                hint = holder.itemView.getContext().getString(R.string.passcard_status_hint_fail);
            } else if (!ticket.isInactiveFlag() && ticket.getUsageType().toString().equals("unlimited")) {
                notice = holder.itemView.getContext().getString(R.string.passcard_status_notice_isActive);
                if (ticket.getStatusHint() != null) {
                    if (ticket.getStatusHint().equals("IMMEDIATELY")) {
                        hint = holder.itemView.getContext().getString(R.string.passcard_status_hint_isActive_immediately);
                    } else if (ticket.getStatusHint().equals("ATTEND")) {
                        hint = holder.itemView.getContext().getString(R.string.passcard_status_hint_isActive);
                    } else if (ticket.getStatusHint().equals("BOOKING") || ticket.getStatusHint().equals("CUSTOM") || ticket.getStatusHint().equals("ADMIN_CUSTOM")) {
                        if (!TextUtils.isEmpty(ticket.getStartTime())) {
                            hint = formatDate(ticket.getStartTime()) + holder.itemView.getContext().getString(R.string.passcard_status_hint_isActive_booking);
                        }
                    }else{
                        if (!TextUtils.isEmpty(ticket.getStartTime())) {
                            hint = formatDate(ticket.getStartTime()) + holder.itemView.getContext().getString(R.string.passcard_status_hint_isActive_booking);
                        }
                    }
                }
            } else if (ticket.getRemainingAmount() < 0D) {
                // A negative remaining amount is shown as its absolute value; for example, -2.5
                // fills the notice format with "2.5".
                double amt = Math.abs(ticket.getRemainingAmount());
                notice = String.format(holder.itemView.getContext().getString(R.string.passcard_status_notice_remainAmt), String.valueOf(amt));
            }

        } else {
            if (ticket.getStatus().equals("paymentFail")) {
                notice = holder.itemView.getContext().getString(R.string.passcard_status_notice_paymentfail);
                hint = holder.itemView.getContext().getString(R.string.passcard_status_hint_hasOnlinePaymentAccessBuffer);
            } else if (ticket.getStatus().equals("fail")) {
                notice = holder.itemView.getContext().getString(R.string.passcard_status_notice_fail);
                hint = holder.itemView.getContext().getString(R.string.passcard_status_hint_hasOnlinePaymentAccessBuffer);
            }
        }

        // No notice and no hint hides the mask. A notice alone is shown at 18 sp, with the
        // inactive amount below it at 10 sp when that amount is positive. A notice with a hint
        // shows both. A hint without a notice hides the mask.
        if (TextUtils.isEmpty(notice) && TextUtils.isEmpty(hint)) {
            holder.itemMask.setVisibility(View.GONE);
        } else if (!TextUtils.isEmpty(notice) && TextUtils.isEmpty(hint)) {

            holder.itemMask.setVisibility(View.VISIBLE);
            holder.passCardStatus.setText(notice);
            holder.passCardStatus.setTextSize(18);

            double inactiveAmount = ticket.getInactiveAmount();
            if (inactiveAmount > 0D) {
                String content = holder.itemView.getContext().getString(R.string.passcard_status_notice_inactiveAmt);
                String inactiveText = String.format(content, amountFormat.format(inactiveAmount));

                holder.passCardDate.setVisibility(View.VISIBLE);
                holder.passCardDate.setText(inactiveText);
                holder.passCardDate.setTextSize(10);
            } else {
                holder.passCardDate.setVisibility(View.GONE);
            }

        } else if (!TextUtils.isEmpty(notice) && !TextUtils.isEmpty(hint)) {

            holder.itemMask.setVisibility(View.VISIBLE);
            holder.passCardStatus.setText(notice);
            holder.passCardDate.setVisibility(View.VISIBLE);
            holder.passCardDate.setText(hint);
        } else {
            holder.itemMask.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // An empty list defers to the base adapter's view type.
        if (this.items.isEmpty()) {
            return super.getItemViewType(position);
        }

        // A null card is treated as A. The layout id is used as the view type, so it must
        // match the cases in onCreateViewHolder and onBindViewHolder.
        PassCardAdapter.PassCard.LayoutType layoutType = this.items.get(position) == null ? PassCardAdapter.PassCard.LayoutType.A : this.items.get(position).getLayoutType();

        switch (layoutType) {
            case A:
                return R.layout.item_qr_bitmap_v1;
            case B:
                return R.layout.item_qr_bitmap_v2;
            default:
                return R.layout.item_qr_bitmap_v3;
        }
    }

    /**
     * Lays the cards out horizontally and snaps one page at a time.
     * SnapHelper.attachToRecyclerView throws if a fling listener is already set, so any existing
     * listener is cleared first; this lets the adapter be attached again.
     */
    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        // 設定為水平滾動
        LinearLayoutManager layoutManager = new LinearLayoutManager(recyclerView.getContext(),
                RecyclerView.HORIZONTAL,
                false);
        recyclerView.setLayoutManager(layoutManager);
        //Snap items into place
        if (recyclerView.getOnFlingListener() != null) {
            recyclerView.setOnFlingListener(null);
        }
        androidx.recyclerview.widget.PagerSnapHelper snapHelper = new androidx.recyclerview.widget.PagerSnapHelper();
        snapHelper.attachToRecyclerView(recyclerView);
    }

    /**
     * Switches on the same layout ids that getItemViewType returns; each cast matches the holder
     * that onCreateViewHolder made for that id.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (getItemViewType(position)) {
            case R.layout.item_qr_bitmap_v1:
                this.bindBasic((BasicViewHolder) holder, position);
                break;
            case R.layout.item_qr_bitmap_v2:
                this.bindInfo((InfoViewHolder) holder, position);
                break;
            case R.layout.item_qr_bitmap_v3:
                this.bindDetail((DetailViewHolder) holder, position);
                break;
        }
    }

    /**
     * The view type is a layout id, so it is inflated directly; an id outside the three layouts
     * still gets a basic holder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);

        switch (viewType) {
            case R.layout.item_qr_bitmap_v1:
                return new BasicViewHolder(view);
            case R.layout.item_qr_bitmap_v2:
                return new InfoViewHolder(view);
            case R.layout.item_qr_bitmap_v3:
                return new DetailViewHolder(view);
        }
        return new BasicViewHolder(view);
    }

    public class DetailViewHolder extends TicketViewHolder {
        public DetailViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Drops pending reload hints and token messages so that none of them runs against holders of a
     * detached list.
     */
    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        this.handler.removeCallbacksAndMessages(null);
    }

    /**
     * Copies the list, so later changes by the caller don't reach the adapter. It does not notify,
     * so a change after display also needs a refresh.
     */
    void setItems(List<PassCardAdapter.PassCard> cards) {
        this.items = new ArrayList<>(cards);
    }

    /**
     * Main constructor: reads the screen metrics through this(context), then stores the fragment
     * manager, a copy of the cards, and the context that dialogs and preferences need.
     */
    public QrTicketAdapter(Context context, FragmentManager fragmentManager, List<PassCardAdapter.PassCard> cards) {
        this(context);
        this.fragmentManager = fragmentManager;
        setItems(cards);
        this.context = context;
    }

}
