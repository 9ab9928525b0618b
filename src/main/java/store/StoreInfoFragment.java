/*
 * Loads one store by the STORE_ID argument and fills fragment_info_detail with its picture, name,
 * address and introduction. The request is queued in onCreateView, and its callback writes into
 * the view captured there. Until it answers, the layout shows only what it was inflated with. The
 * store's phone number becomes the text of btn_action, and a click on it hands the number to
 * PhoneDialer.
 */
package store;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bookfastpos.jumpclub.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galdetia.doraemon.command.API_command;
import com.galdetia.doraemon.data.response.about.InfoStoreResponse;

import api.ApiClient;
import base.BaseFragment;
import config.AppConfig;
import dialer.PhoneDialer;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A store (StoreInformations, argument STORE_ID): picture, name, address and introduction; its
 * phone number calls it.
 */
public class StoreInfoFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_info_detail, container, false);
        view.findViewById(R.id.img_cancel).setOnClickListener(v -> getActivity().onBackPressed());
        ApiClient.init();
        ApiClient.logRequest("StoreInfoFragment", "StoreInformations");
        // Needs arguments holding a STORE_ID string before the view is created. StoreInformations
        // receives it together with AppConfig.brandId.
        ApiClient.retrofit.create(API_command.class).StoreInformations(AppConfig.brandId, getArguments().getString("STORE_ID"))
                .enqueue(new Callback<InfoStoreResponse>() {
                    @Override
                    public void onResponse(Call<InfoStoreResponse> call, Response<InfoStoreResponse> response) {
                        // An unsuccessful code or an empty body leaves the page as inflated, and
                        // nothing is logged.
                        if (response.isSuccessful() && response.body() != null) {
                            final InfoStoreResponse store = response.body();
                            ((SimpleDraweeView) view.findViewById(R.id.img_picture)).setImageURI(store.getPictureUrl());
                            ((TextView) view.findViewById(R.id.txt_name)).setText(store.getName());
                            ((TextView) view.findViewById(R.id.txt_subtitle)).setText(store.getAddress());
                            ((TextView) view.findViewById(R.id.txt_content)).setText(store.getIntroduction());
                            // btn_action is made visible only here, so it appears once a store has
                            // loaded.
                            TextView phoneButton = view.findViewById(R.id.btn_action);
                            phoneButton.setText(store.getPhone());
                            phoneButton.setVisibility(View.VISIBLE);
                            // store is final and captured, so the click dials this reply's number.
                            // PhoneDialer receives this fragment's child fragment manager along
                            // with it.
                            phoneButton.setOnClickListener(v -> PhoneDialer.getInstance().dial(getChildFragmentManager(), store.getPhone()));
                        }
                    }

                    @Override
                    public void onFailure(Call<InfoStoreResponse> call, Throwable t) {
                        // A failed call is only logged, and the user sees no message.
                        ApiClient.logResponse("StoreInfoFragment", "Response", "StoreInformations", "", "", t.getMessage());
                    }
                });
        return view;
    }
}
