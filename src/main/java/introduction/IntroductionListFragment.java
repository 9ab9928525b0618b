/*
 * Builds one RecyclerView for the page number in the PAGE argument and fills it from one of three
 * calls chosen by that number. Each row of the reply is appended to ids and to the adapter in the
 * same order, so a tapped position indexes ids to get the id the activity needs. The same number
 * decides which MainActivity screen a tap opens, and any value other than 0 or 1 is treated as the
 * stores page.
 */
package introduction;

import android.os.Bundle;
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
import com.galdetia.doraemon.data.response.about.InfoCourseResponse;
import com.galdetia.doraemon.data.response.about.InfoStoreResponse;
import com.galdetia.doraemon.data.response.about.InfoTeacherResponse;

import java.util.ArrayList;
import java.util.List;

import api.ApiClient;
import base.BaseFragment;
import config.AppConfig;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A page of the INTRODUCTION tab (argument PAGE): 0 the teachers (TeacherInformations), 1 the
 * courses (CourseInformations), 2 the stores (StoreListInformation); a row opens its screen.
 */
public class IntroductionListFragment extends BaseFragment {
    /**
     * Parallel to the adapter's rows: ids.get(i) is the teacher, course or store id of row i.
     */
    private final List<String> ids = new ArrayList<>();
    private InfoRowAdapter adapter;

    /**
     * Stores the page number under PAGE, which onCreateView reads back.
     */
    public static IntroductionListFragment newInstance(int page) {
        IntroductionListFragment fragment = new IntroductionListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("PAGE", page);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_introduction_list, container, false);
        final int page = getArguments().getInt("PAGE");
        // Cleared because the fragment can outlive its view. A rebuilt view gets a new, empty
        // adapter, so it needs an id list that starts empty too.
        ids.clear();
        adapter = new InfoRowAdapter() {
            @Override
            public void onRowClick(int position) {
                MainActivity activity = (MainActivity) getActivity();
                if (page == 0) {
                    activity.showTeacherInfo(ids.get(position));
                } else if (page == 1) {
                    activity.showCourseDetail(ids.get(position));
                } else {
                    activity.showStoreInfo(ids.get(position));
                }
            }
        };
        RecyclerView list = view.findViewById(R.id.recycler_list);
        list.setLayoutManager(new LinearLayoutManager(getContext()));
        // Bottom padding keeps the last row above the tab bar.
        list.setPadding(0, 0, 0, AppConfig.tabBarHeight);
        list.setAdapter(adapter);
        // One request is sent each time the view is created, for this page's data only.
        ApiClient.init();
        API_command command = ApiClient.retrofit.create(API_command.class);
        if (page == 0) {
            ApiClient.logRequest("IntroductionListFragment", "TeacherInformations");
            command.TeacherInformations(AppConfig.brandId, 0).enqueue(new Callback<InfoTeacherResponse>() {
                @Override
                public void onResponse(Call<InfoTeacherResponse> call, Response<InfoTeacherResponse> response) {
                    // Rows are added only for a successful reply with a body. Otherwise the list
                    // stays empty, and onFailure only logs.
                    if (response.isSuccessful() && response.body() != null) {
                        for (InfoTeacherResponse.TeacherBean teacher : response.body().getTeachers()) {
                            ids.add(teacher.getTeacherId());
                            // ids and the adapter are appended together so their indexes stay
                            // aligned.
                            adapter.addRow(teacher.getName(), teacher.getPhotoUrl(), teacher.getIntroduction());
                        }
                    }
                }

                @Override
                public void onFailure(Call<InfoTeacherResponse> call, Throwable t) {
                    ApiClient.logResponse("IntroductionListFragment", "Response", "TeacherInformations", "", "", t.getMessage());
                }
            });
        } else if (page == 1) {
            ApiClient.logRequest("IntroductionListFragment", "CourseInformations");
            command.CourseInformations(AppConfig.brandId, 0).enqueue(new Callback<InfoCourseResponse>() {
                @Override
                public void onResponse(Call<InfoCourseResponse> call, Response<InfoCourseResponse> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        for (InfoCourseResponse.CourseBean course : response.body().getCourses()) {
                            ids.add(course.getCourseId());
                            adapter.addRow(course.getName(), course.getPictureUrl(), course.getIntroduction());
                        }
                    }
                }

                @Override
                public void onFailure(Call<InfoCourseResponse> call, Throwable t) {
                    ApiClient.logResponse("IntroductionListFragment", "Response", "CourseInformations", "", "", t.getMessage());
                }
            });
        } else {
            ApiClient.logRequest("IntroductionListFragment", "StoreListInformation");
            // Unlike the other two calls, this one returns a bare list and takes no second
            // argument.
            command.StoreListInformation(AppConfig.brandId).enqueue(new Callback<ArrayList<InfoStoreResponse>>() {
                @Override
                public void onResponse(Call<ArrayList<InfoStoreResponse>> call, Response<ArrayList<InfoStoreResponse>> response) {
                    if (response.isSuccessful() && response.body() != null) {
                        for (InfoStoreResponse store : response.body()) {
                            ids.add(store.getStoreId());
                            // The store's address fills the text line that the other pages use for
                            // an introduction.
                            adapter.addRow(store.getName(), store.getPictureUrl(), store.getAddress());
                        }
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<InfoStoreResponse>> call, Throwable t) {
                    ApiClient.logResponse("IntroductionListFragment", "Response", "StoreListInformation", "", "", t.getMessage());
                }
            });
        }
        return view;
    }
}
