/*
 * Loads the week's schedule from EveryWeekCourse, flattens it into header and class rows with
 * toCourseItems, and shows them in a RecyclerView whose bottom padding clears the tab bar. Reloads
 * come from two sources. One is the static handler, rebuilt in onCreate, on message -1. The other
 * is the broadcast receiver, registered with the view and removed in onDestroyView. The first load
 * and both reload sources run the same loadSchedule.
 */
package home;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.jumpclub.R;
import com.galdetia.doraemon.MainActivity;
import com.galdetia.doraemon.command.API_command;
import com.galdetia.doraemon.data.response.course.EveryWeekCourseResponse;

import java.util.ArrayList;
import java.util.List;

import api.ApiClient;
import app.home.Actions;
import app.passcard3.CourseAdapter;
import base.BaseFragment;
import config.AppConfig;
import app.model.CourseStatus;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The COURSE tab: the week's schedule (EveryWeekCourse) by day; a class opens its reservation.
 * handler message -1 reloads it (a login, a logout, a changed booking).
 */
public class MainFragment extends BaseFragment {
    /**
     * Broadcast action that reapplies the tab bar padding. Any other action registered below makes
     * the receiver reload the schedule instead.
     */
    public static final String ACTION_TAB_LAYOUT_READY = "newpos.starwars.actUpdatePageHeight_Main";
    /** Replaced in onCreate; until then it drops the messages. */
    public static Handler handler = new Handler(Looper.getMainLooper());

    private RecyclerView courseList;
    private CourseAdapter courseAdapter;

    /**
     * Registered in onCreateView and unregistered in onDestroyView, so it only runs while
     * courseList exists.
     */
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (ACTION_TAB_LAYOUT_READY.equals(intent.getAction())) {
                // Reapplies the padding with the current AppConfig.tabBarHeight once the tab
                // layout reports ready.
                courseList.setPadding(0, 0, 0, AppConfig.tabBarHeight);
            } else {
                loadSchedule();
            }
        }
    };

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replaces the static handler so that other screens reach this instance. The courseList
        // check skips a -1 that arrives before onCreateView has run.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == -1 && courseList != null) {
                    loadSchedule();
                }
            }
        };
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        // A class row opens its reservation by schedule id, so the hosting activity must be
        // MainActivity.
        courseAdapter = new CourseAdapter(new ArrayList<>()) {
            @Override
            public void onCourseClick(CourseItem item) {
                ((MainActivity) getActivity()).showCourseReserve(item.getInfo().getScheduleId());
            }
        };
        courseList = view.findViewById(R.id.recycler_course);
        courseList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Bottom padding equal to the tab bar height keeps the last row from sitting under the
        // bar.
        courseList.setPadding(0, 0, 0, AppConfig.tabBarHeight);
        courseList.setAdapter(courseAdapter);
        IntentFilter filter = new IntentFilter(ACTION_TAB_LAYOUT_READY);
        filter.addAction(Actions.ACTION_CLOSE_COURSE_INFO);
        requireContext().registerReceiver(receiver, filter);
        loadSchedule();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        requireContext().unregisterReceiver(receiver);
    }

    /**
     * Fetches the schedule for AppConfig.brandId with a null second argument and swaps the
     * adapter's rows on success. Failures are only logged, leaving the current rows in place.
     */
    private void loadSchedule() {
        ApiClient.init();
        ApiClient.logRequest("MainFragment", "EveryWeekCourse");
        ApiClient.retrofit.create(API_command.class).EveryWeekCourse(AppConfig.brandId, null).enqueue(new Callback<EveryWeekCourseResponse>() {
            @Override
            public void onResponse(Call<EveryWeekCourseResponse> call, Response<EveryWeekCourseResponse> response) {
                ApiClient.logResponse("MainFragment", "Response", "EveryWeekCourse",
                        response.raw().request().url().toString(), String.valueOf(response.code()), "");
                if (response.isSuccessful() && response.body() != null) {
                    courseAdapter.setCourses(toCourseItems(response.body()));
                }
            }

            @Override
            public void onFailure(Call<EveryWeekCourseResponse> call, Throwable t) {
                ApiClient.logResponse("MainFragment", "Response", "EveryWeekCourse", "", "", t.getMessage());
            }
        });
    }

    /**
     * The course list's rows: a header for each day, then its classes.
     */
    public static List<CourseAdapter.CourseItem> toCourseItems(EveryWeekCourseResponse schedule) {
        // The output is flat: each day's header row, which has a name and no info, then one row
        // per class. Days D1 with 2 classes and D2 with 1 give 5 rows: header, class, class,
        // header, class.
        List<CourseAdapter.CourseItem> items = new ArrayList<>();
        for (EveryWeekCourseResponse.Day day : schedule.getDays()) {
            CourseAdapter.CourseItem header = new CourseAdapter.CourseItem();
            header.setName(day.getTitle());
            items.add(header);
            for (EveryWeekCourseResponse.Schedule course : day.getSchedules()) {
                CourseAdapter.CourseItem.CourseInfo info = new CourseAdapter.CourseItem.CourseInfo();
                info.setScheduleId(course.getScheduleId());
                info.setName(course.getCourseName());
                info.setCourseType(course.getCourseType());
                info.setImageUrl(course.getImageUrl());
                info.setStartTime(course.getStartTime());
                info.setDuration(course.getDuration());
                info.setDescription(course.getDescription());
                info.setStore(course.getStoreName());
                info.setTeacherName(course.getTeacherName());
                info.setTags(course.getPayTags());
                // A class gets a status flag only when its label is non-empty; the label itself is
                // passed along either way.
                info.setStatus(new CourseStatus(!TextUtils.isEmpty(course.getStatusLabel()), course.getStatusLabel()));
                CourseAdapter.CourseItem item = new CourseAdapter.CourseItem();
                item.setName(course.getCourseName());
                item.setInfo(info);
                items.add(item);
            }
        }
        return items;
    }
}
