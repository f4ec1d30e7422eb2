/*
 * Caches the child views of one member list row; one holder is made per inflated row and stored as
 * that row's tag, so RoomMemView.getView and RoomMemItemClickListener reuse the views without
 * looking them up again.
 */
package com.sy.app.room;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class RoomMemHolder {
	final RoomMemView memView;
	View userView;
	View guestView;
	View kickoutView;
	ImageView guan_image;
	ImageView tt_prizeimg;
	TextView tt_prizeimg_text;

	ImageView avatarView;
	ImageView rlvView;
	TextView name2;
	RoomMemHolder(RoomMemView memView) {
		this.memView = memView;
	}

	TextView name;
	ImageView alvView;
	View loadMoreView;
	ImageView vipiconView;
	View giftView;
	View chatView;
	View shutupView;
	View userinfoView;
	View reportView;
	View addfriendView;
	View mem_action_layout;
	ImageView platform_icon;
	ImageView identity_icon;
	ImageView luck_icon;
	TextView useridView;
	ImageView arrow_icon;
	ImageView qqvip_icon;

}
