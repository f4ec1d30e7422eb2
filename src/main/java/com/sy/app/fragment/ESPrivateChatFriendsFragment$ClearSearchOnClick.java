/*
 * Clears the search box on tap; the emptied text fires the search watcher, which restores the full
 * friends list.
 */
package com.sy.app.fragment;

import android.view.View;

class ESPrivateChatFriendsFragment$ClearSearchOnClick implements View.OnClickListener {

	final ESPrivateChatFriendsFragment fragment;

	ESPrivateChatFriendsFragment$ClearSearchOnClick(ESPrivateChatFriendsFragment espchatfriendsfragment) {
		fragment = espchatfriendsfragment;
	}

	@Override
	public void onClick(View view) {
		fragment.search_edit.setText(null);
	}
}
