/*
 * Dialog click handler that dismisses the dialog and, only when the network check passes, asks the
 * owning CarItemAdapter to buy the car it was built with.
 */
package com.sy.app.account;

import android.content.DialogInterface;

import com.sy.app.objects.ESCarInfo;
import com.sy.app.utils.CommonUtils;

class BuyCarDialogListener implements DialogInterface.OnClickListener {

	final CarItemAdapter	owner;
	private final ESCarInfo	carInfo;

	BuyCarDialogListener(CarItemAdapter owner, ESCarInfo carInfo) {
		this.owner = owner;
		this.carInfo = carInfo;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();

		if (CommonUtils.checkNetwork(owner.context)) {
			owner.requestBuy(carInfo);
		}
	}

}
