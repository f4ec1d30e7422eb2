/*
 * OK button of the payment success dialog: it dismisses the dialog, then sets result -1
 * (Activity.RESULT_OK) on ES19PayChargeActivity and finishes it.
 */
package com.sy.app.account;

import android.content.DialogInterface;

class PaySuccessDialogListener implements DialogInterface.OnClickListener {

	final PaySuccessListener parent;
	
	PaySuccessDialogListener(PaySuccessListener parent)
	{
		this.parent = parent;
	}
	
	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		
		parent.activity.setResult(-1);
		parent.activity.finish();
	}

}
