/*
 * Loads one teacher by the TEACHER_ID argument and writes the photo, name, expertise and
 * introduction into fragment_info_detail, the layout StoreInfoFragment also fills. The request is
 * queued in onCreateView, and its callback writes into the view captured there. Unlike the store
 * page, this fragment never touches btn_action.
 */
package teacher;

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

import api.ApiClient;
import base.BaseFragment;
import config.AppConfig;
import detail.TeacherDetails;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A teacher (TeacherDetails, argument TEACHER_ID): photo, name, expertise and introduction.
 */
public class TeacherInfoFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_info_detail, container, false);
        view.findViewById(R.id.img_cancel).setOnClickListener(v -> getActivity().onBackPressed());
        ApiClient.init();
        ApiClient.logRequest("TeacherInfoFragment", "TeacherDetails");
        // Needs arguments holding a TEACHER_ID string before the view is created. TeacherDetails
        // receives it together with AppConfig.brandId.
        ApiClient.retrofit.create(API_command.class).TeacherDetails(AppConfig.brandId, getArguments().getString("TEACHER_ID"))
                .enqueue(new Callback<TeacherDetails>() {
                    @Override
                    public void onResponse(Call<TeacherDetails> call, Response<TeacherDetails> response) {
                        // response.body() is read again for each field. An unsuccessful code or
                        // empty body leaves the page as inflated, with nothing logged.
                        if (response.isSuccessful() && response.body() != null) {
                            ((SimpleDraweeView) view.findViewById(R.id.img_picture)).setImageURI(response.body().getPhotoUrl());
                            ((TextView) view.findViewById(R.id.txt_name)).setText(response.body().getName());
                            ((TextView) view.findViewById(R.id.txt_subtitle)).setText(response.body().getExpertise());
                            ((TextView) view.findViewById(R.id.txt_content)).setText(response.body().getIntroduction());
                        }
                    }

                    @Override
                    public void onFailure(Call<TeacherDetails> call, Throwable t) {
                        // A failed call is only logged, and the user sees no message.
                        ApiClient.logResponse("TeacherInfoFragment", "Response", "TeacherDetails", "", "", t.getMessage());
                    }
                });
        return view;
    }
}
