/*
 * Opens the name card screen for a tapped avatar: the view's tag is turned into JSON and passed as
 * the "userInfo" extra.
 */
package com.sy.app.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.sy.app.namecard.ESNameCard;
import com.sy.app.objects.TTUserInfo;
import com.sy.app.utils.JSONUtils;

class ESPrivateChatFriendsFragment$ESRoomAdapter$NameCardOnClick implements View.OnClickListener {

	final ESPrivateChatFriendsFragment$ESRoomAdapter adapter;
	ESPrivateChatFriendsFragment$ESRoomAdapter$NameCardOnClick(ESPrivateChatFriendsFragment$ESRoomAdapter roomAdapter) {
		adapter = roomAdapter;
	}

	@Override
	public void onClick(View view) {
		TTUserInfo mUserInfo = (TTUserInfo) view.getTag();
		Intent intent = new Intent();
		// The fragment's context must be an Activity, or this cast throws.
		intent.setClass((Activity) adapter.fragment.mcontext, ESNameCard.class);
		Bundle b = new Bundle();
		String userInfo = JSONUtils.ToJsonString(mUserInfo);
		b.putString("userInfo", userInfo);
		intent.putExtras(b);
		adapter.fragment.mcontext.startActivity(intent);
	}
}
