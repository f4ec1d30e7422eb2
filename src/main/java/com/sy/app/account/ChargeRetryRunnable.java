/*
 * Runnable that repeats the status query for the same order with the attempt count raised by one;
 * for example, attempt 2 becomes 3.
 */
package com.sy.app.account;

class ChargeRetryRunnable implements Runnable {
	
	final ES19PayChargeActivity activity;
	final String orderId;
	final int retryCount;
	
	ChargeRetryRunnable(ES19PayChargeActivity activity, String orderId, int retryCount)
	{
		this.activity = activity;
		this.orderId = orderId;
		this.retryCount = retryCount;
	}
	@Override
	public void run() {
		activity.queryOrder(orderId, retryCount+1);
	}
	
}
