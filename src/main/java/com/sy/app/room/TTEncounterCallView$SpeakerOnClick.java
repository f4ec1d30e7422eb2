/*
 * Toggles only the speaker button's icon and text colour, using the view's Integer tag as state.
 * Tag 1 shows the normal icon with dimmer text and sets the tag to 0. Any other value shows the
 * pressed icon with brighter text and sets the tag to 1.
 */
package com.sy.app.room;

import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sy.app.R;

class TTEncounterCallView$SpeakerOnClick implements View.OnClickListener {
	final TTEncounterCallView callView;

	TTEncounterCallView$SpeakerOnClick(final TTEncounterCallView encounterCallView) {
		super();
		this.callView = encounterCallView;
	}

	public void onClick(final View view) {
		final ImageView imageView = (ImageView) view.findViewById(R.id.tt_encounter_voicee_image);
		final TextView textView = (TextView) view.findViewById(R.id.tt_encounter_voice_text);
		// init sets this tag to 0, so the first click shows the pressed look.
		if (((Integer) view.getTag()).intValue() == 1) {
			imageView.setImageResource(R.drawable.tt_chancemeeting_call_voicebig);
			textView.setTextColor(Color.parseColor("#88ffffff"));
			view.setTag(0);
		} else {
			imageView.setImageResource(R.drawable.tt_chancemeeting_call_voicebig_p);
			textView.setTextColor(Color.parseColor("#a0ffffff"));
			view.setTag(1);
		}
	}
}
