package com.sy.app.wxapi;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the highlighted amount cell in step with the typed amount: the cell holding the same
 * amount is highlighted, none when the amount is not one of the presets.
 */
class MoneyInputWatcher implements TextWatcher {

	final TTWeichatPayMethodsActivity activity;

	MoneyInputWatcher(TTWeichatPayMethodsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.selectedIndex = activity.moneyList.indexOf(s.toString());
		activity.moneyAdapter.setSelectedIndex(activity.selectedIndex);
		activity.moneyAdapter.notifyDataSetInvalidated();
	}
}
