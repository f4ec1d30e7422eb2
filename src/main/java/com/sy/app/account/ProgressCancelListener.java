/*
 * Finishes the Activity behind the CardGiftAdapter when its loading HUD is cancelled; that context
 * must be an Activity.
 */
package com.sy.app.account;

import android.app.Activity;
import android.content.DialogInterface;

class ProgressCancelListener implements android.content.DialogInterface.OnCancelListener{
	
	final CardGiftAdapter adapter;
	ProgressCancelListener(CardGiftAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		((Activity)adapter.context).finish();
	}

}
