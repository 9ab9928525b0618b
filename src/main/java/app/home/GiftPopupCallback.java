/*
 * Receives the home screen's gift-popup API result and logs every outcome through ApiClient. A
 * usable body opens a full-screen popup that lists the gifts in a horizontal list. The popup
 * connects two helpers back to this object. GiftSnapScrollListener reads and writes the shared
 * snapped flag to centre a card after each scroll, and GiftCloseClickListener closes the popup on
 * a tap. Once the popup is shown, the fragment marks it as read, and the fragment's avatar view is
 * activated to match the response's show flag.
 */
package app.home;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.jumpclub.R;
import com.google.gson.Gson;
import com.galdetia.doraemon.MainActivity;
import com.galdetia.doraemon.data.response.gift.GiftPopupResponse;

import java.io.IOException;

import app.passcard3.GiftPopupAdapter;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import api.ApiClient;

import util.AppLog;
import util.ErrorDialog;

class GiftPopupCallback implements Callback<GiftPopupResponse> {
    final HomeFragment homeFragment;
    final String apiName;
    /**
     * Shared with GiftSnapScrollListener: it is cleared when a drag starts and set after a snap,
     * so only one corrective scroll runs per gesture.
     */
    boolean snapped;

    GiftPopupCallback(HomeFragment homeFragment, String apiName) {
        this.homeFragment = homeFragment;
        this.apiName = apiName;
    }

    private void showGiftPopup(GiftPopupResponse response) {
        // The display's full pixel size is used so the popup covers the whole screen rather than
        // wrapping its content.
        int width = this.homeFragment.getContext().getResources().getDisplayMetrics().widthPixels;
        int height = this.homeFragment.getContext().getResources().getDisplayMetrics().heightPixels;

        View popupView = LayoutInflater.from(this.homeFragment.getContext()).inflate(R.layout.popup_show_gift, null);
        PopupWindow popupWindow = new PopupWindow(this.homeFragment.getContext());
        popupWindow.setContentView(popupView);
        popupWindow.setWidth(width);
        popupWindow.setHeight(height);
        // A non-focusable window that ignores outside touches can only be closed through the
        // layout's click listener or the adapter, which receives the window.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setBackgroundDrawable(new ColorDrawable(ContextCompat.getColor(this.homeFragment.getContext(), R.color.color_26FFFFFF)));

        // The cast needs the fragment to be attached to an Activity when the response arrives.
        GiftPopupAdapter myAdapter = new GiftPopupAdapter((Activity) this.homeFragment.getContext(), popupWindow, response);
        RecyclerView giftListView = popupView.findViewById(R.id.gift_list);
        LinearLayoutManager manager = new LinearLayoutManager(MainActivity.appContext);
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        giftListView.setLayoutManager(manager);
        giftListView.setAdapter(myAdapter);
        // The listener is given this callback so it can reach both the snapped flag and the
        // fragment's context.
        giftListView.addOnScrollListener(new GiftSnapScrollListener(this, giftListView));

        LinearLayout popupLayout = popupView.findViewById(R.id.popup_layout);
        // A tap anywhere on the root layout that the gift list does not consume closes the popup.
        popupLayout.setOnClickListener(new GiftCloseClickListener(this, popupWindow));

        popupWindow.showAtLocation(popupView, Gravity.CENTER, 0, 0);
    }

    @Override
    public void onFailure(Call<GiftPopupResponse> call, Throwable throwable) {
        ApiClient.logResponse("FragmentHome", "Response", this.apiName, "", "", throwable.getMessage());
        AppLog.log("FragmentHome", "onFailure " + throwable.getMessage());
        // Uses the same error-dialog arguments that TicketRecordFragment uses for codes other than
        // 400, 401 and 403, with the fragment's cardAdapterListener as the dialog callback.
        new ErrorDialog(this.homeFragment.getContext(), homeFragment.cardAdapterListener, false, false, null, 0);
    }

    @Override
    public void onResponse(Call<GiftPopupResponse> call, Response<GiftPopupResponse> response) {
        if (response.isSuccessful()) {
            // A successful status that still carries an error body is logged with that body's
            // text, and no popup or avatar change follows.
            if (response.errorBody() != null) {
                String errorString = "";

                try {
                    errorString = response.errorBody().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                ApiClient.logResponse("FragmentHome", "Response", this.apiName, response.raw().request().url().toString(), String.valueOf(response.code()), errorString);
                AppLog.log("FragmentHome", errorString);
            } else {
                String logString = "";

                if (response.body() != null) {
                    try {
                        Gson gson = new Gson();
                        logString = gson.toJson(response.body());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                ApiClient.logResponse("FragmentHome", "Response", this.apiName, response.raw().request().url().toString(), String.valueOf(response.code()), logString);

                // All three checks must pass: a body exists, its show flag is true, and its gift
                // list has at least one entry. Only then is the popup shown and the read mark
                // sent.
                if (response.body() != null && response.body().isShow() && (response.body().getGiftList().size() > 0)) {
                    this.showGiftPopup(response.body());
                    this.homeFragment.markGiftPopupRead();
                }

                // This runs even when the gift list is empty, so the avatar state follows the show
                // flag alone.
                if (this.homeFragment.avatarImage2 != null && response.body() != null)
                    this.homeFragment.avatarImage2.setActivated(response.body().isShow());
            }
        } else if (!response.isSuccessful()) {
            String errorString = "";

            if (response.errorBody() != null) {
                try {
                    errorString = response.errorBody().string();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            ApiClient.logResponse("FragmentHome", "Response", this.apiName, response.raw().request().url().toString(), String.valueOf(response.code()), errorString);
        }
    }
}
