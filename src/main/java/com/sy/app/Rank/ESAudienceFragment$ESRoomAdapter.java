/*
 * Adapter for the audience list. Each row is inflated anew, its views are stored in a
 * RoomMemHolder, and then they are filled from the ESAudienceInfo at that position. A position
 * equal to the list size takes a separate branch: it sets text from the fragment's guestCount and
 * hides the user view.
 */
package com.sy.app.Rank;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.list.ItemListAdapter;
import com.sy.app.objects.ESAudienceInfo;
import com.sy.app.objects.TTUserInfo;
import com.sy.app.utils.CommonUtils;

class ESAudienceFragment$ESRoomAdapter extends ItemListAdapter
{
  protected static final int CHAT_ROOM = 2;
  final ESAudienceFragment fragment;
  
  ESAudienceFragment$ESRoomAdapter(ESAudienceFragment fragment)
  {
    this.fragment = fragment;
  }
  
  /**
   * Casts the stored item to ESAudienceInfo; an item of any other type throws ClassCastException.
   */
  public TTUserInfo getUserInfo(int position){
	return (ESAudienceInfo)mList.get(position);
  }
  @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
	final ESAudienceFragment$ESRoomAdapter$RoomMemHolder holder = new ESAudienceFragment$ESRoomAdapter$RoomMemHolder(this);
	// convertView is never reused: a fresh row is inflated on each call, so scrolling costs one
	// inflate per row shown.
	convertView = ((ESAudienceFragment)fragment).layoutInflater.inflate(R.layout.es_room_audience_item_user, null);	
	holder.userView = convertView.findViewById(R.id.room_mem_userview);
	holder.name = (TextView) convertView.findViewById(R.id.name);
	holder.rlvView = (ImageView) convertView.findViewById(R.id.r_lv);
	holder.vipiconView = (ImageView)convertView.findViewById(R.id.es_vip_image);
	holder.platform_icon = (ImageView)convertView.findViewById(R.id.platform_icon);	
	holder.useridView = (TextView)convertView.findViewById(R.id.userid);
	convertView.setTag(holder);
	if(position == mList.size()){
		holder.name2.setText(((ESAudienceFragment)fragment).mcontext.getString(R.string.es_guest,((ESAudienceFragment)fragment).guestCount));
		holder.userView.setVisibility(View.GONE);
	}else if(position < mList.size()){
		ESAudienceInfo item = (ESAudienceInfo) mList.get(position);
		if(item.isVip()){
			holder.vipiconView.setVisibility(View.VISIBLE);
		}else{
			holder.vipiconView.setVisibility(View.GONE);
		}
		// For example, user id 1024 is shown as "ID:1024".
		holder.useridView.setText("ID:"+item.getUserId());
		holder.name.setText(item.getNickname());
		item.getPortrait_128_url();
		holder.rlvView.setImageResource(CommonUtils.getRichLevelIcon(item.getRichLevel()));
		// Platform 1 hides the icon, and 2, 3 and 4 show the Android, iPhone and iPad icons; any
		// other value leaves the icon as the layout defines it.
		if(item.getPlatform() == 1){
			holder.platform_icon.setVisibility(View.GONE);
		}else if(item.getPlatform() == 2 ){
			holder.platform_icon.setVisibility(View.VISIBLE);
			holder.platform_icon.setImageResource(R.drawable.es_client_icon_android);
		}else if(item.getPlatform() == 3){
			holder.platform_icon.setVisibility(View.VISIBLE);
			holder.platform_icon.setImageResource(R.drawable.es_client_icon_iphone);
		}else if(item.getPlatform() == 4){
			holder.platform_icon.setVisibility(View.VISIBLE);
			holder.platform_icon.setImageResource(R.drawable.es_client_icon_ipad);
		}
	}
	return convertView;
}

}
