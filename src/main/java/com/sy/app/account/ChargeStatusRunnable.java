/*
 * Runnable that starts the status query for one order, with its attempt count starting at zero.
 */
package com.sy.app.account;

class ChargeStatusRunnable implements Runnable{
	final ES19PayChargeActivity activity;
	final String orderId;
	
	ChargeStatusRunnable(ES19PayChargeActivity activity, String orderId)
	{
		this.activity = activity;
		this.orderId = orderId;
	}
	
	@Override
	public void run() {
		activity.queryOrder(orderId, 0);
	}
}
