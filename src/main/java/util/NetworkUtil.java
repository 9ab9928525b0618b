package util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Toast;

import com.bookfastpos.jumpclub.R;

public class NetworkUtil {
    /**
     * True when the phone is online. Offline it says so in a toast of the given length.
     */
    public static boolean checkNetwork(Context context, int toastLength) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        String hint = context.getString(R.string.no_network_hint);
        Toast.makeText(context, hint, toastLength).show();
        return false;
    }
}
