/*
 * Closes the gift purchase dialog when its cancel button is pressed.
 */
package com.sy.app.account;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
	final GiftAdapter adapter;
	DismissListener(GiftAdapter adapter){
		this.adapter = adapter;
	}
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
