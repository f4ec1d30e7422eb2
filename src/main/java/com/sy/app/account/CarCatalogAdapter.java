/*
 * Adapts a list of car groups into rows, each with a title and a nested grid. Row i takes its
 * title from catalogInfos at i and its cars from groups at i, so the two lists must be parallel
 * and equally long. Every getView call builds a fresh CarItemAdapter for the row's grid. The first
 * row gets two columns with large images; later rows get four columns with small ones.
 */
package com.sy.app.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.objects.TTCatalogInfo;

import java.util.ArrayList;

public class CarCatalogAdapter extends BaseAdapter {

	private ArrayList groups;
	private Context context;
	private ArrayList catalogInfos = new ArrayList();

	public CarCatalogAdapter(ArrayList groups, ArrayList catalogInfos, Context context) {
		this.groups = groups;
		this.context = context;
		this.catalogInfos = catalogInfos;
	}

	/**
	 * Casts the element to ArrayList, so each element of groups must itself be a list of cars.
	 */
	public ArrayList getGroup(int groupPosition) {
		if (groups == null) {
			return null;
		}
		return (ArrayList) groups.get(groupPosition);
	}

	@Override
	public int getCount() {
		return (groups == null ? 0 : groups.size());
	}

	@Override
	public Object getItem(int position) {
		return getGroup(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CatalogViewHolder cvh;
		TTCatalogInfo catalogInfo;
		// Child views are inflated and cached only for a new row; a recycled row reuses the holder
		// stored in its tag.
		if (convertView == null) {
			cvh = new CatalogViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(R.layout.listview_item, null, false);
			cvh.titleText = (TextView) convertView.findViewById(R.id.listview_item_imageview);
			cvh.gridView = (GridView) convertView.findViewById(R.id.listview_item_gridview);
			convertView.setTag(cvh);
		} else {
			cvh = (CatalogViewHolder) convertView.getTag();
		}

		if (groups != null) {
			if (cvh.titleText != null) {
				catalogInfo = (TTCatalogInfo) catalogInfos.get(position);
				cvh.titleText.setText(catalogInfo.getCatalogName());
			}
			if (cvh.gridView != null) {
				if (position == 0) {
					cvh.gridView.setNumColumns(2);
				} else {
					cvh.gridView.setNumColumns(4);
				}
				ArrayList car_items = (ArrayList) groups.get(position);
				CarItemAdapter carAdapter = new CarItemAdapter(context, car_items);
				if (position == 0) {
					carAdapter.setUseLargeImage(true);
				} else {
					carAdapter.setUseLargeImage(false);
				}
				cvh.gridView.setAdapter(carAdapter);
			}

		}
		return convertView;

	}
}
