/*
 * Forwards each selection change to ES19PayActivity.onPayCardSelected with the selected position;
 * losing the selection takes no action.
 */
package com.sy.app.account;

import android.view.View;
import android.widget.AdapterView;

class PayItemSelectedListener implements AdapterView.OnItemSelectedListener {
	
	final ES19PayActivity activity;
	PayItemSelectedListener(ES19PayActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		activity.onPayCardSelected(position);		
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

}
