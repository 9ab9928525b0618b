/*
 * Shows a list of classes fetched with Search and returns the one the member taps. setConfig and
 * setCallback must both be called before the view is created, because onCreateView reads the
 * config immediately and a tap calls the callback. The list starts empty and fills when the reply
 * arrives, and a failed request is only logged.
 */
package picker;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.jumpclub.R;
import com.galdetia.doraemon.command.API_command;
import com.galdetia.doraemon.data.SearchResponse;

import java.util.ArrayList;

import api.ApiClient;
import app.checkio.BaseDialogFragment;
import app.passcard3.CourseAdapter;
import config.AppConfig;
import home.MainFragment;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Picks a class of the schedule: for TEACHER, the teacher's classes (Search by teacherId).
 */
public class PickerFragment extends BaseDialogFragment {
    private PickerConfig config;
    private ResultCallback<CourseAdapter.CourseItem> callback;

    public void setConfig(PickerConfig config) {
        this.config = config;
    }

    public void setCallback(ResultCallback<CourseAdapter.CourseItem> callback) {
        this.callback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_picker, container, false);
        ((TextView) view.findViewById(R.id.txt_title)).setText(config.getSelectedDate());
        view.findViewById(R.id.img_cancel).setOnClickListener(v -> dismiss());
        final CourseAdapter courseAdapter = new CourseAdapter(new ArrayList<>()) {
            @Override
            public void onCourseClick(CourseItem item) {
                // The dialog is dismissed first, and then the tapped class is handed to the
                // callback.
                dismiss();
                callback.onResult(item);
            }
        };
        RecyclerView courseList = view.findViewById(R.id.recycler_course);
        courseList.setLayoutManager(new LinearLayoutManager(getContext()));
        courseList.setAdapter(courseAdapter);
        ApiClient.init();
        ApiClient.logRequest("PickerFragment", "Search");
        // The two nulls fill Search's second and third arguments, and message supplies the next
        // one (a teacher id for TEACHER). minDate is sent as it is, while an empty or null maxDate
        // is sent as null, so no end is sent.
        ApiClient.retrofit.create(API_command.class).Search(AppConfig.brandId, null, null, config.getMessage(),
                config.getMinDate(), TextUtils.isEmpty(config.getMaxDate()) ? null : config.getMaxDate())
                .enqueue(new Callback<SearchResponse>() {
                    @Override
                    public void onResponse(Call<SearchResponse> call, Response<SearchResponse> response) {
                        // MainFragment.toCourseItems converts the reply into the adapter's
                        // CourseItem list, which replaces what the adapter shows.
                        if (response.isSuccessful() && response.body() != null) {
                            courseAdapter.setCourses(MainFragment.toCourseItems(response.body()));
                        }
                    }

                    @Override
                    public void onFailure(Call<SearchResponse> call, Throwable t) {
                        ApiClient.logResponse("PickerFragment", "Response", "Search", "", "", t.getMessage());
                    }
                });
        return view;
    }
}
