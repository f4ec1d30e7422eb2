/*
 * On dialog cancel, finishes the activity held as the owning CarItemAdapter's context, which
 * therefore must be an Activity.
 */
package com.sy.app.account;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

class FinishOnCancelListener implements OnCancelListener {

	final CarItemAdapter	owner;

	FinishOnCancelListener(CarItemAdapter owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		((Activity) owner.context).finish();
	}

}
