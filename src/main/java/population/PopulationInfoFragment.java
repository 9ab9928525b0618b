/*
 * Lists each store's occupancy from parallel string lists kept in preferences and lets the member
 * pick the followed store. The page redraws when a refreshAction broadcast arrives, but only
 * between onResume and onPause, while its receiver is registered and the static showing flag is
 * true. Picking a store rewrites store_focusID and the listFocus flags, then tells Home with
 * refreshMainPopulationAction.
 */
package population;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.ArrayList;

import app.home.HomeFragment;
import app.passcard3.StorePopulationAdapter;
import base.BaseFragment;
import util.PrefUtil;

/**
 * How full each store is now, from the lists Home saved; a flag marks the store Home follows.
 * Home refreshes the lists every few minutes and tells this page while it shows.
 */
public class PopulationInfoFragment extends BaseFragment {
    /**
     * This flag is static, so isShowing reports whether any instance of this page is currently
     * resumed.
     */
    private static boolean showing;
    private ListView listView;

    private final BroadcastReceiver refreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            showStores();
        }
    };

    public static boolean isShowing() {
        return showing;
    }

    /**
     * Follows the store: Home shows its population from now on.
     */
    public static void focusStore(Context context, String storeId) {
        PrefUtil.putValue(context, "store_focusID", storeId, "string");
        ArrayList<String> ids = PrefUtil.getStringList(context, "listStoreId");
        ArrayList<String> flags = new ArrayList<>();
        // Builds one flag per stored id: "1" for the chosen store and "0" for the rest. For ids
        // [a, b, c] and storeId b, this gives [0, 1, 0].
        for (String id : ids) {
            flags.add(id.equals(storeId) ? "1" : "0");
        }
        PrefUtil.putList(context, "listFocus", flags);
        // setPackage keeps the broadcast inside this app.
        context.sendBroadcast(new Intent(HomeFragment.refreshMainPopulationAction).setPackage(context.getPackageName()));
    }

    public void onFlagClick(int position) {
        focusStore(requireContext(), PrefUtil.getStringList(requireContext(), "listStoreId").get(position));
        // Redraws at once so the flag moves without waiting for Home's refresh broadcast.
        showStores();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        listView = new ListView(requireContext());
        showStores();
        return listView;
    }

    @Override
    public void onResume() {
        super.onResume();
        showing = true;
        IntentFilter filter = new IntentFilter(HomeFragment.refreshAction);
        // From Android 13, a receiver registered at runtime must declare whether it is exported,
        // and RECEIVER_NOT_EXPORTED lets only this app's broadcasts reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            requireContext().registerReceiver(refreshReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            requireContext().registerReceiver(refreshReceiver, filter);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        showing = false;
        // This pairs with the registration in onResume. Unregistering a receiver that is not
        // registered throws.
        requireContext().unregisterReceiver(refreshReceiver);
    }

    private void showStores() {
        // Builds a new adapter from fresh preference reads each time, so any list Home has
        // rewritten shows immediately.
        listView.setAdapter(new StorePopulationAdapter(this, list("listStoreId"), list("listStoreName"), list("listCapacityLimit"),
                list("listTotal"), list("listOrangeThreshold"), list("listRedThreshold"), list("listFocus")));
    }

    private CharSequence[] list(String key) {
        return PrefUtil.getStringList(requireContext(), key).toArray(new CharSequence[0]);
    }
}
