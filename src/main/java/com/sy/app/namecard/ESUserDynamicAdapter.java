/*
 * Feeds a list with one header row for a posted item, followed by one row per comment in
 * dynamicListArray. Position 0 shows the owner's portrait and nickname from userInfo, plus the
 * item's image, text, time and comment count from dynamicData. Position n shows comment n-1.
 * getView inflates a fresh layout and builds a new holder on every call, and images load
 * asynchronously through the shared ImageLoader with options from AccountManager.
 */
package com.sy.app.namecard;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.objects.ESDynamicInfo;
import com.sy.app.objects.ESUserDynamicMessage;
import com.sy.app.objects.TTUserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

@SuppressLint("SimpleDateFormat")
public class ESUserDynamicAdapter extends BaseAdapter {
	private ESDynamicInfo dynamicData;
	private TTUserInfo userInfo;
	private ArrayList dynamicListArray;
	private Activity activty;

	// constructor
	public ESUserDynamicAdapter(Context context, ESDynamicInfo infos, TTUserInfo userInfos, ArrayList listinfos) {
		this.dynamicData = new ESDynamicInfo();
		this.userInfo = new TTUserInfo();
		this.dynamicListArray = new ArrayList();
		this.activty = (Activity) context;
		this.dynamicData = infos;
		this.userInfo = userInfos;
		this.dynamicListArray = listinfos;
	}

	@Override
	public int getCount() {
		// The extra row is the header, so an empty comment list still yields 1.
		int count = dynamicListArray.size() + 1;
		return count;
	}

	@Override
	public Object getItem(int position) {
		// This adapter exposes no item objects or stable ids.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UserDynamicViewHolder holder = new UserDynamicViewHolder();
		LayoutInflater inflater = activty.getLayoutInflater();
		if (position == 0) {
			convertView = inflater.inflate(R.layout.es_dynamic_comment_top_item, null);
		} else {
			convertView = inflater.inflate(R.layout.es_dynamic_comment_item, null);
		}
		// Both layouts are looked up with the same ids; headIcon is null-checked before use.
		holder.dynamicImage = (ImageView) convertView.findViewById(R.id.messagephoto);
		holder.headIcon = (ImageView) convertView.findViewById(R.id.userphoto);
		holder.nickName = (TextView) convertView.findViewById(R.id.username);
		holder.contentText = (TextView) convertView.findViewById(R.id.content);
		holder.count = (TextView) convertView.findViewById(R.id.comment);
		holder.time = (TextView) convertView.findViewById(R.id.date);
		convertView.setTag(holder);
		if (position == 0) {

			ESDynamicInfo info = dynamicData;
			if (holder.headIcon != null && userInfo.getPortrait_128_url() != null) {
				holder.headIcon.setTag(userInfo.getPortrait_128_url());
				ImageLoader.getInstance().displayImage(userInfo.getPortrait_128_url(), holder.headIcon,
						AccountManager.getInstance().getDisplayOptions());
			}

			// An empty resource URL hides the image view. getResourceUrl must not return null
			// here, because its length is read.
			if (info.getResourceUrl().length() == 0) {
				holder.dynamicImage.setVisibility(View.GONE);
			} else {
				holder.dynamicImage.setTag(info.getResourceUrl());
				ImageLoader.getInstance().displayImage(info.getResourceUrl(), holder.dynamicImage,
						AccountManager.getInstance().getImageOptions());
			}

			holder.nickName.setText(userInfo.getNickname());
			holder.contentText.setText(info.getContent());
			// Times are epoch milliseconds, shown as month/day and time of day without the year.
			SimpleDateFormat formate = new SimpleDateFormat("MM/dd HH:mm:ss");
			String str = formate.format(new java.sql.Date(info.getPublishedTime()));
			holder.time.setText(str);
			holder.count.setText(String.valueOf(info.getCommentCount()));
		} else {
			// Comment rows get a null view while the comment list is empty.
			if (dynamicListArray.size() == 0) {
				convertView = null;
			} else {

				// Comment rows are offset by one for the header, so position 1 reads element 0;
				// each element must be an ESUserDynamicMessage.
				ESUserDynamicMessage infoMessage = (ESUserDynamicMessage) dynamicListArray.get(position - 1);
				if (holder.headIcon != null && infoMessage.getPortrait_48_url() != null) {
					holder.headIcon.setTag(infoMessage.getPortrait_48_url());
					ImageLoader.getInstance().displayImage(infoMessage.getPortrait_48_url(), holder.headIcon,
							AccountManager.getInstance().getDisplayOptions());
				}

				holder.nickName.setText(infoMessage.getNickname());
				holder.contentText.setText(infoMessage.getContent());
				SimpleDateFormat formate = new SimpleDateFormat("MM/dd HH:mm:ss");
				String str = formate.format(new java.sql.Date(infoMessage.getCommentTime()));
				holder.time.setText(str);
			}
		}

		return convertView;
	}

	class UserDynamicViewHolder {
		public ImageView dynamicImage;
		public ImageView headIcon;
		public TextView  nickName;
		public TextView time;
		public TextView count;
		public TextView contentText;
	}
}
