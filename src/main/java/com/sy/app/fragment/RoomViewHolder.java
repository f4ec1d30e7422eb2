/*
 * Caches the views of one two-room list row, kept as the row's tag so a recycled row skips
 * repeated view lookups.
 */
package com.sy.app.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class RoomViewHolder {
	public ImageView roomImage1;
	public View anchorImage1;
	public TextView anchorNickName1;
	public TextView roomNum1;
	public ImageView weekStar1;

	public ImageView roomImage2;
	public View anchorImage2;
	public TextView anchorNickName2;
	public TextView roomNum2;
	public ImageView weekStar2;
}
