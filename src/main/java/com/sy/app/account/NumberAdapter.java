/*
 * List adapter over a list of amounts that also tracks one selected position. Each row shows its
 * value through the rmb format string. The row at the selected position gets a highlighted
 * background and text colour; -1 means nothing is selected.
 */
package com.sy.app.account;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sy.app.R;

import java.util.ArrayList;
import java.util.List;

public final class NumberAdapter extends BaseAdapter {
	private List items;
	private int selectedIndex;
	private Context context;
	
	public NumberAdapter(Context context) {
		items = new ArrayList();
		selectedIndex = -1;
		this.context = context;
	}

	public int getSelectedValue() {
		// The items must be Integers for this cast, and -1 is returned with no selection; for
		// example, index 2 in [10, 50, 100] gives 100.
		return selectedIndex >= 0 ? ((Integer) items.get(selectedIndex)).intValue() : -1;
	}

	public void setSelectedIndex(int selectedIndex1) {
		// The index is stored unchecked, so callers must pass -1 or a position inside items.
		selectedIndex = selectedIndex1;
	}

	public void setItems(List items) {
		this.items = items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View temp = LayoutInflater.from(context).inflate(R.layout.tt_fillmoney_number_item, null);
		TextView textView = (TextView) temp.findViewById(R.id.numberitem);
		textView.setText(String.format(context.getString(R.string.rmb), String.valueOf(items.get(position))));
		// This compares against the stored index on every draw, which is why callers invalidate
		// the data set after changing the selection.
		if (position == selectedIndex) {
			temp.setBackgroundResource(R.drawable.es_room_mem_menu_bg);
			textView.setTextColor(Color.parseColor("#fff03b85"));
		}
		else {
			temp.setBackgroundResource(R.drawable.es_room_mem_menu_bg_normal);
			textView.setTextColor(Color.parseColor("#cc000000"));
		}
		return temp;
	}
    
}
