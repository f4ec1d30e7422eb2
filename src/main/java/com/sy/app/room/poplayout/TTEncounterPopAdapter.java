/*
 * An ArrayAdapter for the encounter prop grid that also keeps a single selected position, with -1
 * meaning none. TTEncounterPop sets the selection on tap and reads the chosen TTMeetPropsInfo
 * back. getView draws a chosen or unchosen marker for each cell and shows the prop image,
 * preferring a decoded file from ImageLoader's disk cache.
 */
package com.sy.app.room.poplayout;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.objects.TTMeetPropsInfo;
import com.sy.app.utils.CommonUtils;

import java.util.ArrayList;

public class TTEncounterPopAdapter extends ArrayAdapter{

	private Context context;
	private ArrayList infos = new ArrayList();
	/**
	 * Only one position is held at a time; setSelect replaces it, and the adapter never clears it
	 * by itself.
	 */
	private int select = -1;
	public TTEncounterPopAdapter(Activity context, ArrayList arrayList) {
		// The layout id 0 is never inflated, because getView here builds its own cell views.
		super(context, 0, arrayList);
		this.context = context;
		this.infos = arrayList;
	}
	public ArrayList getInfos() {
		return infos;
	}
	public int getSelect() {
		return select;
	}
	public void setSelect(int select) {
		this.select = select;
	}

	public TTMeetPropsInfo getSelectToolInfo() {
		if (select == -1) {
			return null;
		} else {
			// The position must lie within infos, otherwise get throws IndexOutOfBoundsException.
			return (TTMeetPropsInfo)infos.get(select);
		}
	}
	public class ListViewHolder{
		final TTEncounterPopAdapter adapter;
		public  ListViewHolder(TTEncounterPopAdapter adapter){
			this.adapter = adapter;
		}
		ImageView selectImage;
		TextView toolName;
		TextView vipText;
		ImageView toolImage;
	}
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh holder is made on every call but is discarded when a recycled view supplies its
		// own holder through the tag.
		ListViewHolder viewHolder = new ListViewHolder(this);
		TTMeetPropsInfo item = (TTMeetPropsInfo)infos.get(position);
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.tt_encounter_tools_item, null);
			viewHolder.selectImage = (ImageView)convertView.findViewById(R.id.tt_encounter_select_image);
			viewHolder.toolImage = (ImageView)convertView.findViewById(R.id.tt_encounter_tool_image);
			viewHolder.toolName = (TextView)convertView.findViewById(R.id.tt_encounter_tool_name);
			viewHolder.vipText = (TextView)convertView.findViewById(R.id.tt_encounter_tool_vip);
			convertView.setTag(viewHolder);
		}else{
			viewHolder = (ListViewHolder)convertView.getTag();
		}

		// Every cell resets its marker, so after setSelect and notifyDataSetChanged only the
		// chosen position shows the _p drawable.
		if (position == select) {
			viewHolder.selectImage.setImageResource(R.drawable.tt_chancemeeting_prop_choose_p);
		} else {
			viewHolder.selectImage.setImageResource(R.drawable.tt_chancemeeting_prop_choose);
		}
		viewHolder.toolImage.setTag(item);
		// If a file exists at the disk-cache path for this URL, it is decoded directly. A null URL
		// or a missing file goes to displayImage with the view.
		if (item.getMeetPropUrl() != null && CommonUtils.FileIsExists(ImageLoader.getInstance().getDiskCache().get(item.getMeetPropUrl()).getPath())) {
			viewHolder.toolImage.setImageBitmap(CommonUtils.getBitmap(ImageLoader.getInstance().getDiskCache().get(item.getMeetPropUrl()).getPath()));
		}else {
			ImageLoader.getInstance().displayImage(item.getMeetPropUrl(),
					viewHolder.toolImage, AccountManager.getInstance().getImageOptions(), null);
		}
		
		viewHolder.toolName.setText(item.getMeetPropName());
		return convertView;
	}
	

}
