/*
 * Finishes the Activity behind the GiftAdapter when its HUD is cancelled; the adapter's context
 * must be an Activity.
 */
package com.sy.app.account;

import android.app.Activity;
import android.content.DialogInterface;

class GiftCancelListener implements android.content.DialogInterface.OnCancelListener{
	final GiftAdapter adapter;
	GiftCancelListener(GiftAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public void onCancel(DialogInterface dialog) {
		((Activity)adapter.context).finish();
	}

}
