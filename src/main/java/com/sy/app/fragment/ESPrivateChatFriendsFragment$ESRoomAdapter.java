/*
 * Adapts the friends list to list rows. The rows come from mRoomList, which setRoomList swaps as a
 * whole; both the loader and the search watcher install lists this way, so the adapter shows
 * either all friends or a search result. The base class's mList is a separate list: getTotal and
 * getUserInfoList read it, not the rows shown.
 */
package com.sy.app.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sy.app.R;
import com.sy.app.list.ItemListAdapter;
import com.sy.app.common.AccountManager;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.utils.CommonUtils;

import java.util.ArrayList;

class ESPrivateChatFriendsFragment$ESRoomAdapter extends ItemListAdapter 
{
	final ESPrivateChatFriendsFragment fragment;
	
	public ESPrivateChatFriendsFragment$ESRoomAdapter(ESPrivateChatFriendsFragment chatFragment) 
	{
			super();
			fragment = chatFragment;
			mRoomList = new ArrayList();
	}

	@Override
	public int getCount() 
	{
		return mRoomList.size();
	}
	
	public int getTotal() 
	{
		return mList.size();
	}
	
	public TTUserRoomInfo getUserInfo(int i) 
	{
			// Indexes the shown rows in mRoomList, not mList.
			return (TTUserRoomInfo) mRoomList.get(i);
	}
	
	public ArrayList getUserInfoList() 
	{
		ArrayList arraylist = new ArrayList();
		for (int i = 0; i < mList.size(); i++)
			arraylist.add((TTUserRoomInfo) mList.get(i));
		return arraylist;
	}
		
	@Override
	public View getView(int i, View view, ViewGroup viewgroup) 
	{
		ESPrivateChatFriendsFragment$FriendsRoomViewHolder holder;
		TTUserRoomInfo roomInfo = (TTUserRoomInfo) mRoomList.get(i);
		// A new row inflates the item layout and stores its views in a holder set as the view's
		// tag; a recycled row reuses that holder.
		if (view == null) 
		{
				holder = new ESPrivateChatFriendsFragment$FriendsRoomViewHolder(fragment);
				view = fragment.layoutInflater.inflate(R.layout.es_friends_list_item, null);
				holder.name = (TextView) view.findViewById(R.id.tv_hoster_name);
				holder.icon = (ImageView) view.findViewById(R.id.imageview_room_hoster);
				holder.video = (ImageView) view.findViewById(R.id.add_friend_video);
				view.setTag(holder);
			}
			else
			{
				holder = (ESPrivateChatFriendsFragment$FriendsRoomViewHolder) view.getTag();
			}
		holder.name.setText(roomInfo.getNickname());
		// A portrait already in the disc cache is decoded straight from its file. Otherwise,
		// including when the URL is null, the image loader fetches and shows it.
		if (roomInfo.getPortrait_128_url() != null && CommonUtils.FileIsExists(ImageLoader.getInstance().getDiscCache().get(roomInfo.getPortrait_128_url()).getPath()))
		{
			holder.icon.setImageBitmap(CommonUtils.getBitmap(ImageLoader.getInstance().getDiscCache().get(roomInfo.getPortrait_128_url()).getPath()));
		} else
		{
			ImageLoader.getInstance().displayImage(roomInfo.getPortrait_128_url(), holder.icon, AccountManager.getInstance().getImageOptions());
		}
		// The click handler reads this tag back as a TTUserInfo.
		holder.icon.setTag(roomInfo);
		holder.icon.setOnClickListener(new ESPrivateChatFriendsFragment$ESRoomAdapter$NameCardOnClick(this));
		return view;
	}

	public void setRoomList(ArrayList arraylist) 
	{
		// Keeps the caller's list object itself, so later changes to that list show up on the next
		// redraw.
		mRoomList = arraylist;
	}

	private ArrayList mRoomList;
}
