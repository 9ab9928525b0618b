/*
 * Binds each string of a list to a text row of TextListAdapter, laid out in the given direction. A
 * null list is stored as an empty one.
 */
package app.course;

import java.util.ArrayList;
import java.util.List;

import app.layout.LayoutDirection;

public class TagAdapter extends app.list.TextListAdapter {

	private List<String> items;

	public TagAdapter(List<String> items, LayoutDirection layoutDirection) {
		super(layoutDirection);
		this.items = items;
		if(items == null) this.items = new ArrayList<>();
	}

	@Override
	public int getItemCount() {
		return this.items.size();
	}

	@Override
	protected void bindItem(TextViewHolder holder, int position) {
		String item = items.get(position);
		holder.textView.setText(item);
	}

	/**
	 * Replaces the list by reference, with null becoming empty, and rebinds every row.
	 */
	public void setItems(List<String> items) {
		this.items = items;
		if(items == null) this.items = new ArrayList<>();
		notifyDataSetChanged();
	}
}
