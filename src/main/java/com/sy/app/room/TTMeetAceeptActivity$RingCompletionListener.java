/*
 * Loops the ring: each time playback completes it calls playRing again while mediaPlayer is set,
 * printing any exception instead of letting it escape.
 */
package com.sy.app.room;

import android.media.MediaPlayer;

class TTMeetAceeptActivity$RingCompletionListener implements MediaPlayer.OnCompletionListener {
 final TTMeetAceeptActivity activity;
	
	TTMeetAceeptActivity$RingCompletionListener(TTMeetAceeptActivity a){
		activity=a;
	}
	@Override
	public void onCompletion(MediaPlayer mp) {
		try {
			if (activity.mediaPlayer != null) {
				activity.playRing();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
