/*
 * Toggles the mic button using the view's Integer tag as state. Tag 1 calls setMicphoneOn(true),
 * shows the normal icon with dimmer text and sets the tag to 0. Any other tag shows the pressed
 * icon with brighter text, calls setMicphoneOn(false) and sets the tag to 1.
 */
package com.sy.app.room;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sy.app.R;

class TTEncounterCallView$MicOnClick implements View.OnClickListener {
	final TTEncounterCallView callView;

	TTEncounterCallView$MicOnClick(final TTEncounterCallView encounterCallView) {
		super();
		this.callView = encounterCallView;
	}

	public void onClick(final View view) {
		final ImageView imageView = (ImageView) view.findViewById(R.id.tt_encounter_mic_image);
		final TextView textView = (TextView) view.findViewById(R.id.tt_encounter_mic_text);
		// init starts this tag at 0, so the first click takes the else branch.
		if (((Integer) view.getTag()).intValue() == 1) {
			this.callView.setMicphoneOn(true);
			imageView.setImageResource(R.drawable.tt_chancemeeting_call_voiceoff);
			textView.setTextColor(Color.parseColor("#88ffffff"));
			view.setTag(0);
		} else {
			imageView.setImageResource(R.drawable.tt_chancemeeting_call_voiceoff_p);
			textView.setTextColor(Color.parseColor("#a0ffffff"));
			this.callView.setMicphoneOn(false);
			view.setTag(1);
		}
	}
}
