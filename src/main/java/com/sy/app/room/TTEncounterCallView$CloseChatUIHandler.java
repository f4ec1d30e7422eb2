/*
 * Handler for the call auto-close. On message 0, while an encounter activity instance exists, it
 * hides the call view if visible and stops the close timer and the ring. Unless the user entered
 * the meet room, it then shows a rejection toast and hides the gift view.
 */
package com.sy.app.room;

import android.os.Handler;
import android.os.Message;

import com.sy.app.R;
import com.sy.app.utils.CommonUtils;

class TTEncounterCallView$CloseChatUIHandler extends Handler {
	final TTEncounterCallView callView;

	TTEncounterCallView$CloseChatUIHandler(final TTEncounterCallView encounterCallView) {
		super();
		this.callView = encounterCallView;
	}

	@Override
	public void handleMessage(final Message message) {
		if (message.what == 0 && TTEncountActivity.getmEncountActivity() != null) {
			// Drops any other queued close messages so the teardown cannot run twice.
			this.removeMessages(0);
			if (this.callView.mCallView.getVisibility() == 0) {
				this.callView.showCallView(false);
			}
			this.callView.stopTimerclose();
			this.callView.stopPlay();
			if (TTEncountActivity.getmEncountActivity() != null && !this.callView.benterMeetRoom) {
				CommonUtils.showToast(TTEncountActivity.getmEncountActivity(),
						TTEncountActivity.getmEncountActivity().getString(R.string.es_reject_invite_video_chat));
				TTEncountActivity.getmEncountActivity().setShowGiftView(false);
			}
		}
	}
}
