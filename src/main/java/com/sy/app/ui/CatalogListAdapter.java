/*
 * Rows are reused through a view holder kept in each row's tag. selectedIndex decides which
 * position gets the highlight.
 */
package com.sy.app.ui;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.list.ItemListAdapter;
import com.sy.app.objects.TTCatalogInfo;

/**
 * The catalogs of the home screen's left menu, one name per row. The selected row is drawn on the
 * selection colour with the accent text colour.
 */
class CatalogListAdapter extends ItemListAdapter {

	final ESMainActivity activity;
	/**
	 * Starts at 0, so the first row is highlighted before any choice. There is no range check, so
	 * an index past the list highlights no row.
	 */
	private int selectedIndex = 0;

	CatalogListAdapter(ESMainActivity activity) {
		this.activity = activity;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	/** Redraws the rows so the highlight follows. */
	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TTMainActivity$CatalogViewHolder holder;
		// A holder is made only for new rows. The icon is hidden here once, and recycled rows keep
		// that.
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.tt_catalog_item, parent, false);
			holder = new TTMainActivity$CatalogViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.tt_catalog_text);
			holder.icon = (ImageView) convertView.findViewById(R.id.tt_catalog_image);
			holder.icon.setVisibility(View.GONE);
			convertView.setTag(holder);
		} else {
			holder = (TTMainActivity$CatalogViewHolder) convertView.getTag();
		}

		// Items are cast to TTCatalogInfo, so the adapter's list must hold only those.
		TTCatalogInfo catalogInfo = (TTCatalogInfo) getItem(position);
		holder.name.setText(catalogInfo.getCatalogName());
		// Both branches set the background and the text colour, because a recycled row may still
		// carry the other state.
		if (position == selectedIndex) {
			convertView.setBackgroundResource(R.color.Left_SelectionColor);
			holder.name.setTextColor(activity.getResources().getColor(R.color.tt_room_chat_p));
		} else {
			convertView.setBackgroundResource(android.R.color.transparent);
			holder.name.setTextColor(activity.getResources().getColor(R.color.es_custom_black));
		}
		return convertView;
	}
}
