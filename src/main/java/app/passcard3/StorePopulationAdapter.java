/*
 * Lists stores with their current and total headcount in a ListView, built from parallel
 * CharSequence arrays that share one index per store. getView inflates a row, colors the current
 * count against that store's warning and danger limits, and shows a flag icon when there is more
 * than one store. The icon reflects the store's flag value. Tapping the icon reports the row
 * position to the PopulationInfoFragment host through CheckClickListener, and the adapter changes
 * no state of its own.
 */
package app.passcard3;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bookfastpos.jumpclub.R;

import java.util.HashMap;

import config.AppConfig;
import util.AppLog;
import util.ViewStyler;
import population.PopulationInfoFragment;

public class StorePopulationAdapter extends BaseAdapter {
	
	private LayoutInflater inflater;
	private PopulationInfoFragment host;
	
	/**
	 * Parallel arrays indexed by list position. getCount uses ids.length, so every other array
	 * must be at least that long. The counts, totals, limits and flags must hold decimal integers
	 * for getView to parse.
	 */
	CharSequence[] ids = null;
	CharSequence[] names = null;
	CharSequence[] totals = null;
	CharSequence[] counts = null;
	CharSequence[] warningLimits = null;
	CharSequence[] dangerLimits = null;
	CharSequence[] flags = null;
	/**
	 * These fields are reassigned on every getView call, so they refer to the views of the most
	 * recently built row. Binding itself goes through StoreViewHolder.
	 */
	LinearLayout flagLayout;
	LinearLayout populationLayout;
	ImageView checkIconView;
	TextView storeNameView;
	TextView countNowView;
	TextView countTotalView;
	HashMap<Integer, Boolean> checkedStates = new HashMap<>();
	/**
	 * Parsed once when the adapter is built. A themeColor that Color.parseColor rejects makes
	 * construction throw IllegalArgumentException.
	 */
	final int flagColor = Color.parseColor(AppConfig.themeColor);
	
	public StorePopulationAdapter(PopulationInfoFragment host, CharSequence[] ids, CharSequence[] names, CharSequence[] totals,
			CharSequence[] counts, CharSequence[] warningLimits, CharSequence[] dangerLimits, CharSequence[] flags) {
		inflater = LayoutInflater.from(host.getContext());
		this.host = host;
		this.ids = ids;
		this.names = names;
		this.totals = totals;
		this.counts = counts;
		this.warningLimits = warningLimits;
		this.dangerLimits = dangerLimits;
		this.flags = flags;
	}
	
	@Override
	public int getCount() {
		return ids.length;
	}
	
	@Override
	public Object getItem(int position) {
		return names[position];
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}
	
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		convertView = inflater.inflate(R.layout.item_store_popoulation_with_flag, null);
		final StoreViewHolder holder = new StoreViewHolder(
				populationLayout = convertView.findViewById(R.id.llPopulation),
				storeNameView = convertView.findViewById(R.id.txtStoreName),
				countNowView = convertView.findViewById(R.id.txtCountNow),
				countTotalView = convertView.findViewById(R.id.txtCountTotal),
				flagLayout = convertView.findViewById(R.id.llFlag),
				checkIconView = convertView.findViewById(R.id.chk));
		convertView.setTag(holder);
		// Integer.valueOf throws NumberFormatException for any non-numeric value at this position.
		final int countInt = Integer.valueOf(String.valueOf(counts[position]));
		final int totalInt = Integer.valueOf(String.valueOf(totals[position]));
		int warningLimitInt = Integer.valueOf(String.valueOf(warningLimits[position]));
		int dangerLimitInt = Integer.valueOf(String.valueOf(dangerLimits[position]));
		holder.storeNameView.setText(names[position]);
		holder.countNowView.setText(counts[position]);
		holder.countTotalView.setText(totals[position]);
		// Danger is checked before warning, and -1 disables either limit. Example with warning 15
		// and danger 20: a count of 14 keeps the content color, 18 turns orange and 20 turns red.
		// With danger at -1, a count of 25 stays orange.
		if (countInt >= dangerLimitInt && dangerLimitInt != -1) {
			//...FF0000 (目前人數文字紅色)
			holder.countNowView.setTextColor(host.getResources().getColor(R.color.color_FFFF0000));
		}
		else if (countInt >= warningLimitInt && warningLimitInt != -1) {
			//...FFFF9100 (目前人數文字橘色)
			holder.countNowView.setTextColor(host.getResources().getColor(R.color.color_FFFF9100));
		}
		else {
			holder.countNowView.setTextColor(host.getResources().getColor(R.color.color_textView_content));
		}
		// With one store or fewer, the flag area is hidden entirely.
		if (names.length <= 1) {
			holder.flagLayout.setVisibility(View.GONE);
		}
		else {
			// The ico_flag set here also covers flag values other than 0 or 1, while 1 switches to
			// ico_flag2. Every branch tints the icon with the theme color.
			holder.checkIcon.setClickable(true);
			holder.checkIcon.setImageResource(R.drawable.ico_flag);
			ViewStyler.setImageTint(holder.checkIcon, flagColor);
			if (Integer.valueOf(flags[position].toString()) == 0) {
				AppLog.log("ListAdapter_StorePopulation", "[ " + position + " ] uncheck");
				holder.checkIcon.setImageResource(R.drawable.ico_flag);
				ViewStyler.setImageTint(holder.checkIcon, flagColor);
			}
			else if (Integer.valueOf(flags[position].toString()) == 1) {
				AppLog.log("ListAdapter_StorePopulation", "[ " + position + " ] check");
				holder.checkIcon.setImageResource(R.drawable.ico_flag2);
				ViewStyler.setImageTint(holder.checkIcon, flagColor);
			}
			holder.checkIcon.setOnClickListener(new CheckClickListener(host, position));
		}
		return convertView;
	}
	
	/**
	 * Remembers one row's position and passes it to the host's onFlagClick when the icon is
	 * tapped.
	 */
	class CheckClickListener implements View.OnClickListener {
		
		private PopulationInfoFragment host;
		private int position;
		
		CheckClickListener(PopulationInfoFragment host, int position) {
			this.host = host;
			this.position = position;
		}
		
		@Override
		public void onClick(View v) {
			host.onFlagClick(position);
		}
	}
	
	// view holder
	class StoreViewHolder {
		
		public LinearLayout populationLayout;
		public LinearLayout flagLayout;
		public TextView countNowView;
		public TextView countTotalView;
		public TextView storeNameView;
		public ImageView checkIcon;
		
		public StoreViewHolder(LinearLayout populationLayout, TextView storeNameView, TextView countNowView,
				TextView countTotalView, LinearLayout layout, ImageView iconView) {
			this.populationLayout = populationLayout;
			this.storeNameView = storeNameView;
			this.countNowView = countNowView;
			this.countTotalView = countTotalView;
			this.flagLayout = layout;
			this.checkIcon = iconView;
		}
	}
}
