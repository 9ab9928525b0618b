/*
 * Loads one class with EveryWeekCourseInfo, called with the brand id and the SCHEDULE_ID argument,
 * and returns the shared detail layout at once. The callback later sets picture, title, a two-line
 * subtitle and the HTML memo, then shows the action button, which passes the same schedule id to
 * MainActivity.showCourseReserve.
 */
package course;

import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bookfastpos.jumpclub.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galdetia.doraemon.MainActivity;
import com.galdetia.doraemon.command.API_command;
import com.galdetia.doraemon.data.response.course.EveryWeekCourseInfoResponse;

import api.ApiClient;
import base.BaseFragment;
import config.AppConfig;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * One class of a course (EveryWeekCourseInfo): when and where, its teacher and memo; its button
 * opens the class's reservation.
 */
public class CourseSummaryFragment extends BaseFragment {
    /**
     * Android recreates fragments through a public no-argument constructor and restores the
     * arguments Bundle, so this must stay.
     */
    public CourseSummaryFragment() {
    }

    /**
     * The ids go into the arguments Bundle rather than fields so they survive that recreation.
     */
    public CourseSummaryFragment(String courseId, String scheduleId) {
        Bundle bundle = new Bundle();
        bundle.putString("COURSE_ID", courseId);
        bundle.putString("SCHEDULE_ID", scheduleId);
        setArguments(bundle);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_info_detail, container, false);
        view.findViewById(R.id.img_cancel).setOnClickListener(v -> getActivity().onBackPressed());
        // Read once and captured by both the callback and the button listener, so the class
        // reserved is the one displayed.
        final String scheduleId = getArguments().getString("SCHEDULE_ID");
        ApiClient.init();
        ApiClient.logRequest("CourseSummaryFragment", "EveryWeekCourseInfo");
        ApiClient.retrofit.create(API_command.class).EveryWeekCourseInfo(AppConfig.brandId, scheduleId)
                .enqueue(new Callback<EveryWeekCourseInfoResponse>() {
                    @Override
                    public void onResponse(Call<EveryWeekCourseInfoResponse> call, Response<EveryWeekCourseInfoResponse> response) {
                        if (response.isSuccessful() && response.body() != null) {
                            EveryWeekCourseInfoResponse info = response.body();
                            // Only the first picture is shown; with an empty list the image keeps
                            // what the layout gives it.
                            if (!info.getPictures().isEmpty()) {
                                ((SimpleDraweeView) view.findViewById(R.id.img_picture)).setImageURI(info.getPictures().get(0).getUrl());
                            }
                            ((TextView) view.findViewById(R.id.txt_name)).setText(info.getTitle());
                            ((TextView) view.findViewById(R.id.txt_subtitle)).setText(info.getScheduleDate() + " " + info.getScheduleTime()
                                    + "\n" + info.getTeacherName() + "  " + info.getStoreName() + "  " + info.getFreeSeat());
                            ((TextView) view.findViewById(R.id.txt_content)).setText(Html.fromHtml(info.getMemo(), Html.FROM_HTML_MODE_COMPACT));
                            TextView bookingButton = view.findViewById(R.id.btn_action);
                            bookingButton.setText(R.string.course_summary_booking);
                            // Made visible only here, after a successful reply has filled the
                            // view.
                            bookingButton.setVisibility(View.VISIBLE);
                            bookingButton.setOnClickListener(v -> ((MainActivity) getActivity()).showCourseReserve(scheduleId));
                        }
                    }

                    @Override
                    public void onFailure(Call<EveryWeekCourseInfoResponse> call, Throwable t) {
                        // A failure is only logged with the throwable's message; this code does
                        // not show the button.
                        ApiClient.logResponse("CourseSummaryFragment", "Response", "EveryWeekCourseInfo", "", "", t.getMessage());
                    }
                });
        return view;
    }
}
