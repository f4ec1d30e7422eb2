/*
 * Turns the server's prepay reply into a signed WeChat pay request, sends it, then hides the
 * progress dialog.
 */
package com.sy.app.wxapi;

import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;

/**
 * 接收统一预支付单  	   
 */
class PrepayLoadCallback implements GalHttpLoadTextCallBack {
	/** Callback Activity */
	final WXPayEntryActivity activity;
	/**
	* 构造callback
	* @param activity	回调引用 
	*/
	PrepayLoadCallback(WXPayEntryActivity activity) {
		this.activity = activity;//回调字段
	}
	/**
	 * 生成预支付单成功，调起微信支付
	 */
	public void textLoaded(String content) {
		// Must run first, because fillPayRequest reads prepay_id from the map set here.
		this.activity.onPrepayLoaded(content);
		this.activity.fillPayRequest();
		this.activity.sendPayRequest();
		this.activity.hideProgress();
	}
	
}
