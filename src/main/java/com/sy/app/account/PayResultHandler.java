/*
 * Handler that turns Alipay payment messages into feedback on TTReChargByAliPayActivty. For a pay
 * message it reads the status from the SDK result string: 9000 shows a toast and a notification,
 * requests the balance and finishes the activity, while 8000 and every other status only show a
 * toast. A check message shows its object appended to a prompt.
 */
package com.sy.app.account;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.alipay.PayNotifier;
import com.alipay.PayResult;
import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.protocol.request.BalanceRequest;

class PayResultHandler extends Handler {

	/**
	 * These are the msg.what values a sender must use; a message with any other what is ignored.
	 */
	private static final int SDK_PAY_FLAG = 1;
	private static final int SDK_CHECK_FLAG = 2;

	final TTReChargByAliPayActivty activity;

	PayResultHandler(TTReChargByAliPayActivty activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {

		switch (msg.what) {
		case SDK_PAY_FLAG: {

			PayResult payResult = new PayResult((String) msg.obj);
			String resultStatus = payResult.getResultStatus();
			// resultStatus 为“9000”代表支付成功
			if (TextUtils.equals(resultStatus, "9000")) {
				
				// 提示支付成功
				Toast.makeText(activity,
						activity.getString(R.string.payeco_pay_state_success),
						Toast.LENGTH_SHORT).show();
				
				PayNotifier.show(activity, 
						activity.getString(R.string.app_tip),
						activity.getString(R.string.payeco_pay_state_success),
						R.drawable.infoicon);
				
				// 重新请求账户信息
				BalanceRequest balanceRequest = new BalanceRequest();
				balanceRequest.setUserId(AccountManager.getInstance().getUserInfo().getUserId());
				balanceRequest.setToken(AccountManager.getInstance().getUserInfo().getToken());

				GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(
						activity.context, balanceRequest.getUrl());
				httpRequest.setPostJsonValueForKey(balanceRequest.getPostJson());

				// PayBalanceCallback dismisses this progress view through the handler's activity
				// field; the activity finishes here without waiting for that reply.
				activity.showOrderProgress();
				httpRequest.startAsynRequestString(new PayBalanceCallback(PayResultHandler.this));
				activity.finish();

			} else {
				// “8000”代表支付结果待确认
				if (TextUtils.equals(resultStatus, "8000")) {
					Toast.makeText(activity,
							activity.getString(R.string.tt_pay_result),
							Toast.LENGTH_SHORT).show();
				} else {
					// 其他值判断为支付失败
					Toast.makeText(activity,
							activity.getString(R.string.payeco_plugin_pay_fail),
							Toast.LENGTH_SHORT).show();

				}
			}
			break;
		}
		case SDK_CHECK_FLAG: {
			Toast.makeText(activity,
					activity.getString(R.string.tt_pay_check) + msg.obj,
					Toast.LENGTH_SHORT).show();
			break;
		}
		default:
			break;
		}
	}
}
