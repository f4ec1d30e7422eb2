/*
 * Builds one row per section. Each row has a title and icon plus a nested GridView fed by
 * ESUserRoomGridViewAdapter. mList and mCarCatalogList are read by the same position, so entry i
 * of mList holds the room maps for that grid and entry i of mCarCatalogList holds its
 * ESPartRoomInfo title. The row count follows mList, which means the catalog list needs at least
 * as many entries.
 */
package com.sy.app.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.objects.ESPartRoomInfo;

import java.util.ArrayList;

public class ESUserRoomListViewAdapter extends BaseAdapter{
	
	private ArrayList mList;
	private Context mContext;

	/**
	 * The constructor replaces this initial empty list with the caller's list.
	 */
	private ArrayList mCarCatalogList = new ArrayList();
	
	class ViewHolder{
		TextView textView;
		ImageView imageView;
		GridView gridView;
	}
	
	public ESUserRoomListViewAdapter(ArrayList listViewData,ArrayList carCatalogList,Context context){
		mList = listViewData;
		mContext = context;
		mCarCatalogList = carCatalogList;
	}

	@Override
	public int getCount() {
		return mList == null ? 0 : mList.size();
	}

	@Override
	public ArrayList getItem(int position) {
		return mList == null ? null : (ArrayList) mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if(convertView == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.tt_room_listview_item, null, false);
			holder.textView = (TextView) convertView.findViewById(R.id.es_square_text);
			holder.imageView = (ImageView) convertView.findViewById(R.id.es_square_image);
			holder.gridView = (GridView) convertView.findViewById(R.id.listview_item_gridview);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		
		if(mList != null){
			// The null checks let the same code serve a layout that lacks the title or the grid.
			if(holder.textView != null){
				ESPartRoomInfo catalogInfo = (ESPartRoomInfo) mCarCatalogList.get(position);
				holder.textView.setText(catalogInfo.getPartName());
				holder.imageView.setImageResource(R.drawable.ttc_home_recommend);
			}
			
			if(holder.gridView != null){
				ArrayList list = (ArrayList) mList.get(position);
				// A new grid adapter is built on every bind, so a recycled row always shows its
				// current section's rooms.
				ESUserRoomGridViewAdapter adapter = new ESUserRoomGridViewAdapter(mContext,list);
				holder.gridView.setAdapter(adapter);
			}
		}
		
		
		return convertView;
	}

}
