/*
 * Closes the payment screen when the user cancels its progress dialog.
 */
package com.sy.app.wxapi;

import android.content.DialogInterface;

class ProgressCancelListener implements DialogInterface.OnCancelListener{
	/** Callback Activity */
	final WXPayEntryActivity activity;
	/**
	* 构造callback
	* @param activity	回调引用 
	*/
	ProgressCancelListener(WXPayEntryActivity activity) {
		this.activity = activity;//回调字段
	}
	
	public void onCancel(DialogInterface dialog) {
		this.activity.finish();
	}
}
