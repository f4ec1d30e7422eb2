/*
 * Lets the user pick or type a WeChat recharge amount, then starts WXPayEntryActivity with it.
 * Amount values and their labels come from two string-array resources. The grid shows the labels,
 * while MoneyItemClickListener copies the matching value into the input field. The task, taskId
 * and roomId extras received here are passed on unchanged. When the payment screen returns, the
 * balance label is redrawn from AccountManager.
 */
package com.sy.app.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sy.app.R;
import com.sy.app.account.ESRechargeMethods;
import com.sy.app.account.MoneyGridAdapter;
import com.sy.app.common.ProgressHUD;
import com.sy.app.common.AccountManager;
import com.sy.app.utils.CommonUtils;

import java.util.ArrayList;

/**
 * 微信充值
 */
public class TTWeichatPayMethodsActivity extends Activity {

	private GridView moneyGrid;
	EditText moneyInput;

	MoneyGridAdapter moneyAdapter;

	/**
	 * Labels shown in the grid; index i matches moneyList index i.
	 */
	private ArrayList displayMoneyList = new ArrayList();
	/**
	 * Last grid position tapped, set by MoneyItemClickListener.
	 */
	int selectedIndex;
	/**
	 * Amount values as strings from pay_money_unicon_list; the first one fills the input at start.
	 */
	ArrayList moneyList = new ArrayList();

	private ProgressHUD progressHud = null;

	private boolean task = false;
	private int taskId;

	private long roomId = 0;

	/**
	 * Copies the array into a new list in the same order; an empty array gives an empty list.
	 */
	private ArrayList toList(String[] arr) {
		ArrayList list = new ArrayList();
		for (int i = 0; i < arr.length; i++) {
			list.add(arr[i]);
		}
		return list;
	}
	
	public void OnRightBtnClick(View v) {
		String nRechargeRMBMany = moneyInput.getText().toString();
		// Only an empty field is rejected here; any other text goes on to getMoneyValue.
		if (null == nRechargeRMBMany || nRechargeRMBMany.length() == 0) {
			CommonUtils.showToast(this, getString(R.string.es_recharge_warning));
		} else {
			{
				Intent payIntent = new Intent();
				payIntent.setClass(this, WXPayEntryActivity.class);
				payIntent.putExtra("task", task);
				payIntent.putExtra("taskId", taskId);
				// Sent as an int extra, which WXPayEntryActivity reads with getIntExtra.
				payIntent.putExtra("money", getMoneyValue());
				payIntent.putExtra("roomId", roomId);
				payIntent.putExtra("rechargeType", ESRechargeMethods.WEIXIN_RECHARGE_TYPE);
				// The result comes back through onActivityResult below.
				startActivityForResult(payIntent, ESRechargeMethods.RECHARGE_REQUEST_CODE);
			}
		}
	}
	
	// 获取输入框中的充值数额
	public int getMoneyValue() {
		// Parses the whole input text as a base-10 int, e.g. "30" gives 30.
		return Integer.parseInt(moneyInput.getText().toString());
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Runs for any request and result code and only reloads the balance text, so it shows
		// whatever balance AccountManager holds at that moment.
		String nDisplayMoneyStr = String.format(getResources().getString(
				R.string.es_userinfo_money), CommonUtils
				.formatMoneyString(AccountManager.getInstance().getUserInfo().getMoney()));
		TextView nMoneyTextView = (TextView) findViewById(R.id.left_money);
		nMoneyTextView.setText(String.valueOf(nDisplayMoneyStr));
	}
	
	public void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_chinaunicom);

		// These extras are only forwarded to the payment screen, with false and 0 when missing.
		task = getIntent().getExtras().getBoolean("task", false);
		taskId = getIntent().getExtras().getInt("taskId", 0);
		roomId = getIntent().getExtras().getLong("roomId", 0);

		// 昵称
		TextView nNickNameTextView = (TextView) findViewById(R.id.account);
		nNickNameTextView.setText(String.valueOf(AccountManager.getInstance().getUserInfo()
				.getNickname()));

		// 余额
		String nDisplayMoneyStr = String.format(getResources().getString(
				R.string.es_userinfo_money), CommonUtils
				.formatMoneyString(AccountManager.getInstance().getUserInfo().getMoney()));
		TextView nMoneyTextView = (TextView) findViewById(R.id.left_money);
		nMoneyTextView.setText(String.valueOf(nDisplayMoneyStr));

		// title
		TextView nTitle = (TextView) findViewById(R.id.es_title_text);
		nTitle.setText(R.string.select_payment_weichat);

		// The portrait and the confirm button appear only for a logged-in user.
		if (AccountManager.getInstance().isLogin()) {
			ImageView nImageView = (ImageView) findViewById(R.id.room_userheader_btn);
			ImageLoader.getInstance().displayImage(
					AccountManager.getInstance().getUserInfo().getPortrait_128_url(), nImageView,
					AccountManager.getInstance().getImageOptions());
			// 右边
			TextView nSureTextView = (TextView) findViewById(R.id.right_bt);
			nSureTextView.setText("确定");
			nSureTextView.setVisibility(View.VISIBLE);
		}

		// 充值额
		moneyGrid = (GridView) findViewById(R.id.set_money_number_chinau);
		moneyInput = (EditText) findViewById(R.id.edit_recharge_money);

		String[] money_array = getResources().getStringArray(
				R.array.pay_money_unicon_list);
		String[] show_money_array = getResources().getStringArray(
				R.array.pay_show_money_unicon_list);

		moneyList = toList(money_array);
		// Prefills the first amount so confirming works before any tap; selectedIndex starts at 0,
		// which matches it.
		moneyInput.setText(String.valueOf(moneyList.get(0)));
		displayMoneyList = toList(show_money_array);
		moneyAdapter = new MoneyGridAdapter(TTWeichatPayMethodsActivity.this,
				moneyList, displayMoneyList);
		moneyGrid.setAdapter(moneyAdapter);
		moneyGrid.setOnItemClickListener(new MoneyItemClickListener(this));
		// money输入框
		moneyInput.addTextChangedListener(new MoneyInputWatcher(this));

	}

}
