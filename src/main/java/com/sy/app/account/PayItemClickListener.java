/*
 * Marks the tapped position selected in ES19PayActivity's amountAdapter, and invalidates the
 * adapter so its rows are drawn again with the new selection.
 */
package com.sy.app.account;

import android.view.View;
import android.widget.AdapterView;

class PayItemClickListener implements AdapterView.OnItemClickListener {

	final ES19PayActivity activity;
	
	PayItemClickListener(ES19PayActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		activity.amountAdapter.setSelectedIndex(position);
		activity.amountAdapter.notifyDataSetInvalidated();	
	}

}
