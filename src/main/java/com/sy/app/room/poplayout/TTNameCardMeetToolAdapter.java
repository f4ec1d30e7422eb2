/*
 * Inflates one tt_encounter_tools_item row per prop and caches its three views in a ToolHolder
 * tag; each bind sets the check image, loads the prop image and writes the name. setSelect only
 * stores the id, so rows change their mark the next time they are bound.
 */
package com.sy.app.room.poplayout;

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

import java.util.ArrayList;

/**
 * Grid adapter over TTMeetPropsInfo items for the name card's meet-prop screen. Unlike
 * TTEncounterPopAdapter, the selection is a meet-prop id, not a position.
 */
public class TTNameCardMeetToolAdapter extends ArrayAdapter {

	private Context context;
	private ArrayList infos;
	/**
	 * Stays 0 until setSelect is called, so a prop whose id is 0 would show as chosen.
	 */
	private int select;

	public TTNameCardMeetToolAdapter(Context context, ArrayList arrayList) {
		// Resource id 0 is passed because getView inflates its own layout; the super holds this
		// same list, so getCount counts it.
		super(context, 0, arrayList);
		this.context = context;
		this.infos = arrayList;
	}

	public int getSelect() {
		return select;
	}

	public void setSelect(int meetPropId) {
		this.select = meetPropId;
	}

	private static class ToolHolder {
		ImageView selectImage;
		TextView toolName;
		ImageView toolImage;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ToolHolder holder;
		// Unchecked cast: the list must hold only TTMeetPropsInfo.
		TTMeetPropsInfo item = (TTMeetPropsInfo) infos.get(position);
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.tt_encounter_tools_item, null);
			holder = new ToolHolder();
			holder.selectImage = (ImageView) convertView.findViewById(R.id.tt_encounter_select_image);
			holder.toolImage = (ImageView) convertView.findViewById(R.id.tt_encounter_tool_image);
			holder.toolName = (TextView) convertView.findViewById(R.id.tt_encounter_tool_name);
			convertView.setTag(holder);
		} else {
			holder = (ToolHolder) convertView.getTag();
		}
		// Each bind sets one of the two images, so a recycled row never keeps the mark of its
		// previous prop.
		holder.selectImage.setImageResource(item.getMeetPropId() == select
				? R.drawable.tt_chancemeeting_prop_choose_p : R.drawable.tt_chancemeeting_prop_choose);
		// Loads the prop's image address with the app-wide options from AccountManager.
		ImageLoader.getInstance().displayImage(item.getMeetPropUrl(), holder.toolImage,
				AccountManager.getInstance().getImageOptions());
		holder.toolName.setText(item.getMeetPropName());
		return convertView;
	}
}
