/*
 * Holds one friends row's name, portrait and video views, so a recycled row needs no new view
 * lookups.
 */
package com.sy.app.fragment;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Listview holder
 */
class ESPrivateChatFriendsFragment$FriendsRoomViewHolder {
	public ImageView icon;
	public TextView name;
	public ImageView video;
	final ESPrivateChatFriendsFragment fragment;
	ESPrivateChatFriendsFragment$FriendsRoomViewHolder(ESPrivateChatFriendsFragment chatFragment) {
	fragment = chatFragment;
	}
}
