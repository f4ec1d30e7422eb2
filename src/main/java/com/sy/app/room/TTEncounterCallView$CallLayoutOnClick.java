/*
 * Listener for the call background; because its onClick has no body, taps on that view are taken
 * by it and cause no action.
 */
package com.sy.app.room;

import android.view.View;

class TTEncounterCallView$CallLayoutOnClick implements View.OnClickListener {
	final TTEncounterCallView callView;

	TTEncounterCallView$CallLayoutOnClick(final TTEncounterCallView encounterCallView) {
		super();
		this.callView = encounterCallView;
	}

	public void onClick(final View view) {
	}
}
