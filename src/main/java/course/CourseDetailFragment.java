/*
 * Builds the course screen from one CourseDetails call made with the brand id and the COURSE_ID
 * argument. The view returns at once as inflated. The reply later fills picture, name, type and
 * introduction, and appends each schedule to both the schedules field and the adapter. A tapped
 * row's index is looked up in schedules to pass the chosen item to MainActivity.showCourseSummary.
 */
package course;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.jumpclub.R;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galdetia.doraemon.MainActivity;
import com.galdetia.doraemon.command.API_command;

import java.util.ArrayList;
import java.util.List;

import api.ApiClient;
import base.BaseFragment;
import config.AppConfig;
import detail.CourseDetails;
import introduction.InfoRowAdapter;
import model.CourseSummaryParams;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A course (CourseDetails, argument COURSE_ID): picture, name, type and introduction, and its
 * coming classes; a class opens its summary.
 */
public class CourseDetailFragment extends BaseFragment {
    /**
     * Kept in step with the adapter: item i here is row i there, which lets a row click find its
     * schedule by position.
     */
    private final List<CourseSummaryParams.Item> schedules = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final View view = inflater.inflate(R.layout.fragment_info_detail, container, false);
        view.findViewById(R.id.img_cancel).setOnClickListener(v -> getActivity().onBackPressed());
        // The field outlives the view, so without this a rebuilt view's new, empty adapter would
        // sit beside old entries and every lookup would shift.
        schedules.clear();
        final InfoRowAdapter adapter = new InfoRowAdapter() {
            @Override
            public void onRowClick(int position) {
                ((MainActivity) getActivity()).showCourseSummary(schedules.get(position));
            }
        };
        RecyclerView scheduleList = view.findViewById(R.id.recycler_list);
        scheduleList.setLayoutManager(new LinearLayoutManager(getContext()));
        scheduleList.setAdapter(adapter);
        // init runs before ApiClient.retrofit is used, and again on every view creation.
        ApiClient.init();
        ApiClient.logRequest("CourseDetailFragment", "CourseDetails");
        ApiClient.retrofit.create(API_command.class).CourseDetails(AppConfig.brandId, getArguments().getString("COURSE_ID"))
                .enqueue(new Callback<CourseDetails>() {
                    @Override
                    public void onResponse(Call<CourseDetails> call, Response<CourseDetails> response) {
                        // On a failed status or empty body nothing is filled or logged; the view
                        // stays as inflated.
                        if (response.isSuccessful() && response.body() != null) {
                            ((SimpleDraweeView) view.findViewById(R.id.img_picture)).setImageURI(response.body().getPictureUrl());
                            ((TextView) view.findViewById(R.id.txt_name)).setText(response.body().getName());
                            ((TextView) view.findViewById(R.id.txt_subtitle)).setText(response.body().getCourseType());
                            ((TextView) view.findViewById(R.id.txt_content)).setText(response.body().getIntroduction());
                            for (CourseSummaryParams.Item schedule : response.body().getSchedules()) {
                                schedules.add(schedule);
                                // Only the title is shown per row; the other two row values are
                                // passed as null.
                                adapter.addRow(schedule.getTitle(), null, null);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<CourseDetails> call, Throwable t) {
                        // Only the throwable's message is logged; the view is left as inflated.
                        ApiClient.logResponse("CourseDetailFragment", "Response", "CourseDetails", "", "", t.getMessage());
                    }
                });
        return view;
    }
}
