/*
 * Confirms a UnionPay recharge: the screen shows the nickname and amount from the intent, and the
 * right button requests a trade number from the server and hands it to the UnionPay plugin. The
 * order reply flows through handleOrderResponse, which re-runs the request after a successful
 * token refresh. The plugin's result is read in onActivityResult, which reports it and refreshes
 * the balance on success. orderProgressHud is created by requestOrder and dismissed by the reply
 * handlers and handleMessage.
 */
package com.sy.app.account;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler.Callback;
import android.os.Message;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.common.JsonWrapper;
import com.sy.app.common.ProgressHUD;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.sy.app.protocol.request.UnionPayOrderRequest;
import com.sy.app.utils.CommonUtils;
import com.unionpay.UPPayAssistEx;
import com.unionpay.uppay.PayActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class ESUnionPayRechareActivity extends Activity implements Callback {

	private ProgressHUD		progressHud			= null;
	private ProgressHUD		orderProgressHud	= null;
	private int				rechargeType;
	private String			payMode				= "0";
	private String			tradeNumber;
	private int				rechargeAmount;
	private long			roomId				= 0;

	/**
	 * A logged-out user only gets a toast; otherwise the order is posted as JSON and the reply is
	 * parsed in the callback.
	 */
	private void requestOrder() {

		if (!AccountManager.getInstance().isLogin()) {
			Toast.makeText(this, R.string.es_not_login, Toast.LENGTH_LONG).show();

		} else {
			UnionPayOrderRequest request = new UnionPayOrderRequest();
			// The one room id fills both the room and live-room fields.
			request.setRoomId(roomId);
			request.setLiveRoomId(roomId);
			request.setUserId(AccountManager.getInstance().getUserInfo().getUserId());
			// The amount is sent multiplied by 100, so 50 becomes 5000.
			request.setMoney(rechargeAmount * 100);
			request.setToken(AccountManager.getInstance().getUserInfo().getToken());
			request.setRechargeType(rechargeType);
			GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(this, request.getUrl());
			String data = request.getPostJson();
			httpRequest.setPostJsonValueForKey(data);
			orderProgressHud = ProgressHUD.create(this, this.getString(R.string.payment_getting_order), true,
					false, false, null);
			httpRequest.startAsynRequestString(new GalHttpLoadTextCallBack() {

				@Override
				public void textLoaded(String text) {
					try {
						JSONObject jsonObject = new JSONObject(text);
						handleOrderResponse(jsonObject);
					} catch (JSONException e) {
						// Unparsable reply text never reaches handleOrderResponse, so the HUD is
						// dismissed here before the failure toast.
						e.printStackTrace();
						orderProgressHud.dismiss();
						Toast.makeText(ESUnionPayRechareActivity.this, R.string.es_pay_failed, Toast.LENGTH_LONG).show();
					}
				}
			});
		}
	}

	/**
	 * Always dismisses the order HUD first. Tag 0 starts payment only if tradeNumber is present;
	 * tag 301005 refreshes the token and re-runs requestOrder when that succeeds; any other tag
	 * shows a failure toast; a null response does nothing more.
	 */
	final void handleOrderResponse(JSONObject response) {
		orderProgressHud.dismiss();
		if (response != null) {
			int tag = JsonWrapper.getTag(response);
			if (tag == 0) {
				if (response.has("tradeNumber")) {
					try {
						tradeNumber = response.getString("tradeNumber");
						// The trade number is kept in the field as well as passed to the plugin
						// with payMode.
						startUnionPay(this, tradeNumber, payMode);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			} else if (tag == 301005) {
				CommonUtils.tokenChanged(this, new CommonUtils.tokenChangeCallBack() {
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

	public void OnRightBtnClick(View view) {
		requestOrder();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_charge_money);
		Intent reIntent = getIntent();
		// Missing money or rechargeType extras default to 0; reading roomId through getExtras()
		// needs the intent to carry extras.
		rechargeAmount = reIntent.getIntExtra("money", 0);
		rechargeType = reIntent.getIntExtra("rechargeType", 0);
		roomId = reIntent.getExtras().getLong("roomId", 0);

		TextView nickNameTextView = (TextView) findViewById(R.id.nickname);
		nickNameTextView.setText(AccountManager.getInstance().getUserInfo().getNickname());
		TextView payMoneyTextView = (TextView) findViewById(R.id.pay_money);
		payMoneyTextView.setText(String.format(getString(R.string.rmb), String.valueOf(rechargeAmount)));
		TextView accountFromTextView = (TextView) findViewById(R.id.account_from);
		accountFromTextView.setText(R.string.payment_unionpay);
		TextView rightTextView = (TextView) findViewById(R.id.right_bt);
		rightTextView.setText(R.string.es_ok);
		rightTextView.setVisibility(View.VISIBLE);
		TextView titleTextView = (TextView) findViewById(R.id.es_title_text);
		titleTextView.setText(R.string.es_give_money);
	}

	public void onBackClick(View view) {
		finish();
	}

	/**
	 * Launches the UnionPay plugin's PayActivity with the trade number and mode; its outcome is
	 * read from pay_result in onActivityResult.
	 */
	public void startUnionPay(Activity context, String tn, String mode) {
		UPPayAssistEx.startPayByJAR(context, PayActivity.class, null, null, tn, mode);
	}

	/**
	 * Treats msg.obj as a trade number string: null or empty shows an error dialog whose OK does
	 * nothing, otherwise payment starts. It calls isShowing on orderProgressHud, so requestOrder
	 * must have run first. Returns false.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		if (orderProgressHud.isShowing()) {
			orderProgressHud.dismiss();
		}
		if (msg.obj == null || ((String) msg.obj).length() == 0) {
			DialogInterface.OnClickListener reLoad = new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {

				}
			};
			CommonUtils.showDlg(this, getString(R.string.es_error_waring), getString(R.string.es_error_io),
					getString(R.string.es_ok), reLoad, null, null, true);
		} else {
			String tn = (String) msg.obj;
			startUnionPay(this, tn, payMode);
		}
		return false;
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode,Intent data) {
		// A null result intent is ignored.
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
		// cancel returns with no dialog; any other value leaves the message empty.
		if (payeco_result.equalsIgnoreCase("success")) {
			str = getString(R.string.payeco_pay_state_success);
			CommonUtils.RequestBalance(this);
		} else if (payeco_result.equalsIgnoreCase("fail")) {
			str = getString(R.string.payeco_pay_state_fail);
		} else if (payeco_result.equalsIgnoreCase("cancel")) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(getString(R.string.tt_room_pay_horn));
		builder.setMessage(str);
		builder.setInverseBackgroundForced(true);
		// Pressing OK finishes this activity whatever the result.
		builder.setNegativeButton(getString(R.string.es_ok), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				ESUnionPayRechareActivity.this.finish();
			}
		});
		builder.create().show();
	}


}
