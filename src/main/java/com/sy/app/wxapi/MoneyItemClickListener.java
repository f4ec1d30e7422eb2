/*
 * Handles a tap on an amount cell: it records the position, puts that amount in the input field
 * and highlights the cell.
 */
package com.sy.app.wxapi;

import android.view.View;
import android.widget.AdapterView;

//选择
class MoneyItemClickListener implements AdapterView.OnItemClickListener {

	final TTWeichatPayMethodsActivity activity;

	MoneyItemClickListener(TTWeichatPayMethodsActivity activity) {
		this.activity = activity;
	}

	public void onItemClick(AdapterView parent, View view, int position,
			long id) {
		activity.selectedIndex = position;

		// Copies the raw value from moneyList, not the label shown in the grid.
		activity.moneyInput.setText(String.valueOf(this.activity.moneyList.get(position)));

		activity.moneyAdapter.setSelectedIndex(position);
		activity.moneyAdapter.notifyDataSetInvalidated();
	}
}
