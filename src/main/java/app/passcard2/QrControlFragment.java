/*
 * Hosts one of three content fragments in layout_frame, chosen by its arguments: the QR ticket
 * banner, the pass card scanner or the plain scanner. It sets the title and status bar to match.
 * With no arguments it leaves at once through the cancel button. setPasscards must be called
 * before the view is created, since the first two fragments take the list.
 */
package app.passcard2;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.passcard3.PassCardAdapter;

import com.bookfastpos.jumpclub.R;
import com.galdetia.doraemon.MainActivity;

import config.AppConfig;

import java.util.ArrayList;

import util.ViewStyler;

public class QrControlFragment extends Fragment {

    private ArrayList<PassCardAdapter.PassCard> passcards;
    private Boolean showPasscard;
    private Boolean fromHome;
    private TextView titleView;
    private QrBitmapFragment qrBitmapFragment;
    private PasscardScannerFragment scannerFragment;

    /**
     * Needs titleView, so it runs only from onCreateView after inflation. Missing boolean keys
     * read as false and missing ints as 0, so a bundle holding only DATA_TYPE 1 gives the plain
     * scanner with isCheckOut true under the entry and exit title.
     */
    private Fragment createContentFragment(Bundle bundle) {
        Fragment contentFragment;
        showPasscard = bundle.getBoolean("HOME_PAGE_PASSCARD");
        fromHome = bundle.getBoolean("IS_FROM_HOME");

        if (bundle.getBoolean("QRControlFragment")) {
            titleView.setText(getString(R.string.fragment_camera_title_entry_exit));
            // Both fragment instances are kept and reused on later calls; the position 0 set at
            // creation is overwritten just below by PASSCARD_LIST_POSITION.
            if (qrBitmapFragment == null) {
                qrBitmapFragment = new QrBitmapFragment(passcards);
                qrBitmapFragment.setInitialPosition(0);
            }
            MainActivity main = (MainActivity) getActivity();
            main.restoreStatusBar(false);
            qrBitmapFragment.setInitialPosition(bundle.getInt("PASSCARD_LIST_POSITION"));
            qrBitmapFragment.setFromHome(fromHome);
            contentFragment = qrBitmapFragment;
        } else {
            titleView.setText(getString(bundle.getInt("DATA_TYPE") == 0 ? R.string.fragment_camera_title_checkIn : R.string.fragment_camera_title_entry_exit));
            if (showPasscard) {
                MainActivity main = (MainActivity) getActivity();
                main.hideStatusBar();
                if (scannerFragment == null) {
                    scannerFragment = new PasscardScannerFragment(bundle.getBoolean("DATA_IS_PAST"), passcards);
                } else {
                    scannerFragment.setPasscards(passcards);
                }
                scannerFragment.setSelectedPosition(bundle.getInt("PASSCARD_LIST_POSITION"));
                scannerFragment.setFromHome(fromHome);
                contentFragment = scannerFragment;
            } else {
                // The plain scanner is built new on every call and is not kept.
                contentFragment = new ScannerFragment(bundle.getInt("DATA_TYPE") != 0, bundle.getBoolean("DATA_IS_PAST"));
            }
        }

        // The whole bundle goes on to the content fragment; QrBitmapFragment reads DATA_ID from it
        // in onAttach.
        contentFragment.setArguments(bundle);
        return contentFragment;
    }

    private void showFragment(Fragment fragment) {
        getChildFragmentManager().beginTransaction().replace(R.id.layout_frame, fragment).commit();
    }

    public void setPasscards(ArrayList<PassCardAdapter.PassCard> passcards) {
        this.passcards = passcards;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_qr_control, container, false);
        titleView = view.findViewById(R.id.title);
        ImageView imgCancel = view.findViewById(R.id.img_cancel);
        imgCancel.setOnClickListener(v -> getActivity().onBackPressed());
        ViewStyler.setImageTint(imgCancel, Color.parseColor(AppConfig.themeColor));

        Bundle bundle = getArguments();
        if (bundle != null) {
            showFragment(createContentFragment(bundle));
        } else {
            imgCancel.performClick();
        }
        return view;
    }
}
