/*
 * Lets the user choose or type a top-up amount, then starts TTReChargByAliPayActivty with it.
 * onCreate reads the room and task extras and starts an asynchronous pay channel request handled
 * by AlipayResultCallback. It also shows the account header and fills the grid from two parallel
 * string arrays, one of amount values and one of labels. The text field starts with the first
 * amount and is watched by AmountTextWatcher, while grid taps go to AlipayItemClickListener. Any
 * return from the next screen refreshes the displayed balance.
 */
package com.sy.app.account;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.common.ProgressHUD;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.protocol.request.PayChannelListRequest;
import com.sy.app.utils.CommonUtils;

import java.util.ArrayList;

public class ESAlipayActivity extends Activity {

	private Context context;

	/**
	 * Display labels, matched by index to the values in moneys.
	 */
	private ArrayList showMoneys = new ArrayList();

	/**
	 * The task flag and id come from the starting intent and are passed on to the next screen
	 * unchanged.
	 */
	private int taskId;

	ArrayList moneys = new ArrayList();
	MoneyGridAdapter moneyAdapter;

	private ProgressHUD progressHud = null;
	EditText amountEdit;
	private boolean task = false;

	private long roomId = 0;
	private GridView amountGrid;
	int lastAmount;

	/**
	 * Copies the array into a new list in the same order.
	 */
	private ArrayList toList(String[] value) {
		ArrayList mList = new ArrayList();
		for (int i = 0; i < value.length; i++) {
			mList.add(value[i]);
		}
		return mList;
	}

	private void loadPayInfo() {
		PayChannelListRequest request = new PayChannelListRequest();
		GalHttpRequest listRequest = GalHttpRequest.requestWithURL(this, request.getUrl());
		listRequest.setPostJsonValueForKey(request.getPostJson());
		listRequest.startAsynRequestString(new AlipayResultCallback(this));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_chinaunicom);
		context = this;
		
		roomId = getIntent().getExtras().getLong("roomId", 0);
		task = getIntent().getExtras().getBoolean("task", false);
		taskId = getIntent().getExtras().getInt("taskId", 0);

		loadPayInfo();

		((TextView) findViewById(R.id.account)).setText(String.format("%s",
				new Object[] { AccountManager.getInstance().getUserInfo()
						.getNickname() }));
		String left_money = String.format(
				getResources().getString(R.string.es_userinfo_money),
				new Object[] {CommonUtils.formatMoneyString(AccountManager.getInstance().getUserInfo().getMoney())});
		((TextView) findViewById(R.id.left_money)).setText(String.format(
				"%s", new Object[] { left_money }));
		((TextView) findViewById(R.id.es_title_text))
				.setText(R.string.fill_money_alipay);

		if (AccountManager.getInstance().isLogin()) {
			ImageView header = (ImageView) findViewById(R.id.room_userheader_btn);
			ImageLoader.getInstance().displayImage(AccountManager.getInstance().getUserInfo().getPortrait_128_url(), header,AccountManager.getInstance().getDisplayOptions());
			TextView bt = (TextView) findViewById(R.id.right_bt);
			bt.setText(R.string.next);
			bt.setVisibility(View.VISIBLE);
		}

		amountGrid = (GridView) findViewById(R.id.set_money_number_chinau);
		amountEdit = (EditText) findViewById(R.id.edit_recharge_money);

		String[] value_money = getResources().getStringArray(
				R.array.pay_money_unicon_list);
		String[] value_show_money = getResources().getStringArray(
				R.array.pay_show_money_unicon_list);

		moneys = toList(value_money);
		// The field starts with the first value, so the value array needs at least one entry.
		amountEdit.setText(String.valueOf(moneys.get(0)));

		showMoneys = toList(value_show_money);
		moneyAdapter = new MoneyGridAdapter(this, moneys, showMoneys);
		amountGrid.setAdapter(moneyAdapter);
		amountGrid.setOnItemClickListener(new AlipayItemClickListener(this));
		amountEdit.addTextChangedListener(new AmountTextWatcher(this));

	}

	/**
	 * Throws NumberFormatException for text that is not a whole number within int range, such as
	 * "12a" or "3000000000", so callers must catch it.
	 */
	public int getAmount() {
		return Integer.parseInt(amountEdit.getText().toString());
	}

	public void OnRightBtnClick(View view) {
		String str_money = amountEdit.getText().toString();
		// Empty input is caught here; non-numeric text is caught when the amount is read.
		if (str_money == null || str_money.length() == 0) {
			CommonUtils.showToast(context, getString(R.string.es_recharge_warning));
			return;
		}
		int amount;
		try {
			amount = getAmount();
		} catch (NumberFormatException e) {
			CommonUtils.showToast(context, getString(R.string.es_recharge_warning));
			return;
		}
		// A new intent is built, so only the extras set below reach the next screen.
		Intent intent = new Intent();
		intent.setClass(ESAlipayActivity.this, TTReChargByAliPayActivty.class);
		intent.putExtra("task", task);
		intent.putExtra("taskId", taskId);
		intent.putExtra("money", amount);
		intent.putExtra("roomId",roomId);
		intent.putExtra("rechargeType", ESRechargeMethods.TYPE_ALIPAY);
		// The recharge type also serves as the request code.
		startActivityForResult(intent, ESRechargeMethods.TYPE_ALIPAY);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Ignores both codes and redraws the balance line from the account data on every return.
		String left_money = String.format(
				getResources().getString(R.string.es_userinfo_money),
				new Object[] {CommonUtils.formatMoneyString(AccountManager.getInstance().getUserInfo().getMoney())});
		((TextView) findViewById(R.id.left_money)).setText(String.format(
				"%s", new Object[] { left_money }));
	}

	public void onBackClick(View view) {
		finish();
	}

}
