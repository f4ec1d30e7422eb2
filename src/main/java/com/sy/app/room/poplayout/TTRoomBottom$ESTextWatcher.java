/*
 * Keeps the clear icon beside the chat edit box in step with its text: the icon is shown while
 * there is text and hidden once the box is empty.
 */
package com.sy.app.room.poplayout;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.sy.app.R;

final class TTRoomBottom$ESTextWatcher implements TextWatcher {
	final TTRoomBottom owner;

	TTRoomBottom$ESTextWatcher(TTRoomBottom owner) {
		this.owner = owner;
	}

	@Override
	public final void afterTextChanged(Editable arg0) {
		if (arg0.length() > 0) {
			owner.editTextClose.setImageResource(R.drawable.es_room_clear);
			owner.editTextClose.setVisibility(View.VISIBLE);
			// Every change that leaves text in the box installs a fresh clear listener, replacing
			// the one set before.
			owner.editTextClose.setOnClickListener(new TTRoomBottom$ESTextWatcher$ClearOnClick(this));
			owner.editTextClose.setTag(owner.context.getString(R.string.es_room_send_text));
		} else
			owner.editTextClose.setVisibility(View.INVISIBLE);
	}

	@Override
	public final void beforeTextChanged(CharSequence str, int start, int arg2, int arg3) {
	}

	@Override
	public final void onTextChanged(CharSequence str, int start, int arg2, int arg3) {
	}
}
