/*
 * Lets a signed-in user pick a prepaid card type from a spinner and a charge amount from a grid,
 * then passes both to ES19PayChargeActivity. onCreate fills the header with the account's
 * nickname, balance and portrait, wires the grid and spinner listeners, and calls
 * onPayCardSelected(0). That call makes the grid hold the first card's amounts and sets
 * selectedPayCard before Next can be tapped. Each card selection swaps the grid's amounts for that
 * card's integer array resource. The charge screen is started for result with request code 256,
 * and an OK result closes this screen as well.
 */
package com.sy.app.account;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.utils.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ES19PayActivity extends Activity {

	/**
	 * Card whose amounts the grid currently shows; OnRightBtnClick reads its code and name to send
	 * on, and it only changes when a known card code is selected.
	 */
	private PayCard selectedPayCard;
	private GridView amountGrid;
	NumberAdapter amountAdapter;
	
	/**
	 * Room passed in as the "roomId" extra (0 when absent) and forwarded unchanged to the charge
	 * screen.
	 */
	private long roomId = 0;

	/**
	 * Builds a new list of seven cards on each call, in a fixed order that is also the spinner's
	 * order, so a spinner position indexes the same card in any fresh list.
	 */
	private List getPayCards() {
		List payCards = new ArrayList();
		payCards.add(new PayCard(this, "yidong", getResources()
				.getString(R.string.paycard_yidong)));
		payCards.add(new PayCard(this, "dianxin", getResources().getString(
				R.string.paycard_dianxin)));
		payCards.add(new PayCard(this, "shengda", getResources().getString(
				R.string.paycard_shengda)));
		payCards.add(new PayCard(this, "junwang", getResources().getString(
				R.string.paycard_junwang)));
		payCards.add(new PayCard(this, "wangyi", getResources().getString(
				R.string.paycard_wangyi)));
		payCards.add(new PayCard(this, "shengfu", getResources().getString(
				R.string.paycard_shengfu)));
		payCards.add(new PayCard(this, "liantong", getResources().getString(
				R.string.paycard_liantong)));

		return payCards;
	}

	/**
	 * Maps a spinner position to its card, looks up that card's amount array by code and replaces
	 * the grid's items. For example, position 0 gives the "yidong" card, whose values from
	 * pay_19pay_yidonglist become the grid items. A code with no matching branch returns early and
	 * leaves both the grid and selectedPayCard as they were.
	 */
	final void onPayCardSelected(int postion) {
		List payCards = getPayCards();
		PayCard payCard = (PayCard) payCards.get(postion);

		int arrayId = -1;
		if (payCard.getCode().equals("yidong"))
			arrayId = R.array.pay_19pay_yidonglist;
		else if (payCard.getCode().equals("dianxin"))
			arrayId = R.array.pay_19pay_dianxinlist;
		else if (payCard.getCode().equals("shengda"))
			arrayId = R.array.pay_19pay_shengdalist;
		else if (payCard.getCode().equals("zhengtu"))
			arrayId = R.array.pay_19pay_zhengtulist;
		else if (payCard.getCode().equals("souhu"))
			arrayId = R.array.pay_19pay_souhulist;
		else if (payCard.getCode().equals("junwang"))
			arrayId = R.array.pay_19pay_junwanglist;
		else if (payCard.getCode().equals("wangyi"))
			arrayId = R.array.pay_19pay_wangyilist;
		else if (payCard.getCode().equals("shengfu"))
			arrayId = R.array.pay_19pay_shengfulist;
		else if (payCard.getCode().equals("liantong"))
			arrayId = R.array.pay_19pay_liantonglist;
		else if (payCard.getCode().equals("fjyidong"))
			arrayId = R.array.pay_19pay_fujianyidonglist;
		else if (payCard.getCode().equals("zjyidong"))
			arrayId = R.array.pay_19pay_zhejiangyidonglist;
		else if (payCard.getCode().equals("jiuyou"))
			arrayId = R.array.pay_19pay_jiuyoulist;
		else if (payCard.getCode().equals("tengxun"))
			arrayId = R.array.pay_19pay_tengxunlist;
		else if (payCard.getCode().equals("wanmei"))
			arrayId = R.array.pay_19pay_wanmeilist;
		else if (payCard.getCode().equals("tianhong"))
			arrayId = R.array.pay_19pay_tianhonglist;
		else if (payCard.getCode().equals("zongyou"))
			arrayId = R.array.pay_19pay_zongyoulist;
		else
			return;

		// Integer resources are boxed one by one because the adapter takes a List rather than an
		// int array.
		List items = new ArrayList();
		int[] moneys = getResources().getIntArray(arrayId);
		for (int i : moneys)
			items.add(i);

		// selectedPayCard is set together with the items, so the card code sent on matches the
		// amounts shown.
		selectedPayCard = payCard;
		amountAdapter.setItems(items);
		amountAdapter.notifyDataSetChanged();
	}
	
	public void OnRightBtnClick(View view) {
		// A negative value means no amount has been chosen yet, so a dialog is shown instead of
		// moving on.
		int money = amountAdapter.getSelectedValue();
		if(money < 0) {
			CommonUtils.showDialog(this, getResources().getString(R.string.select_money_first), CommonUtils.getCancelListener(), true);
			return;
		}

		// Reusing the incoming intent keeps whatever extras started this screen and adds the card
		// and amount on top.
		Intent intent = getIntent();
		intent.setClass(this, ES19PayChargeActivity.class);
		intent.putExtra("roomId",roomId);
		intent.putExtra("cardId", selectedPayCard.getCode());
		intent.putExtra("cardName", selectedPayCard.getName());
		intent.putExtra("money", money);

		// Request code 256 is the one onActivityResult checks for.
		startActivityForResult(intent, 256);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 256:
			// Only a successful charge closes this screen; a cancelled charge screen returns here
			// so another card or amount can be picked.
			if(resultCode == RESULT_OK) {
				finish();
			}
			break;
		}
	}

	public void onBackClick(View target) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tt_payment_19pay);
		
		roomId = getIntent().getExtras().getLong("roomId", 0);
		
		((TextView) findViewById(R.id.account))
				.setText(String.format("%s",
						new Object[] { AccountManager.getInstance()
								.getUserInfo().getNickname() }));
		String left_money = String.format(
				getResources().getString(R.string.es_userinfo_money),
				new Object[] {CommonUtils.formatMoneyString(AccountManager.getInstance().getUserInfo().getMoney())});
		((TextView) findViewById(R.id.left_money)).setText(String.format(
				"%s", new Object[] { left_money }));
		((TextView) findViewById(R.id.es_title_text))
				.setText(R.string.select_payment_19pay);

		// The portrait and the Next button are only shown for a logged-in account.
		if (AccountManager.getInstance().isLogin()) {
			ImageView header = (ImageView) findViewById(R.id.room_userheader_btn);
			ImageLoader.getInstance().displayImage(AccountManager.getInstance().getUserInfo().getPortrait_128_url(), header,AccountManager.getInstance().getDisplayOptions());
			TextView bt = (TextView) findViewById(R.id.right_bt);
			bt.setText(R.string.next);
			bt.setVisibility(View.VISIBLE);
		}

		amountGrid = (GridView) findViewById(R.id.set_money_number);
		amountAdapter = new NumberAdapter(this);
		amountGrid.setAdapter(amountAdapter);
		amountGrid.setOnItemClickListener(new PayItemClickListener(this));

		Spinner spinner = (Spinner) findViewById(R.id.paycards_spinner);

		ArrayAdapter adapter = new ArrayAdapter(this,
				android.R.layout.simple_dropdown_item_1line, getPayCards());
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setOnItemSelectedListener(new PayItemSelectedListener(this));

		// Seeds the grid with the first card's amounts before any spinner callback arrives.
		onPayCardSelected(0);
	}
}
