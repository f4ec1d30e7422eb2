package com.sy.app.account;

import android.os.Message;

class AlipayPayRunnable implements Runnable {
	
	final TTReChargByAliPayActivty activity;
	final String payInfo;
	AlipayPayRunnable(TTReChargByAliPayActivty activity, String in){
		this.activity = activity;
		payInfo = in;
	}
	@Override
	public void run() {
		// Runs the Alipay SDK call off the UI thread and hands the result to the activity's handler
		com.alipay.sdk.app.d alipay = new com.alipay.sdk.app.d(activity);
		String result = alipay.a(payInfo);
		// Posting through the activity's handler moves the result onto that handler's thread. The
		// value 1 in what tags the message for it.
		Message msg = new Message();
		msg.what = 1;
		msg.obj = result;
		activity.handler.sendMessage(msg);
	}

}
