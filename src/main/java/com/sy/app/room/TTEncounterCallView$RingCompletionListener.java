/*
 * When the ring finishes, this restarts it through playRing as long as the call view still holds a
 * player, so the ring loops; any exception is printed.
 */
package com.sy.app.room;

import android.media.MediaPlayer;

class TTEncounterCallView$RingCompletionListener implements MediaPlayer.OnCompletionListener {
	final TTEncounterCallView callView;

	TTEncounterCallView$RingCompletionListener(final TTEncounterCallView encounterCallView) {
		super();
		this.callView = encounterCallView;
	}

	public void onCompletion(final MediaPlayer mediaPlayer) {
		try {
			if (this.callView.mediaPlayer != null) {
				this.callView.playRing();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
