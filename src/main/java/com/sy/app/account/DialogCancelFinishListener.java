/*
 * Cancelling the loading view from VipFragment.showProgress finishes the fragment's host activity.
 */
package com.sy.app.account;

import android.content.DialogInterface;

class DialogCancelFinishListener implements DialogInterface.OnCancelListener {
	final VipFragment fragment;
	
	DialogCancelFinishListener(VipFragment fragment)
	{
		this.fragment = fragment;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		fragment.getActivity().finish();
	}
}
