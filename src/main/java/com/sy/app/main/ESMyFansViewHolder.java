/*
 * Holds the views of one fan row, so ESRoomAdapter looks them up once per inflated row and reuses
 * them through the view tag.
 */
package com.sy.app.main;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 附带的数据类
 *
 */
class ESMyFansViewHolder {
	public ImageView level;
	public TextView addFriendButton;
	public ImageView icon;
	public TextView name;
	public ImageView richView;
	final ESMyFansFragment  mFragment;
	
	ESMyFansViewHolder(ESMyFansFragment fragment)
	{
		mFragment=fragment;
	}
}
