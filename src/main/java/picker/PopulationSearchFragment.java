/*
 * Lists the store names saved under listStoreName. On a tap, it makes the store at that position
 * the followed one and then closes. The list view is built in code and added into the dialog's
 * layout_list container.
 */
package picker;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bookfastpos.jumpclub.R;

import app.checkio.BaseDialogFragment;
import population.PopulationInfoFragment;
import util.PrefUtil;

/**
 * Picks the store whose population Home follows.
 */
public class PopulationSearchFragment extends BaseDialogFragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_list, container, false);
        ((TextView) view.findViewById(R.id.txt_title)).setText(R.string.population_search_title);
        view.findViewById(R.id.img_cancel).setOnClickListener(v -> dismiss());
        ListView list = new ListView(requireContext());
        list.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_list_item_1,
                PrefUtil.getStringList(requireContext(), "listStoreName")));
        list.setOnItemClickListener((parent, item, position, id) -> {
            // The tapped position indexes listStoreId, so that list must hold the ids in the same
            // order as the names and have at least as many entries. For example, the third name
            // maps to the third entry of listStoreId.
            PopulationInfoFragment.focusStore(requireContext(), PrefUtil.getStringList(requireContext(), "listStoreId").get(position));
            dismiss();
        });
        ((ViewGroup) view.findViewById(R.id.layout_list)).addView(list);
        return view;
    }
}
