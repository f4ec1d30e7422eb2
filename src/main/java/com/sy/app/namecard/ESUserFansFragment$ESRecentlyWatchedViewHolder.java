/*
 * Caches one fans-list row's child views so recycled rows skip repeated findViewById lookups.
 */
package com.sy.app.namecard;

import android.widget.ImageView;
import android.widget.TextView;

class ESRecentlyWatchedViewHolder {
	ImageView actorView;
	ImageView richView;
	ImageView luckyIdView;
	TextView addFriendButton;
	ImageView headerView;
	TextView nickname;
	TextView luckIdText;
}
