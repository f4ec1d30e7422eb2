/*
 * Finishes the Activity hosting the catalog fragment when the loading HUD is cancelled.
 */
package com.sy.app.account;

import android.content.DialogInterface;

class FragmentCancelListener implements android.content.DialogInterface.OnCancelListener{
	
	final CardListFragment fragment;
	FragmentCancelListener(CardListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		fragment.getActivity().finish();
	}

}
