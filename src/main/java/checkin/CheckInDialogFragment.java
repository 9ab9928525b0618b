/*
 * Lists the courses passed in through setCourses as selectable booking rows and, on confirm,
 * passes the chosen course's id to Home. The course list lives in a static field, so setCourses
 * must be called before the dialog is shown, and the last list set remains for later dialogs.
 * Confirm writes HomeFragment.nfcCardNo before sending the checkInAction broadcast, so the
 * receiver reads an id that is already set.
 */
package checkin;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.jumpclub.R;

import java.util.ArrayList;
import java.util.List;

import adapter.CourseSelection;
import app.checkio.BaseDialogFragment;
import app.course.BookingRecordAdapter;
import app.home.HomeFragment;

/**
 * Today's bookings at the store whose tag was read: the member picks the one to check in to, and
 * Home checks it in (nfcCardNo, checkInAction).
 */
public class CheckInDialogFragment extends BaseDialogFragment {
    private static List<CourseSelection.Item> courses = new ArrayList<>();

    public static void setCourses(List<CourseSelection.Item> items, String storeId) {
        courses = items;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_check_in, container, false);
        view.findViewById(R.id.img_cancel).setOnClickListener(v -> dismiss());
        List<BookingRecordAdapter.BookingRecord> records = new ArrayList<>();
        for (CourseSelection.Item course : courses) {
            BookingRecordAdapter.BookingRecord record = new BookingRecordAdapter.BookingRecord();
            record.setRecordId(course.getId());
            record.setCourseName(course.getName());
            // Each course's code is shown in the row's order-time slot.
            record.setOrderTime(course.getCode());
            records.add(record);
        }
        final BookingRecordAdapter adapter = new BookingRecordAdapter(requireContext(), getChildFragmentManager(), records) {
            @Override
            public boolean isHorizontalLayout() {
                return false;
            }
        };
        ((RecyclerView) view.findViewById(R.id.recycler_bookings)).setAdapter(adapter);
        // With no courses, confirm only closes the dialog. Otherwise the selected position indexes
        // courses, which line up one-to-one with the rows built above.
        view.findViewById(R.id.btn_confirm).setOnClickListener(v -> {
            if (!courses.isEmpty()) {
                HomeFragment.nfcCardNo = courses.get(adapter.getSelectedPosition()).getId();
                // setPackage limits delivery to this app's own receivers.
                requireContext().sendBroadcast(new Intent(HomeFragment.checkInAction).setPackage(requireContext().getPackageName()));
            }
            dismiss();
        });
        return view;
    }
}
