/*
 * A RecyclerView adapter for labelled items that can be selected. In CHECK mode any number of
 * items can be selected, and in SINGLE mode at most one. The selection lives in the selected list.
 * Each bind marks a row's view as selected when its item is in that list, which switches the
 * state-based colours set up in SelectableViewHolder. A tap updates the list, rebinds all rows and
 * then passes the item to onItemClick.
 */
package app.course;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.jumpclub.R;

import config.AppConfig;

import java.util.ArrayList;
import java.util.List;

import util.DrawableFactory;
import app.graphics.ColorUtil;

/**
 * The item type O must extend SelectableItem. Every row uses the item_text_list layout.
 */
public abstract class SelectableListAdapter<O extends SelectableListAdapter.SelectableItem>
		extends adapter.RecordListAdapterBase implements app.adapter.ItemClickHandler<SelectableListAdapter.SelectableItem> {
	public enum SelectionMode {SINGLE, CHECK}

	public static class SelectableItem {
		private String key;
		private String label;

		public SelectableItem(String key, String label) {
			this.key = key;
			this.label = label;
		}

		public String getKey() {
			return key;
		}

		public String getLabel() {
			return label;
		}
	}

	/**
	 * The default is overwritten by both constructors. A null mode makes the switch in the click
	 * handler throw NullPointerException.
	 */
	private SelectionMode mode = SelectionMode.CHECK;
	private List<O> items;
	/**
	 * SelectableItem does not override equals, so unless a subclass does, contains and remove
	 * match by instance. A fresh item with the same key would not count as selected.
	 */
	private List<O> selected = new ArrayList<>();

	public SelectableListAdapter(SelectionMode mode) {
		this.mode = mode;
	}

	/**
	 * The caller's list is kept by reference. getItemCount reads its size, so items must be
	 * non-null before the adapter is asked for its count.
	 */
	public SelectableListAdapter(SelectionMode mode, List<O> items) {
		this(mode);
		this.items = items;
	}

	@Override
	public int getItemCount() {
		return this.items.size();
	}

	@Override
	public int getItemViewType(int position) {
		return R.layout.item_text_list;
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int viewType = getItemViewType(position);
		switch (viewType) {
			case R.layout.item_text_list:
				bindItem((SelectableViewHolder) holder, position);
				break;
			default:
				break;
		}
	}

	private void bindItem(final SelectableViewHolder holder, int position) {
		final O item = items.get(position);

		holder.nameView.setText(item.getLabel());
		// The selected flag drives the selected-state colours in the text and icon state lists.
		holder.itemView.setSelected(selected.contains(item));

		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// CHECK toggles membership. For example, with selected holding A, a tap on B gives
				// [A, B] and another tap on A gives [B].
				switch (mode) {
					case CHECK:
						if (selected.contains(item)) {
							selected.remove(item);
						} else {
							selected.add(item);
						}
						break;
					case SINGLE:
						// re-selecting the current item changes nothing
						if (selected.contains(item)) {
							return;
						}
						// SINGLE replaces the whole selection. With selected holding A, a tap on B
						// clears it to [B], so the next rebind unmarks A.
						selected.clear();
						selected.add(item);
						break;
				}
				// The selection is changed and every row rebound before the click is reported, so
				// the handler sees the updated list.
				notifyDataSetChanged();
				onItemClick(item);
			}
		});
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(viewType, parent, false);
		RecyclerView.ViewHolder holder;
		// Both branches build the same holder type.
		switch (viewType) {
			case R.layout.item_text_list:
				holder = new SelectableViewHolder(view);
				break;
			default:
				holder = new SelectableViewHolder(view);
		}
		return holder;
	}

	/**
	 * Applies theme-based state colours to the label, and to the check icon's image and
	 * background. The icon background's current drawable must be a GradientDrawable, or the cast
	 * throws ClassCastException.
	 */
	public class SelectableViewHolder extends RecyclerView.ViewHolder {
		private TextView nameView;
		private ImageView checkIcon;

		public SelectableViewHolder(View itemView) {
			super(itemView);
			nameView = itemView.findViewById(R.id.textview_name);
			nameView.setTextColor(DrawableFactory.stateColors(
					itemView.getContext().getResources().getColor(R.color.color_textView_disable),
					ColorUtil.adjustAlpha(nameView.getTextColors().getDefaultColor(), 80),
					Color.parseColor(AppConfig.themeColor),
					Color.TRANSPARENT,
					itemView.getContext().getResources().getColor(R.color.color_textView_content)));
			checkIcon = itemView.findViewById(R.id.img_selected);
			checkIcon.setImageTintList(DrawableFactory.stateColors(Color.TRANSPARENT,
					itemView.getContext().getResources().getColor(R.color.color_layout_background),
					Color.parseColor(AppConfig.themeColor),Color.TRANSPARENT,
					itemView.getContext().getResources().getColor(R.color.color_layout_background)));
			checkIcon.setBackgroundTintList(DrawableFactory.stateColors(
					Color.TRANSPARENT,
					itemView.getContext().getResources().getColor(R.color.color_enable_background),
					ColorUtil.adjustAlpha(Color.parseColor(AppConfig.themeColor),50),
					Color.TRANSPARENT,
					itemView.getContext().getResources().getColor(R.color.color_layout_background)));
			((GradientDrawable) checkIcon.getBackground().getCurrent()).setColor(
					ColorUtil.adjustAlpha(Color.parseColor(AppConfig.themeColor),50));
		}
	}
}
