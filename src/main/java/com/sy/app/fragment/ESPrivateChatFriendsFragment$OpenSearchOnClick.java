/*
 * Opens the search bar when the search area is tapped. It shows the edit row, hides the close row,
 * sets the hint, focuses the box and raises the keyboard.
 */
package com.sy.app.fragment;

import android.view.View;

import com.sy.app.R;
import com.sy.app.utils.CommonUtils;

class ESPrivateChatFriendsFragment$OpenSearchOnClick implements View.OnClickListener {
	final ESPrivateChatFriendsFragment fragment;
	ESPrivateChatFriendsFragment$OpenSearchOnClick(ESPrivateChatFriendsFragment espchatfriendsfragment) {
		fragment = espchatfriendsfragment;
	}

	@Override
	public void onClick(View view) {
		int taged = ((Integer) view.getTag()).intValue();
		// 0 is View.VISIBLE, so a tap while the bar is already open does nothing.
		if (fragment.search_edit_layout.getVisibility() == 0) {
			return;
		} else {
			fragment.search_edit_layout.setVisibility(View.VISIBLE);
			fragment.close_search_layout.setVisibility(View.GONE);
			fragment.search_edit.setHint(R.string.search_edit_hint);
			fragment.search_edit.requestFocus();
			CommonUtils.ShowSoftInput(fragment.mcontext, fragment.search_edit);
			return;
		}
	}
}
