/*
 * Base list adapter that keeps items in a list shared with subclasses; the append and clear
 * methods refresh attached views, and getView returns null here, so subclasses supply the rows.
 */
package com.sy.app.list;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.LinkedList;
import java.util.List;

public class ItemListAdapter extends BaseAdapter {

	protected final List mList = new LinkedList();
	
	public void appendToList(List v) {
		if(v == null) return;
		mList.addAll(v);
		notifyDataSetChanged();
	}
	
	public void appendToTopList(List v) {
		if(v == null) return;
		// Inserts the whole batch at the front, keeping its order.
		mList.addAll(0, v);
		notifyDataSetChanged();
	}
	
	public void clear() {
		mList.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Positions past the end give null instead of throwing.
		return position > (mList.size()-1)? null : mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return null;
	}

	/**
	 * Returns the live list; changes made through it need a notifyDataSetChanged call afterwards.
	 */
	public List getList() {
		return mList;
	}
}
