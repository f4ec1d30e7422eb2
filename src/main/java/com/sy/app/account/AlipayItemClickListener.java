/*
 * Handles a tap on a recharge amount in ESAlipayActivity: it stores the tapped position, fills the
 * amount field from moneys at that position, and redraws moneyAdapter with that position selected.
 */
package com.sy.app.account;

import android.view.View;
import android.widget.AdapterView;

class AlipayItemClickListener implements android.widget.AdapterView.OnItemClickListener {
	
	final ESAlipayActivity activity;
	
	AlipayItemClickListener(ESAlipayActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// 保存上一次选中的充值额度
		activity.lastAmount = position;
		activity.amountEdit.setText(String.valueOf(activity.moneys.get(position)));

		activity.moneyAdapter.setSelectedIndex(position);
		activity.moneyAdapter.notifyDataSetInvalidated();
	}

}
