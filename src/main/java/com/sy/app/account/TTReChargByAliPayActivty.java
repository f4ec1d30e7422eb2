/*
 * Confirms an Alipay recharge: the screen shows the nickname and amount from the intent, and the
 * right button posts an order request whose reply carries signed data for the Alipay runnable.
 * handleOrderResponse dismisses the order HUD and then starts payment, refreshes the token and
 * retries, or shows a failure toast. Payment results are read in onActivityResult, which refreshes
 * the balance on success and shows a result dialog.
 */
package com.sy.app.account;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.common.JsonWrapper;
import com.sy.app.common.ProgressHUD;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.sy.app.protocol.request.AliPayOrderRequest;
import com.sy.app.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class TTReChargByAliPayActivty extends Activity {

	private ProgressHUD	loadingHud	= null;
	private long		roomId		= 0;

	private ProgressHUD		orderHud;
	private int				money;
	private int				rechargeType;
	/**
	 * Set to this activity in onCreate and used as the context for the token refresh.
	 */
	Context					context;
	Handler					handler	= new PayResultHandler(this);

	private void requestOrder() {
		if (!AccountManager.getInstance().isLogin()) {
			Toast.makeText(this, R.string.es_not_login, Toast.LENGTH_LONG).show();
		} else {
			AliPayOrderRequest request = new AliPayOrderRequest();
			request.setRoomId(roomId);
			request.setLiveRoomId(roomId);
			request.setUserId(AccountManager.getInstance().getUserInfo().getUserId());
			// The amount is sent multiplied by 100, so 30 becomes 3000; the one room id fills both
			// room fields.
			request.setMoney(money * 100);
			request.setToken(AccountManager.getInstance().getUserInfo().getToken());
			request.setRechargeType(rechargeType);
			GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(this, request.getUrl());
			String data = request.getPostJson();
			httpRequest.setPostJsonValueForKey(data);
			// The HUD is shown before the async request starts, so both the parse-failure path and
			// handleOrderResponse can dismiss it.
			showOrderProgress();
			httpRequest.startAsynRequestString(new GalHttpLoadTextCallBack() {

				@Override
				public void textLoaded(String text) {
					try {
						JSONObject jsonObject = new JSONObject(text);
						handleOrderResponse(jsonObject);
					} catch (JSONException e) {
						e.printStackTrace();
						dismissOrderProgress();
						Toast.makeText(TTReChargByAliPayActivty.this, R.string.es_pay_failed, Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}

	public void OnRightBtnClick(View view) {
		requestOrder();
	}

	/**
	 * Each call replaces orderHud with a new HUD; its cancel listener does nothing.
	 */
	public void showOrderProgress() {
		orderHud = ProgressHUD.create(this, getString(R.string.tt_recharge_order), true, true, false,
				new DialogInterface.OnCancelListener() {
					@Override
					public void onCancel(DialogInterface dialog) {
					}
				});
	}

	/**
	 * Runs AlipayPayRunnable on a new thread rather than the caller's thread; each call starts
	 * another thread.
	 */
	public void startAlipay(String data) {
		AlipayPayRunnable alipayRunnable = new AlipayPayRunnable(this, data);
		Thread alipayThread = new Thread(alipayRunnable);
		alipayThread.start();
	}

	/**
	 * A null response only dismisses the HUD; tag 0 without signData likewise starts nothing.
	 */
	protected void handleOrderResponse(JSONObject response) {
		dismissOrderProgress();
		if (response != null) {
			int tag = JsonWrapper.getTag(response);
			if (tag == 0) {
				if (response.has("signData")) {
					try {
						String signData = response.getString("signData");
						startAlipay(signData);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else if (tag == 301005) {
				// Uses the context field, so onCreate must have run; requestOrder is retried only
				// when the refresh reports true.
				CommonUtils.tokenChanged(context, new CommonUtils.tokenChangeCallBack() {
					@Override
					public void end(boolean ret) {
						if (ret)
							requestOrder();
					}
				});
			} else {
				Toast.makeText(this, R.string.es_pay_failed, Toast.LENGTH_LONG).show();
			}
		}
	}

	public void dismissOrderProgress() {
		// orderHud is null until showOrderProgress first runs, hence the check.
		if (orderHud != null) {
			orderHud.dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_charge_money);
		context = this;
		Intent reIntent = getIntent();
		// getExtras() must be non-null; missing money or rechargeType extras default to 0.
		roomId = reIntent.getExtras().getLong("roomId", 0);
		money = reIntent.getIntExtra("money", 0);
		rechargeType = reIntent.getIntExtra("rechargeType", 0);
		TextView nickNameTextView = (TextView) findViewById(R.id.nickname);
		nickNameTextView.setText(AccountManager.getInstance().getUserInfo().getNickname());
		TextView payMoneyTextView = (TextView) findViewById(R.id.pay_money);
		payMoneyTextView.setText(String.format(getString(R.string.rmb), String.valueOf(money)));
		TextView accountFromTextView = (TextView) findViewById(R.id.account_from);
		accountFromTextView.setText(R.string.fill_money_alipay);
		TextView rightTextView = (TextView) findViewById(R.id.right_bt);
		rightTextView.setText(R.string.es_ok);
		rightTextView.setVisibility(View.VISIBLE);
		TextView titleTextView = (TextView) findViewById(R.id.es_title_text);
		titleTextView.setText(R.string.es_give_money);
	}

	public void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (data == null) {
			return;
		}
		String str = "";
		/*
		*True transaction result should to see the signature status.
		* 真正支付交易结果需要看签名验证结果
		*/
		String payeco_result = data.getExtras().getString("pay_result");
		// success shows the success text and refreshes the balance; fail shows the failure text;
		// cancel returns with no dialog; any other value shows an empty message.
		if (payeco_result.equalsIgnoreCase("success")) {
			str = getString(R.string.payeco_pay_state_success);
			CommonUtils.RequestBalance(this);
		} else if (payeco_result.equalsIgnoreCase("fail")) {
			str = getString(R.string.payeco_pay_state_fail);
		} else if (payeco_result.equalsIgnoreCase("cancel")) {
			return;
		}
		// The result dialog's OK button is wired to a FinishActivityListener for this activity.
		FinishActivityListener finish = new FinishActivityListener(this);
		CommonUtils.showDlg(this, getString(R.string.tt_pay_result_horn), str, getString(R.string.es_ok),
				finish, null, null, true);
	}


}
