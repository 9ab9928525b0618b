package app.home;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import app.passcard3.PassCardAdapter.PassCard;
import base.BaseFragment;
import com.galdetia.doraemon.MainActivity;
import com.galdetia.doraemon.data.response.theme.ThemeInfoResponse;
import core.HomePresenter;
import dialog.NoteDialog;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import passcard.PasscardResponse;
import util.DateUtils;
import util.PrefUtil;

public class HomeFragment extends BaseFragment {

    public static String ACTION_ENTRY_BARCODE = "newpos.starwars.actEntryBarcode";
    public static ArrayList<PassCard> cardList = new ArrayList<>();
    public static boolean nfcRequestPending = false;
    public static String nfcAction = "";
    public static String scannedCode = "";
    public static String nfcCardUid = "dObRplRKm1";
    public static boolean nfcNoteShown = false;
    public static int selectedIndex = 0;
    private ImageView avatarImage;
    private TextView titleText;
    FrameLayout container;
    ImageView bannerImage;
    ImageView logoImage;
    View rootView;
    private ImageView backgroundImage;
    private TextView nameText;
    private TextView messageText;
    private Context context;
    private LinearLayout buttonLayout;
    private List<ThemeInfoResponse.customBtnBean.btnBean> customButtons;
    private TextView subtitleText;
    private HomePresenter presenter;

    // 顯示 NFC 設定提示對話框
    private void showNfcNoteDialog() {
        NoteDialog dialog = new NoteDialog();
        String title = context.getResources().getString(com.bookfastpos.jumpclub.R.string.nfc_note_title);
        String content = context.getResources().getString(com.bookfastpos.jumpclub.R.string.nfc_note_content);
        String confirmText = context.getResources().getString(com.bookfastpos.jumpclub.R.string.nfc_note_set);
        String cancelText = context.getResources().getString(com.bookfastpos.jumpclub.R.string.default_text_cancel);
        dialog.setTitle(title);
        dialog.setContent(content);
        dialog.setConfirmText(confirmText);
        dialog.setCancelText(cancelText);
        dialog.setOnConfirmClick(view -> onNfcNoteConfirm(dialog, view));
        dialog.setOnCancelClick(view -> onNfcNoteCancel(dialog, view));
        dialog.show(getChildFragmentManager(), "FragmentHome");
    }

    // 將 API 回傳的票卡資料轉成 PassCard 清單
    private void handlePasscardResponse(PasscardResponse response) {
        // A null response is ignored, so cardList and the pending NFC flag stay as they were.
        if (response != null) {
            ArrayList<PassCard> list = new ArrayList<>();
            Iterator<PasscardResponse.Passcard> iterator = response.getPasscards().iterator();
            // Declared outside the loop and changed only in the single-card NFC branch, so it
            // stays "time" for both time and count cards.
            String usageType = "time";
            while (iterator.hasNext()) {
                PasscardResponse.Passcard item = iterator.next();
                PassCard card = new PassCard();
                switch (item.getType()) {
                    case "time":
                        card.setType(PassCard.UsageType.time);
                        break;
                    case "count":
                        card.setType(PassCard.UsageType.count);
                        break;
                    case "unlimited":
                        card.setType(PassCard.UsageType.unlimited);
                        break;
                    default:
                        break;
                }
                card.setPasscardId(item.getPasscardId());
                card.setPasscardName(item.getPasscardName());
                card.setPasscardNo(item.getPasscardNo());
                // The type is compared again here, and a null type throws at the switch above;
                // types outside the three cases keep PassCard's default type but still get usage
                // notes below.
                if (item.getType().equals("unlimited")) {
                    if (!TextUtils.isEmpty(item.getUnlimitedExpireDate())) {
                        card.setUsageNote(String.format(context.getString(com.bookfastpos.jumpclub.R.string.timecount_card_unlimited),
                                formatExpireDate(item.getUnlimitedExpireDate())));
                    }
                } else if (item.getAvailableTimes().size() > 0) {
                    // 以「、」串接可用時段
                    String times = "";
                    // Joins with the ideographic comma and no separator after the last entry, so
                    // two times A and B give "A、B".
                    for (int i = 0; i < item.getAvailableTimes().size(); i++) {
                        times = times + item.getAvailableTimes().get(i).toString();
                        if (i != item.getAvailableTimes().size() - 1) {
                            times = times + "\u3001";
                        }
                    }
                    card.setUsageNote(String.format(getContext().getString(com.bookfastpos.jumpclub.R.string.timecount_card_timecard), times));
                }
                card.setUsedAmount(item.getUsedAmount());
                card.setTotalAmount(item.getTotalAmount());
                card.setStatus(item.getStatus());
                card.setStartDate(item.getStartDate());
                card.setEndDate(item.getEndDate());
                card.setBuyDate(item.getBuyDate());
                card.setCardImage(item.getCardImage());
                card.setBackgroundImage(item.getBackgroundImage());
                card.setPayStatus(item.getPayStatus());
                card.setActive(item.getActive());
                // A missing start date leaves empty display fields rather than null, so views can
                // bind them directly.
                if (!TextUtils.isEmpty(item.getStartDate())) {
                    Date date = DateUtils.parse(item.getStartDate(), DateUtils.INPUT_FORMAT);
                    String year = DateUtils.format(date, DateUtils.UNIT_FORMAT);
                    String monthDay = DateUtils.format(date, DateUtils.MONTH_FORMAT) + "." + DateUtils.format(date, DateUtils.DAY_FORMAT);
                    card.setDisplayYear(year);
                    card.setDisplayMonthDay(monthDay);
                } else {
                    card.setDisplayYear("");
                    card.setDisplayMonthDay("");
                }
                // A non-empty cardStyle must match a PassCard.CardStyle constant exactly, or
                // valueOf throws IllegalArgumentException; an empty or null style falls back to C.
                card.setCardStyle(!TextUtils.isEmpty(response.getTheme().getCardStyle()) ? PassCard.CardStyle.valueOf(response.getTheme().getCardStyle()) : PassCard.CardStyle.C);
                card.setLogoUrl(response.getTheme().getLogo() != null ? response.getTheme().getLogo().getUrl() : null);
                // Color.parseColor throws on a null or unparseable string, so every theme color
                // must be present and well formed, or the whole list fails to build.
                card.setTitleColor(Color.parseColor(response.getTheme().getTitleColor()));
                card.setSubtitleColor(Color.parseColor(response.getTheme().getSubtitleColor()));
                card.setBackgroundColor(Color.parseColor(response.getTheme().getBackgroundColor()));
                card.setButtonColor(Color.parseColor(response.getTheme().getButtonColor()));
                card.setTextColor(Color.parseColor(response.getTheme().getTextColor()));
                card.setBorderColor(Color.parseColor(response.getTheme().getBorderColor()));
                list.add(card);
            }
            // The static list is replaced as a whole, never appended, so readers elsewhere see
            // either the old or the new complete list.
            cardList = list;
            // Clearing the flag first means each pending NFC request is answered by one response
            // only, whatever branch follows; a single card with no nfcAction ends here without
            // navigating.
            if (nfcRequestPending) {
                nfcRequestPending = false;
                if (list.size() == 1) {
                    if (!TextUtils.isEmpty(nfcAction)) {
                        String cardId;
                        // This compares the enum constant's name, which equals the server string
                        // only because the constants are named exactly "time", "count" and
                        // "unlimited".
                        if (cardList.get(0).getType().toString().equals("unlimited")) {
                            cardId = cardList.get(0).getUnlimitedCardId();
                            usageType = "unlimited";
                        } else {
                            cardId = cardList.get(0).getCardId();
                            // "#.#" keeps at most one decimal and drops a trailing zero, so 3.0 is
                            // saved as "3" and 2.45 as a rounded one-place value such as "2.4".
                            NumberFormat format = new DecimalFormat("#.#");
                            double remainAmount = cardList.get(0).getRemainAmount();
                            PrefUtil.putValue(getContext(), "passcard_remainAmt", String.valueOf(format.format(remainAmount)), "string");
                        }
                        if (nfcAction.equals("entry_nfc")) {
                            // The codes 1, 2 and 11 pick entry, exit and entry-with-check-in; an
                            // nfcAction matching none of them falls through and the response is
                            // dropped.
                            handleNfcAction(1, nfcCardUid, cardId, usageType);
                            return;
                        }
                        if (nfcAction.equals("exit_nfc")) {
                            handleNfcAction(2, nfcCardUid, cardId, usageType);
                            return;
                        }
                        if (nfcAction.equals("entry_checkin_nfc")) {
                            handleNfcAction(11, nfcCardUid, cardId, usageType);
                            return;
                        }
                    }
                    return;
                }
                // Several cards need the user to choose one before an NFC action can go ahead.
                if (cardList.size() > 1) {
                    showCardPicker();
                    return;
                }
                // An empty list during an NFC request only shows a toast and does not reach the
                // empty-list navigation below.
                if (cardList.size() == 0) {
                    Toast.makeText(getContext(), getString(com.bookfastpos.jumpclub.R.string.txt_no_passcard), Toast.LENGTH_SHORT).show();
                }
                return;
            }
            // Outside an NFC request, an empty result and a non-empty one go to different
            // MainActivity screens.
            if (list.isEmpty()) {
                ((MainActivity) getActivity()).d0();
                return;
            }
            ((MainActivity) getActivity()).i0("", 1, cardList, Boolean.TRUE);
        }
    }
}
