package com.sy.app.room;

import android.view.View;

class TTEncounterCallView$6 implements View.OnClickListener {
	final TTEncounterCallView callView;

	TTEncounterCallView$6(final TTEncounterCallView encounterCallView) {
		super();
		this.callView = encounterCallView;
	}

	/**
	 * Having a listener consumes taps on the call background, so views beneath get none.
	 */
	public void onClick(final View view) {
	}
}
