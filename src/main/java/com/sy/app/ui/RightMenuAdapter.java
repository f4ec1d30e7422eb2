package com.sy.app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sy.app.R;

/**
 * The four rows of the home screen's right menu: who to show (row 0), the time (row 1), a section
 * title that does nothing (row 2) and the sexuality filter (row 3). ESMainActivity opens the
 * matching filter screen for each row.
 */
class RightMenuAdapter extends BaseAdapter {

	private static final int[] ITEM_TEXTS = new int[] { R.string.es_right_menu_gender,
			R.string.es_right_menu_time, R.string.es_right_menu_more, R.string.es_right_menu_sexuality };

	final ESMainActivity activity;

	RightMenuAdapter(ESMainActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return ITEM_TEXTS.length;
	}

	@Override
	public Object getItem(int position) {
		return activity.getString(ITEM_TEXTS[position]);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		return position != 2;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_1, parent, false);
		}
		((TextView) convertView).setText(ITEM_TEXTS[position]);
		return convertView;
	}
}
