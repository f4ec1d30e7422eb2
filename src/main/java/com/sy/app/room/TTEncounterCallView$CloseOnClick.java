/*
 * Back button on the call view: it hides the call view if visible, then hides the gift view. When
 * both the destination and source users are known, it sends a meet reply with a final argument of
 * 0 through the socket, clears the room info and closes the socket.
 */
package com.sy.app.room;

import android.view.View;

import com.sy.app.common.JsonMessages;

class TTEncounterCallView$CloseOnClick implements View.OnClickListener {
	final TTEncounterCallView callView;

	TTEncounterCallView$CloseOnClick(final TTEncounterCallView encounterCallView) {
		super();
		this.callView = encounterCallView;
	}

	public void onClick(final View view) {
		// 0 is View.VISIBLE.
		if (this.callView.mCallView.getVisibility() == 0) {
			this.callView.showCallView(false);
		}
		this.callView.mEncountActivity.setShowGiftView(false);
		if (TTEncountActivity.getmEncountActivity().getDUserInfo() != null
				&& TTEncountActivity.getmEncountActivity().getSUserInfo() != null) {
			final String content = JsonMessages.meetReplyMessage(
					TTEncountActivity.getmEncountActivity().getDUserInfo().getUserId(), TTEncountActivity.getmEncountActivity().getSUserInfo()
							.getUserId(), TTEncountActivity.getmEncountActivity().getIsDuser(), 0);
			TTEncountActivity.getmEncountActivity().sendMsg(content);
			TTEncountActivity.getmEncountActivity().setRoomInfo(null);
			TTEncountActivity.getmEncountActivity().closeWS();
		}
	}
}
