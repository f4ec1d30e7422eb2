package com.sy.app.room;

import android.view.View;

import com.sy.app.common.JsonMessages;

class TTEncounterCallView$HangUpOnClick implements View.OnClickListener {
	final TTEncounterCallView callView;

	TTEncounterCallView$HangUpOnClick(final TTEncounterCallView encounterCallView) {
		super();
		this.callView = encounterCallView;
	}

	/**
	 * Hang-up: hides the call and drops any queued auto-close. When both users are known, it also
	 * sends the refuse message, clears the room and closes the socket.
	 */
	public void onClick(final View view) {
		if (this.callView.mCallView.getVisibility() == 0) {
			this.callView.showCallView(false);
		}
		if (this.callView.closeChatUIHandler != null) {
			// Removing what 0 keeps a queued auto-close from later showing the rejection toast.
			this.callView.closeChatUIHandler.removeMessages(0);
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
			this.callView.stopTimerclose();
		}
	}
}
