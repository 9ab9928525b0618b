/*
 * A horizontal strip of shortcut buttons. loadShortcuts fills items for one page. MY gives record,
 * ticket and barcode entries, and ABOUT gives teacher, class and store entries. Each item's mode
 * picks the layout: item_shortcut_two for MODE_UI_TWO and item_shortcut_one otherwise. Binding
 * sets the label and icon from the item's resource ids, and -1 marks an entry with no text or
 * icon. Taps go to onItemClick unless both ids are -1.
 */
package app.course;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bookfastpos.jumpclub.R;

import app.home.LayoutUtils;

import config.AppConfig;

import java.util.ArrayList;
import java.util.List;

import util.ViewStyler;

public abstract class ShortcutAdapter extends app.adapter.ListAdapterBase
		implements app.adapter.ItemClickHandler<ShortcutAdapter.ShortcutItem>{

	private List<ShortcutItem> items = new ArrayList<>();
	private List<ShortcutItem> myItems = new ArrayList<>();
	private List<ShortcutItem> aboutItems = new ArrayList<>();

	
	/**
	 * The same holder serves both layouts. findViewById returns null for any id missing from the
	 * layout that was inflated.
	 */
	public class  ShortcutViewHolder extends RecyclerView.ViewHolder{
		
		public ImageView icon;
		public TextView label;
		private FrameLayout imageOneLayout;
		private FrameLayout imageTwoLayout;
		
		public ShortcutViewHolder(View itemView) {
			super(itemView);
			imageOneLayout = itemView.findViewById(R.id.item_layout_shortcut_img_one);
			LayoutUtils.prepare(imageOneLayout);
			imageTwoLayout = itemView.findViewById(R.id.item_layout_shortcut_img_two);
			icon = itemView.findViewById(R.id.item_shortcut_img);
			label = itemView.findViewById(R.id.item_shortcut_content);
		}
		
	}
	

	public static class ShortcutItem {
		public static enum ShortcutMode {MODE_UI_ONE,MODE_UI_TWO}
		public static enum ShortcutType{TEACHER, CLASS, STORE, RECORD, TICKET, BARCODE}
		public static enum ShortcutPage {MY, ABOUT}

		private ShortcutMode mode; //显示模式
		private ShortcutType type; //Shortcut 类型
		private int iconRes;	//按钮图标
		private int textRes;

		/**
		 * With this constructor both resource ids stay 0, not -1, so bindShortcut will try to use
		 * them as resources.
		 */
		public ShortcutItem(ShortcutMode mode, ShortcutType type) {
			this.mode = mode;
			this.type = type;
		}

		public ShortcutItem(ShortcutMode mode, ShortcutType type, int iconRes, int textRes) {
			this(mode, type);
			this.iconRes = iconRes;
			this.textRes = textRes;
		}

		public int getIconRes() {
			return iconRes;
		}

		public int getTextRes() {
			return textRes;
		}

		public ShortcutType getType() {
			return type;
		}
	}

	/**
	 * Clears and rebuilds the list each time, so switching pages never mixes entries. It finishes
	 * with a full rebind.
	 */
	public void loadShortcuts(final ShortcutItem.ShortcutPage page) {
		items.clear();
		switch (page) {
			case MY:
				items.add(new ShortcutItem(ShortcutItem.ShortcutMode.MODE_UI_ONE,ShortcutItem.ShortcutType.RECORD,
						R.drawable.ico_reservation,R.string.fragment_course_shortcut_button_record));
				items.add(new ShortcutItem(ShortcutItem.ShortcutMode.MODE_UI_ONE,ShortcutItem.ShortcutType.TICKET,
						R.drawable.ico_ticket,R.string.fragment_course_shortcut_button_ticket));
				
				// without the barcode feature the entry has neither icon nor text and ignores clicks
				if(AppConfig.showBarcode) {
					items.add(new ShortcutItem(ShortcutItem.ShortcutMode.MODE_UI_TWO, ShortcutItem.ShortcutType.BARCODE,
							R.drawable.ico_barcode, R.string.fragment_course_shortcut_button_barcode));
				} else {
					items.add(new ShortcutItem(ShortcutItem.ShortcutMode.MODE_UI_TWO, ShortcutItem.ShortcutType.BARCODE,
							-1, -1));
				}
			
				break;
			case ABOUT:
				items.add(new ShortcutItem(ShortcutItem.ShortcutMode.MODE_UI_ONE,ShortcutItem.ShortcutType.TEACHER,
						R.drawable.ico_teacher,R.string.fragment_course_shortcut_button_teacher));
				items.add(new ShortcutItem(ShortcutItem.ShortcutMode.MODE_UI_ONE,ShortcutItem.ShortcutType.CLASS,
						R.drawable.ico_class,R.string.fragment_course_shortcut_button_class));
				items.add(new ShortcutItem(ShortcutItem.ShortcutMode.MODE_UI_ONE,ShortcutItem.ShortcutType.STORE,
						R.drawable.ico_shop,R.string.fragment_course_shortcut_button_store));
				break;
		}
		notifyDataSetChanged();
	}

	@Override
	public int getItemViewType(int position) {
		int viewType;
		// mode is a private field of the nested class, and the outer class can read it directly.
		switch (items.get(position).mode){
			case MODE_UI_TWO:
				viewType = R.layout.item_shortcut_two;
				break;
			case MODE_UI_ONE:
			default:
				viewType = R.layout.item_shortcut_one;
				break;
		}
		return viewType;
	}

	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		int viewType = getItemViewType(position);
		switch (viewType) {
			case R.layout.item_shortcut_one:
			case R.layout.item_shortcut_two:
			default:
				bindShortcut((ShortcutViewHolder) holder, position);
				break;
		}
	}

	/**
	 * A textRes of -1 leaves the label as it was. Any other iconRes loads that drawable and tints
	 * it with the shortcut tint colour. An iconRes of -1 shows barcodeicon untinted and clears the
	 * padding of both image layouts.
	 */
	private void bindShortcut(final ShortcutViewHolder holder, int position){
		final ShortcutItem item = items.get(position);
		
		if(item.getTextRes() != -1){
			holder.label.setText(holder.icon.getContext().getString(item.getTextRes()));
		}
		if(item.getIconRes() != -1){
			holder.icon.setImageDrawable(holder.icon.getContext().getResources().getDrawable(item.getIconRes()));
			ViewStyler.setImageTint(holder.icon,
					holder.itemView.getContext().getResources().getColor(R.color.color_shortcut_icon_tint));
		} else {
			holder.icon.setImageDrawable(holder.icon.getContext().getResources().getDrawable(R.drawable.barcodeicon));
			ViewStyler.setPadding(holder.imageOneLayout,0);
			ViewStyler.setPadding(holder.imageTwoLayout,0);
		}
		
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// An entry is ignored only when both ids are -1. An entry with just one of them at
				// -1 still reaches onItemClick.
				if(item.getTextRes() == -1 && item.getIconRes() == -1){
					return;
				}
				onItemClick(item);
			}
		});
	}

	/**
	 * Every view type is a layout id and gets the same holder class.
	 */
	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(viewType, parent, false);
		RecyclerView.ViewHolder holder;
		holder = new ShortcutViewHolder(view);
		return holder;
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	/**
	 * Sets a horizontal, non-reversed LinearLayoutManager and does not call the superclass method.
	 */
	public void onAttachedToRecyclerView(RecyclerView recyclerView) {
		recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext(), LinearLayoutManager.HORIZONTAL, false));
	}
}
