/*
 * Collects a prepaid card's number and password, submits the charge and then polls the server for
 * the order outcome. onCreate reads the room, card and amount passed from ES19PayActivity and sets
 * up the title and input fields. Submitting posts a CardPayRequest while a loading view is shown.
 * When the reply carries an order id, handleOrderId starts polling on a new thread. Each poll
 * reply goes to handleQueryResult, which retries, reports success by refreshing the balance, or
 * maps an error code to a dialog through showPayError. Blocking waits happen off the UI thread,
 * and the final error is posted back to it when polling gives up.
 */
package com.sy.app.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.common.JsonWrapper;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.net.request.CardPayRequest;
import com.sy.app.net.request.PayOrderRequest;
import com.sy.app.utils.CommonUtils;
import com.sy.app.utils.StringUtils;

import org.json.JSONObject;

public class ES19PayChargeActivity extends Activity {
	private static final String TAG = ES19PayChargeActivity.class.getSimpleName();
	
	private long roomId = 0;
	private String cardId;
	private String cardName;
	private int money;
	
	private EditText cardNumberEdit;
	private EditText cardPasswordEdit;
	
	/**
	 * The money extra defaults to -1 when missing; views are set up here, so this must run after
	 * setContentView.
	 */
	private void loadIntentData() {
		Intent intent = getIntent();
		cardId = intent.getStringExtra("cardId");
		cardName = intent.getStringExtra("cardName");
		money = intent.getIntExtra("money", -1);
		
		initViews();
	}
	
	/**
	 * Hides the loading view first so every outcome ends it, then picks a message by error code.
	 * Several codes share one text, and any unlisted code, including the -1 and 0 used within this
	 * class, falls back to pay_failed.
	 */
	private void showPayError(int code) {
		CommonUtils.hideLoadingView();
		
		int id = -1;
		switch (code) {
		case 81000:
			id = R.string.pay_19pay_failed_81000;
			break;
		case 10016:
			id = R.string.pay_19pay_failed_10016;
			break;
		case 10062:
			id = R.string.pay_19pay_failed_10062;
			break;
		case 10131:
			id = R.string.pay_19pay_failed_10131;
			break;
		case 10082:
			id = R.string.pay_19pay_failed_10082;
			break;
		case 10083:
			id = R.string.pay_19pay_failed_10083;
			break;
		case 100002:
			id = R.string.pay_19pay_failed_100002;
			break;
		case 81006:
			id = R.string.pay_19pay_failed_81006;
			break;
		case 81007:
			id = R.string.pay_19pay_failed_81007;
			break;
		case 10014:
		case 10123:
		case 10124:
		case 82009:
		case 10029:
		case 81001:
		case 10110:
		case 10030:
			id = R.string.pay_19pay_failed_10123;
			break;
		case 82019:
			id = R.string.pay_19pay_failed_82019;
			break;
		// A changed token is handed to CommonUtils.tokenChanged and no dialog is shown.
		case 301005:
			CommonUtils.tokenChanged(this, null);
			return;
		case 2:
		case 10119:
			id = R.string.pay_19pay_failed_10119;
			break;
		default:
			id = R.string.pay_failed;
		}
		
		CommonUtils.showDialog(this, getResources().getString(id), CommonUtils.getCancelListener(), true);
	}
	
	// Polls the order status, waiting longer on each retry
	void queryOrder(String orderId, int retry) {
		// Polling stops after more than eight retries; the error is posted to the UI thread
		// because this method runs on a worker thread.
		if(retry > 8) {
			runOnUiThread(() -> showPayError(0));
			return;
		}
		
		try {
			// Sleeps 5 seconds times the retry count, for example 15 seconds at retry 3, blocking
			// the calling thread, so callers run this on a thread of its own.
			Thread.sleep(5000 * retry);
		} catch (Exception e) {}
		
		PayOrderRequest query = new PayOrderRequest();
		query.setUserId(AccountManager.getInstance().getUserInfo().getUserId());
		query.setToken(AccountManager.getInstance().getUserInfo().getToken());
		query.setOrderId(orderId);
		
		GalHttpRequest request = GalHttpRequest.requestWithURL(this, query.getUrl());
		request.setPostJsonValueForKey(query.getPostJson());
		// The callback is given orderId and retry so that a further attempt can carry them on.
		request.startAsynRequestString(new ChargeQueryCallback(this, orderId, retry));
	}
	
	/**
	 * Reads the submit reply: tag 0 with a non-empty OrderId starts polling on a new thread, a
	 * missing or empty OrderId reports -1, and any other tag is shown as its own error code.
	 */
	void handleOrderId(JSONObject result) {
		int tag = JsonWrapper.getTag(result);
		
		if(tag == 0) {
			try {
				String orderId = result.getString("OrderId");
				if(StringUtils.isEmpty(orderId))	showPayError(-1);
				else {
					(new Thread(new ChargeStatusRunnable(this, orderId))).start();
				}
			} catch (Exception e) {
				showPayError(-1);
			}
		} else {
			showPayError(tag);
		}
	}
		
	/**
	 * Reads a poll reply. With tag 0, an errCode field is reported as the error, and otherwise a
	 * non-empty money field counts as success. Tag 2 starts another wait on a new thread with the
	 * same orderId and retry. Any other tag is shown as an error, and a JSON read failure reports
	 * -1.
	 */
	final void handleQueryResult(JSONObject result, String orderId, int retry) {
		int tag = JsonWrapper.getTag(result);

		if (tag == 0) {
			try {
				if (result.has("errCode"))
					showPayError(result.getInt("errCode"));
				else if (!StringUtils.isEmpty(result.getString("money")))
					showChargeSuccess();
			} catch(Exception e) {
				showPayError(-1);
			}
		} else if(tag == 2) {
				(new Thread(new ChargeRetryRunnable(this, orderId, retry))).start();
		} else {
			showPayError(tag);
		}
	}

	/**
	 * Both fields must be non-empty; otherwise the submit tap does nothing and shows no message.
	 */
	private boolean isInputValid(String cardnum, String cardpass) {
		if (StringUtils.isEmpty(cardnum) || StringUtils.isEmpty(cardpass))
			return false;
		else
			return true;
	}

	private void initViews() {
		// The title is read straight from the intent rather than from the cardName field.
		String title = getIntent().getStringExtra("cardName");
		((TextView) findViewById(R.id.es_title_text)).setText(title);

		TextView button = (TextView) findViewById(R.id.right_bt);
		button.setText(R.string.submit);
		button.setVisibility(View.VISIBLE);

		cardNumberEdit = (EditText) findViewById(R.id.jx19pay_cardnum);
		cardNumberEdit.requestFocus();
		cardPasswordEdit = (EditText) findViewById(R.id.jx19pay_cardpass);
	}

	/**
	 * The room and the channel room are both set from the same roomId. The loading view is shown
	 * before the request starts, and ChargeCancelListener handles its cancel.
	 */
	private void submitCharge(String cardnum, String cardpass) {
		CardPayRequest request = new CardPayRequest();
		request.setUserId(AccountManager.getInstance().getUserInfo().getUserId());
		request.setRoomId(roomId);
		request.setChannelRoomId(roomId);
		request.setCardNumber(cardnum);
		request.setCardPassword(cardpass);
		request.setCardId(cardId);
		request.setMoney(money);
		request.setToken(AccountManager.getInstance().getUserInfo().getToken());
		
		GalHttpRequest queryRequest = GalHttpRequest.requestWithURL(this, request.getUrl());
		queryRequest.setPostJsonValueForKey(request.getPostJson());
		CommonUtils.showLoadingView(this, "正在支付，请稍等...", new ChargeCancelListener(this));
		queryRequest.startAsynRequestString(new ChargeInfoCallback(this));
	}

	/**
	 * Requests the fresh balance first; PaySuccessListener handles what follows.
	 */
	private void showChargeSuccess() {
		RechargeRequester.requestBalance(this, new PaySuccessListener(this));
	}

	public void OnRightBtnClick(View button) {
		String cardnum = cardNumberEdit.getEditableText().toString();
		String cardpass = cardPasswordEdit.getEditableText().toString();

		boolean isLegal = isInputValid(cardnum, cardpass);
		if (isLegal) {
			submitCharge(cardnum, cardpass);
		}
	}

	public void onBackClick(View target) {
		// RESULT_CANCELED keeps ES19PayActivity open, since it only closes on RESULT_OK.
		setResult(RESULT_CANCELED);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		roomId = getIntent().getExtras().getLong("roomId", 0);
		setContentView(R.layout.tt_payment_19pay_charge);
		loadIntentData();
	}
}
