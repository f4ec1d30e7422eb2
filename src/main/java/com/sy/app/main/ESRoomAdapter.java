/*
 * Builds the rows of the fan list from the TTUserRoomInfo entries held in the inherited mList.
 * Each row shows a nickname, a portrait, actor and rich level icons, and an add-friend text
 * button. Rows are recycled through an ESMyFansViewHolder stored in the view tag. Every bind
 * attaches the row's entry to the button along with a new AddFriendClickListener, which reads that
 * entry when tapped.
 */
package com.sy.app.main;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sy.app.R;
import com.sy.app.list.ItemListAdapter;
import com.sy.app.common.AccountManager;
import com.sy.app.objects.TTUserInfo;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.utils.CommonUtils;

/**
 * ListView使用的ADAPTER
 * 
 *
 */
class ESRoomAdapter extends ItemListAdapter {
	final ESMyFansFragment mFragment;
	
	ESRoomAdapter(ESMyFansFragment fragment)
	{
		mFragment=fragment;
	}
	 
	protected final static int CHAT_ROOM = 2;

	public TTUserRoomInfo getRoomInfoData(int arg0) {
		// Throws if the entry is not a TTUserRoomInfo or the position is out of range. The
		// fragment passes positions with the header row already subtracted.
		return (TTUserRoomInfo) mList.get(arg0);
	}
	
	/**
	 * Same cast as getRoomInfoData, returned as its TTUserInfo supertype.
	 */
	public TTUserInfo getUserInfo(int arg0) {
		return (TTUserRoomInfo) mList.get(arg0);
	}

	@Override
	public View getView(int arg0, View contentView, ViewGroup arg2) {
		View view = contentView;
		ESMyFansViewHolder holder;
		
		TTUserRoomInfo room_info = (TTUserRoomInfo) mList.get(arg0); 
		// A row is inflated and its views looked up only when no recycled view is offered; the
		// holder is then cached in the view's tag.
		if (contentView == null) {
			 
			  
			holder = new ESMyFansViewHolder(mFragment);
			view = mFragment.layoutInflater.inflate(R.layout.es_search_item, null);

			holder.icon=(ImageView) view.findViewById(R.id.imageview_room_hoster);
			holder.name=(TextView)view.findViewById(R.id.tv_hoster_name);
			holder.level=(ImageView)view.findViewById(R.id.es_actor_level);
			holder.richView = (ImageView) view.findViewById(R.id.es_rich_level);
			holder.addFriendButton = (TextView) view.findViewById(R.id.add_friend);
			

			view.setTag(holder);
		} else {
			holder = (ESMyFansViewHolder) view.getTag();
		}
			// Everything below runs for new and recycled rows alike, so each view is reset for the
			// current entry and no data from an earlier row survives.
			holder.addFriendButton.setTag(room_info);
			holder.name.setText(room_info.getNickname());
			// The icon's tag records the portrait URL the view was last bound to.
			holder.icon.setTag(room_info.getPortrait_128_url());
			holder.level.setImageResource(CommonUtils.getActorLevelIcon(room_info.getActorLevel()));
			holder.richView.setImageResource(CommonUtils.getRichLevelIcon(room_info.getRichLevel()));
		 
			
			// The path from ImageLoader is checked on disk first; if that file exists it is decoded
			// directly, otherwise the URL goes to ImageLoader with the session's default image.
			if(room_info.getPortrait_128_url()!=null
					&&CommonUtils.FileIsExists(ImageLoader.getInstance().getDiscCache().get(room_info.getPortrait_128_url()).getPath()))
			{
				 holder.icon.setImageBitmap(CommonUtils.getBitmap(ImageLoader.getInstance().getDiscCache().get(room_info.getPortrait_128_url()).getPath()));

			}
			else
			{
			  ImageLoader.getInstance().displayImage(room_info.getPortrait_128_url(), holder.icon,AccountManager.getInstance().getDisplayOptions());
			}
			holder.addFriendButton.setClickable(true);
			// A new listener is created on every bind; it depends on the entry set as the button's
			// tag above.
			holder.addFriendButton.setOnClickListener(new AddFriendClickListener(this));
		return view;
	}
}
