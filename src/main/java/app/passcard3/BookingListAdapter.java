/*
 * Lists bookings held in a replaceable list and leaves the cancel action to the subclass through
 * onCancelClick. Each row shows the booking count from a string resource, and its cancel button
 * reports the booking bound to that row.
 */
package app.passcard3;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.jumpclub.R;
import com.galdetia.doraemon.data.response.course.EveryWeekCourseInfoResponse;

import java.util.List;

/**
 * The member's own bookings of one class, each with its seats and a cancel button.
 */
public abstract class BookingListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
	
	private List<EveryWeekCourseInfoResponse.BookingListBean> bookings;
	
	public BookingListAdapter(List<EveryWeekCourseInfoResponse.BookingListBean> bookings) {
		this.bookings = bookings;
	}
	
	public abstract void onCancelClick(EveryWeekCourseInfoResponse.BookingListBean data);
	
	public void setBookings(List<EveryWeekCourseInfoResponse.BookingListBean> bookings) {
		this.bookings = bookings;
		notifyDataSetChanged();
	}
	
	@Override
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		// Installs a vertical LinearLayoutManager whenever the adapter is attached, replacing any
		// set on the view.
		recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
	}
	
	@Override
	public int getItemCount() {
		// The list must not be null, whether it comes from the constructor or from setBookings.
		return bookings.size();
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_booking_list, parent, false)) {
		};
	}
	
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		final EveryWeekCourseInfoResponse.BookingListBean booking = bookings.get(position);
		((TextView) holder.itemView.findViewById(R.id.txt_booking_count)).setText(
				holder.itemView.getContext().getString(R.string.booking_record_count, booking.getBookingCount()));
		// The booking is captured at bind time; a recycled row gets a new listener on its next
		// bind.
		holder.itemView.findViewById(R.id.btn_cancel_booking).setOnClickListener(v -> onCancelClick(booking));
	}
}
