/*
 * Builds a plain ListView in code and fills it from one asynchronous getPasscardUsing call, keyed
 * by the brand and member ids held in AppConfig. Each pass card returned becomes one text row,
 * formatted from its project name and entry time. The adapter wraps the same list that the
 * callback appends to, so notifying the adapter redraws the rows. When no member id is set, no
 * request is made and the empty list is still returned.
 */
package population;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bookfastpos.jumpclub.R;
import com.galdetia.doraemon.command.API_command;

import java.util.ArrayList;

import api.ApiClient;
import base.BaseFragment;
import config.AppConfig;
import passcard.UserPasscardList;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The member's own entry: each pass card in use at a club now and when it entered
 * (getPasscardUsing).
 */
public class PopulationRecordFragment extends BaseFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        final ListView listView = new ListView(requireContext());
        final ArrayList<String> rows = new ArrayList<>();
        final ArrayAdapter<String> adapter = new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1, rows);
        listView.setAdapter(adapter);
        // Without a member id there is nothing to ask the server for, so the view shows no rows.
        if (AppConfig.memberId != null) {
            ApiClient.init();
            ApiClient.logRequest("PopulationRecordFragment", "getPasscardUsing");
            ApiClient.retrofit.create(API_command.class).getPasscardUsing(AppConfig.brandId, AppConfig.memberId).enqueue(new Callback<UserPasscardList>() {
                @Override
                public void onResponse(Call<UserPasscardList> call, Response<UserPasscardList> response) {
                    // isAdded guards the getString call below, which needs an attached fragment. A
                    // response that arrives after the fragment has gone is dropped.
                    if (response.isSuccessful() && response.body() != null && isAdded()) {
                        for (UserPasscardList.PasscardSummary card : response.body().getPasscardInfos()) {
                            rows.add(getString(R.string.population_entered_at, card.getProjectName(), card.getEntryAt()));
                        }
                        adapter.notifyDataSetChanged();
                    }
                }

                // A network failure leaves the list empty and shows no message.
                @Override
                public void onFailure(Call<UserPasscardList> call, Throwable t) {
                }
            });
        }
        return listView;
    }
}
