/*
 * Holds the fragment passed at construction so that a cancelled dialog can reach that fragment's
 * host activity.
 */
package com.sy.app.fragment;

import android.content.DialogInterface;

class ESPrivateChatFriendsFragment$LoadingCancelListener implements android.content.DialogInterface.OnCancelListener {
	final ESPrivateChatFriendsFragment fragment;
	ESPrivateChatFriendsFragment$LoadingCancelListener(ESPrivateChatFriendsFragment espchatfriendsfragment) {
		fragment = espchatfriendsfragment;
	}

	/**
	 * Needs the fragment attached, because getActivity() returns null after detach.
	 */
	@Override
	public void onCancel(DialogInterface dialoginterface) {
		// Cancelling closes the whole activity, not just this list.
		fragment.getActivity().finish();
	}
}
