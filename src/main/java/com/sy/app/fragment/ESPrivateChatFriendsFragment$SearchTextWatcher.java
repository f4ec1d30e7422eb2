/*
 * Rebuilds the adapter after each edit of the search box. Empty text shows the whole friends list
 * and hides the clear button; any other text shows the matches with the clear button visible. In
 * both cases a fresh adapter is shown in a new list fragment through showSearchFragment.
 */
package com.sy.app.fragment;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import java.util.ArrayList;

class ESPrivateChatFriendsFragment$SearchTextWatcher implements TextWatcher {

	final ESPrivateChatFriendsFragment fragment;
	ESPrivateChatFriendsFragment$SearchTextWatcher(ESPrivateChatFriendsFragment espchatfriendsfragment) {
		fragment = espchatfriendsfragment;
	}

	// 监听输入字符变化
	@Override
	public void afterTextChanged(Editable editable) {
		// 获取搜索文本
		String s = fragment.search_edit.getText().toString();
		if (s.length() == 0 || s == null) {
			ArrayList arraylist = fragment.roomData.getFriendsList();
			// 重置适配器
			fragment.roomAdapter = null;
			// The rows here are the loader's friendslist object itself, not a copy.
			fragment.roomAdapter = new ESPrivateChatFriendsFragment$ESRoomAdapter(fragment);
			fragment.roomAdapter.setRoomList(arraylist);
			fragment.record_close.setVisibility(View.GONE);
			fragment.showSearchFragment();
			return;
		} else {
			// 获取搜索的列表
			ArrayList arraylist1 = fragment.getSearchFriendsList(s);
			// 重置适配器
			fragment.roomAdapter = null;
			fragment.roomAdapter = new ESPrivateChatFriendsFragment$ESRoomAdapter(fragment);
			fragment.roomAdapter.setRoomList(arraylist1);
			fragment.record_close.setVisibility(View.VISIBLE);
			fragment.showSearchFragment();
			return;
		}
	}

	@Override
	public void beforeTextChanged(CharSequence charsequence, int i, int j, int k) {
	}

	@Override
	public void onTextChanged(CharSequence charsequence, int i, int j, int k) {
	}
}
