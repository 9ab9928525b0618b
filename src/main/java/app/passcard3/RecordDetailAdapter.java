/*
 * Shows a flat list of record details in a RecyclerView, one item_record_detail row per
 * RecordDetail. The list comes from the constructor or setRecords. getItemViewType returns the row
 * layout id, and onCreateViewHolder inflates that id into a RecordViewHolder. bindRecord fills the
 * holder's five text views from the entry at the same index, hiding each one whose text is null or
 * empty.
 */
package app.passcard3;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.jumpclub.R;

import java.util.ArrayList;

import adapter.RecordListAdapterBase;

public class RecordDetailAdapter extends RecordListAdapterBase {
	
	/**
	 * Never null: a null argument to the constructor or setRecords leaves the current list in
	 * place, which starts as this empty one.
	 */
	private ArrayList<RecordDetail> records = new ArrayList<>();
	
	public RecordDetailAdapter(ArrayList<RecordDetail> records) {
		super();
		if (records != null) {
			this.records = records;
		}
	}
	
	private void bindRecord(final RecordViewHolder viewHolder, final int index) {
		final RecordDetail record = records.get(index);
		viewHolder.titleView.setText(record.getTitle());
		viewHolder.titleView.setVisibility(TextUtils.isEmpty(record.getTitle()) ? View.GONE : View.VISIBLE);
		viewHolder.nameView.setText(record.getName());
		viewHolder.nameView.setVisibility(TextUtils.isEmpty(record.getName()) ? View.GONE : View.VISIBLE);
		viewHolder.descriptionView.setText(record.getDescription());
		viewHolder.descriptionView.setVisibility(TextUtils.isEmpty(record.getDescription()) ? View.GONE : View.VISIBLE);
		viewHolder.timeView.setText(record.getTime());
		viewHolder.timeView.setVisibility(TextUtils.isEmpty(record.getTime()) ? View.GONE : View.VISIBLE);
		viewHolder.storeView.setText(record.getStore());
		viewHolder.storeView.setVisibility(TextUtils.isEmpty(record.getStore()) ? View.GONE : View.VISIBLE);
	}
	
	/**
	 * There is no empty-state branch here, so an empty list yields zero rows rather than the base
	 * adapter's placeholder.
	 */
	@Override
	public int getItemCount() {
		return records.size();
	}
	
	/**
	 * A null argument keeps the previous list but still triggers a full rebind.
	 */
	public void setRecords(ArrayList<RecordDetail> records) {
		if (records != null) {
			this.records = records;
		}
		notifyDataSetChanged();
	}
	
	/**
	 * Every row uses the same layout, so the holder is always cast to RecordViewHolder.
	 */
	@Override
	public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
		getItemViewType(position);
		bindRecord((RecordViewHolder) holder, position);
	}
	
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
		View view = LayoutInflater.from(parent.getContext()).inflate(viewType, parent, false);
		return new RecordViewHolder(view);
	}
	
	public class RecordViewHolder extends RecyclerView.ViewHolder {
		
		private TextView titleView;
		private TextView nameView;
		private TextView descriptionView;
		private TextView timeView;
		private TextView storeView;
		
		public RecordViewHolder(final View itemView) {
			super(itemView);
			titleView = itemView.findViewById(R.id.item_title);
			nameView = itemView.findViewById(R.id.item_name);
			descriptionView = itemView.findViewById(R.id.item_description);
			timeView = itemView.findViewById(R.id.item_time);
			storeView = itemView.findViewById(R.id.item_store);
		}
	}
	
	/**
	 * Plain value object for one row. Each getter feeds one text view, and null or empty values
	 * hide that view.
	 */
	public static class RecordDetail {
		
		private String title;
		private String name;
		private String description;
		private String time;
		private String store;
		
		public String getDescription() {
			return description;
		}
		
		public String getName() {
			return name;
		}
		
		public String getStore() {
			return store;
		}
		
		public String getTime() {
			return time;
		}
		
		public String getTitle() {
			return title;
		}
		
		public void setDescription(String description) {
			this.description = description;
		}
		
		public void setName(String name) {
			this.name = name;
		}
		
		public void setStore(String store) {
			this.store = store;
		}
		
		public void setTime(String time) {
			this.time = time;
		}
		
		public void setTitle(String title) {
			this.title = title;
		}
	}
	
	/**
	 * Single view type. The layout resource id doubles as the type that onCreateViewHolder
	 * inflates.
	 */
	@Override
	public int getItemViewType(int position) {
		return R.layout.item_record_detail;
	}
}
