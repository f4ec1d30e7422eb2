/*
 * Lets the user pick or type a UnionPay recharge amount and forwards it to
 * ESUnionPayRechareActivity. On create it requests the pay channel list, shows the nickname and
 * balance, and fills a grid of preset amounts; tapping one copies that amount into the input
 * field. The right button validates the input and starts the confirmation screen for a result.
 * When any result comes back, the balance line is redrawn.
 */
package com.sy.app.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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

/**
 *	银联支付
 */
public class ESUnionpayActivity extends Activity {

	private GridView	 		numberGrid;
	EditText					moneyInput;
	MoneyGridAdapter			moneyAdapter;
	/**
	 * Labels shown in the grid, parallel to moneyList by position.
	 */
	private ArrayList<Object>	displayMoneyList	= new ArrayList<Object>();
	/**
	 * Preset amounts written into the input when the grid cell at the same position is tapped.
	 */
	ArrayList<Object>			moneyList			= new ArrayList<Object>();
	private ProgressHUD			progressHud			= null;
	/**
	 * task and taskId arrive in the intent extras and are passed unchanged to the next screen.
	 */
	private boolean				task				= false;
	private int					taskId;
	private long				roomId				= 0;

	/**
	 * Copies the array elements in order into a new list; an empty array gives an empty list.
	 */
	private ArrayList<Object> toList(String[] arr) {
		ArrayList<Object> arrayList = new ArrayList<Object>();
		for (int i = 0; i < arr.length; i++) {
			arrayList.add(arr[i]);
		}
		return arrayList;
	}

	private void loadPayChannels() {
		PayChannelListRequest request = new PayChannelListRequest();
		String url = request.getUrl();
		GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(this, url);
		String data = request.getPostJson();
		httpRequest.setPostJsonValueForKey(data);
		// The reply goes to UnionpayLoadCallback built with this activity.
		httpRequest.startAsynRequestString(new UnionpayLoadCallback(this));

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_chinaunicom);
		// getExtras() is read without a null check, so the caller must supply extras; missing keys
		// default to 0 or false.
		roomId = getIntent().getExtras().getLong("roomId", 0);
		task = getIntent().getExtras().getBoolean("task", false);
		taskId = getIntent().getExtras().getInt("taskId", 0);
		loadPayChannels();
		TextView account = (TextView) findViewById(R.id.account);
		account.setText(String.valueOf(AccountManager.getInstance().getUserInfo().getNickname()));
		String text = String.format(this.getResources().getString(R.string.es_userinfo_money),
				CommonUtils.formatMoneyString(AccountManager.getInstance().getUserInfo().getMoney()));
		TextView left_money = (TextView) findViewById(R.id.left_money);
		left_money.setText(String.valueOf(text));
		TextView es_title_text = (TextView) findViewById(R.id.es_title_text);
		es_title_text.setText(R.string.select_payment_cup);
		// Only a logged-in user gets the portrait and the visible next button.
		if (AccountManager.getInstance().isLogin()) {
			ImageView headerImage = ((ImageView) findViewById(R.id.room_userheader_btn));
			ImageLoader.getInstance().displayImage(AccountManager.getInstance().getUserInfo().getPortrait_128_url(),
					headerImage, AccountManager.getInstance().getDisplayOptions());
			TextView rightTextView = (TextView) findViewById(R.id.right_bt);
			rightTextView.setText(R.string.next);
			rightTextView.setVisibility(View.VISIBLE);
		}

		numberGrid = (GridView) findViewById(R.id.set_money_number_chinau);
		moneyInput = (EditText) findViewById(R.id.edit_recharge_money);
		String[] money = getResources().getStringArray(R.array.pay_money_unicon_list);
		String[] money_hint = getResources().getStringArray(R.array.pay_show_money_unicon_list);
		moneyList = toList(money);
		// Pre-fills the input with the first preset, so the amount array must not be empty.
		moneyInput.setText(String.valueOf(moneyList.get(0)));
		displayMoneyList = toList(money_hint);
		moneyAdapter = new MoneyGridAdapter(this, moneyList, displayMoneyList);
		numberGrid.setAdapter(moneyAdapter);
		numberGrid.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
				// pos indexes moneyList, so the value and display arrays must list amounts in the
				// same order.
				Object obj = moneyList.get(pos);
				moneyInput.setText(String.valueOf(obj));
			}
		});
		moneyInput.addTextChangedListener(new MoneyInputWatcher(this));
	}

	public void onBackClick(View view) {
		finish();
	}

	/**
	 * Empty input is checked here; text that is not a plain integer is caught when the amount is
	 * read.
	 */
	public void OnRightBtnClick(View view) {
		String moneyInputString = moneyInput.getText().toString();
		if (moneyInputString == null || moneyInputString.length() == 0) {
			CommonUtils.showToast(this, this.getString(R.string.es_recharge_warning));
			return;
		}
		int money;
		try {
			money = getInputMoney();
		} catch (NumberFormatException e) {
			CommonUtils.showToast(this, this.getString(R.string.es_recharge_warning));
			return;
		}
		// TYPE_UNIONPAY serves as both the rechargeType extra and the request code.
		Intent intent = new Intent();
		intent.setClass(this, ESUnionPayRechareActivity.class);
		intent.putExtra("task", task);
		intent.putExtra("taskId", taskId);
		intent.putExtra("money", money);
		intent.putExtra("roomId", roomId);
		intent.putExtra("rechargeType", ESRechargeMethods.TYPE_UNIONPAY);
		startActivityForResult(intent, ESRechargeMethods.TYPE_UNIONPAY);
	}

	/**
	 * Parses the whole input as a decimal int, so "100" gives 100 while "12.5" or "abc" throws
	 * NumberFormatException.
	 */
	public int getInputMoney() {
		return Integer.parseInt(moneyInput.getText().toString());
	}

	/**
	 * Ignores the request and result codes and just redraws the balance line from the current user
	 * info.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String text = String.format(this.getResources().getString(R.string.es_userinfo_money),
				CommonUtils.formatMoneyString(AccountManager.getInstance().getUserInfo().getMoney()));
		TextView left_money = (TextView) findViewById(R.id.left_money);
		left_money.setText(String.valueOf(text));
	}

}
