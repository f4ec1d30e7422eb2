/*
 * Binds a list of HashMaps, each holding a TTUserRoomInfo under the key "content", to grid cells
 * that show a poster, an online count, a name and a weekly-star badge. Cells are recycled through
 * a RoomViewHolder kept in the view's tag. Tapping the click area opens the chat room for whatever
 * TTUserRoomInfo is currently tagged on it.
 */
package com.sy.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.common.ScreenMetrics;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class ESUserRoomGridViewAdapter extends BaseAdapter{

	private ArrayList mList;
	Context mContext;
	
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	public ESUserRoomGridViewAdapter(Context context,ArrayList list){
		mContext=context;
		mList=list;
	}
	
	@Override
	public int getCount() {
		// A null list yields zero items, so getView is never asked for a row in that case.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public  HashMap getItem(int position) {
		return mList == null ? null : (HashMap) mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	class RoomViewHolder{
		public ImageView roomImage;
		public View anchorImage;
		public TextView anchorNickName;
		public TextView roomNum;
		public ImageView weekStar;
	}
	
	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		TTUserRoomInfo chatInfo=null;
		HashMap<String,Object> map=(HashMap<String,Object>) mList.get(position);
		
		chatInfo=(TTUserRoomInfo) map.get("content");
		RoomViewHolder holder;
		
		if (convertView == null) {
			
			holder = new RoomViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(R.layout.tt_room_list_item_2_son, null);
			
			holder.roomImage = (ImageView) convertView.findViewById(R.id.room_image);
			holder.anchorImage = (View) convertView.findViewById(R.id.click_area);
			holder.anchorNickName = (TextView) convertView.findViewById(R.id.room_name);
			holder.roomNum = (TextView) convertView.findViewById(R.id.room_mem_count);
			holder.weekStar = (ImageView) convertView.findViewById(R.id.gift_week_star);
			// The width is half of the screen after subtracting 15 dp converted to pixels, giving
			// two columns; for example 1080 px at density 3 gives (1080 - 45) / 2 = 517 px wide
			// and 517 * 3 / 4 = 387 px tall.
			int screenWidthfor=(int) ((ScreenMetrics.screenWidth - (10 + 5) * ScreenMetrics.density) / 2f);
			int imgHeight = (int)screenWidthfor*3/4;
			
			// The size is set only when a cell is first inflated; recycled cells keep it.
			convertView.setTag(holder);
			
			LinearLayout.LayoutParams time_Params = (LinearLayout.LayoutParams) convertView.findViewById(R.id.click_area).getLayoutParams();
			time_Params.width=screenWidthfor;
			time_Params.height=imgHeight;

			convertView.findViewById(R.id.click_area).setLayoutParams(time_Params);
		}else {
			holder = (RoomViewHolder)convertView.getTag();
		}
		
		// Binding happens only when the map has content.
		if(chatInfo!=null){
			holder.anchorImage.setTag(chatInfo);
			imageLoader.displayImage(chatInfo.getPoster_272_url(),holder.roomImage, AccountManager.getInstance().getDisplayOptions(), null);
			holder.anchorImage.setClickable(true);
			
			// Any value other than 0 shows the star.
			if(chatInfo.getIsWeekly() == 0){
				holder.weekStar.setVisibility(View.GONE);
			}else{
				holder.weekStar.setVisibility(View.VISIBLE);
			}
			
			// The listener reads the tag when the click happens, so a recycled cell opens the room
			// bound to it last.
			holder.anchorImage.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					CommonUtils.enterChatRoom((TTUserRoomInfo) v.getTag(), mContext, 0);
				}
			});
			
			holder.roomNum.setText(String.valueOf(chatInfo.getOnlineNum()));
			holder.anchorNickName.setText(chatInfo.getNickname());
			
		}
		
		return convertView;
	} 



}
