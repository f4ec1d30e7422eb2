/*
 * Holds the views of one member row; they are found once when the row is inflated and kept in the
 * row's tag, so recycled rows skip findViewById.
 */
package com.sy.app.main;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class ESAppointmentmemberFragment$ESAppointmentViewHolder {
	ImageView headerView;
	ImageView actorView;
	ImageView luckyIdView;
	TextView luckIdText;
	TextView nickname;
	RelativeLayout actionLayout;
	RelativeLayout es_phone_layout;
	TextView user_distance_text;
	public TextView es_user_phone;
	public Button ok_btn;
	public ImageView phone;

}
