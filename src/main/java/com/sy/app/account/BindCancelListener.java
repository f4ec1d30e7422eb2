/*
 * Closes the bind-account activity whenever the dialog this listener is attached to gets
 * cancelled.
 */
package com.sy.app.account;

import android.content.DialogInterface;

class BindCancelListener implements DialogInterface.OnCancelListener{
	final ESBindAccount activity;

	BindCancelListener(ESBindAccount bindaccount)
	{
		activity = bindaccount;
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		activity.finish();	
	}

}
