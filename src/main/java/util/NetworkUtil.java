package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.bookfastpos.jumpclub.R;
import com.galdetia.doraemon.MainActivity;

public class NetworkUtil {
    /**
     * True when the phone is online. Offline it says so in a toast of the given length; on the
     * main screen its no-network banner (with the retry button) follows the answer.
     */
    public static boolean checkNetwork(Context context, int toastLength) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager counts as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        boolean connected = info != null && info.isConnected();
        String hint = context.getString(R.string.no_network_hint);
        // The banner is updated in both directions, so it hides again once the phone is back
        // online.
        if (context instanceof MainActivity) {
            ((MainActivity) context).showNoNetwork(!connected, hint);
        }
        if (!connected) {
            // toastLength is Toast.LENGTH_SHORT or Toast.LENGTH_LONG.
            Toast.makeText(context, hint, toastLength).show();
        }
        return connected;
    }
}
