/*
 * Drives the encounter incoming-call panel inside a given parent view. init binds a user's
 * portrait and name and wires a listener to each button. showCallView(true) animates the panel in,
 * starts a one-minute timer and plays a looping ring from the app assets; showCallView(false)
 * animates it out, stops the ring and cancels the timer. When the timer fires, CloseTimerTask
 * posts message 0 to closeChatUIHandler, which tears the call down. The listener classes share
 * mCallView, mediaPlayer, closeChatUIHandler and benterMeetRoom with this class.
 */
package com.sy.app.room;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.objects.TTUserInfo;

import java.io.IOException;
import java.util.Timer;

public class TTEncounterCallView {
	/**
	 * The current ring player, replaced on each playRing and nulled only by releaseMedia;
	 * RingCompletionListener keeps replaying while it is non-null.
	 */
	MediaPlayer mediaPlayer;
	TTEncountActivity mEncountActivity;
	View mCallView;
	private Context mContext;
	private TTUserInfo userInfo;
	final int MSG_CLOSE_CHAT = 0;
	private Timer timerClose;
	/**
	 * Created lazily by delayCloseChat and null until the panel has first been shown;
	 * CloseTimerTask skips posting while it is null.
	 */
	Handler closeChatUIHandler;
	
	/**
	 * Read by CloseChatUIHandler: when true, a timeout skips the rejection toast and leaves the
	 * gift view shown.
	 */
	public boolean benterMeetRoom = false;

	/**
	 * context must be a TTEncountActivity, or the cast below throws ClassCastException.
	 */
	public TTEncounterCallView(Context context, View parentView) {
		super();
		mediaPlayer = null;
		this.closeChatUIHandler = null;
		mContext = context;
		mCallView = parentView;
		this.mEncountActivity = ((TTEncountActivity) context);
	}

	private void openFrontCamera(boolean checked) {

	}

	final void setMicphoneOn(boolean checked) {
		
	}

	/**
	 * Starts the one-minute timer, then creates the handler on the first call only and reuses it
	 * on later calls.
	 */
	public void delayCloseChat() {
		this.startTimerHangup();
		if (this.closeChatUIHandler == null) {
			this.closeChatUIHandler = new TTEncounterCallView$CloseChatUIHandler(this);
		}
	}

	/**
	 * Each call attaches new listeners and resets the speaker, mic and camera tags to 0, so button
	 * state restarts for every call; user is kept in userInfo.
	 */
	public void init(TTUserInfo user) {
		userInfo = user;
		ImageView headImageView = (ImageView) mCallView.findViewById(R.id.tt_encounter_user_image);
		ImageLoader.getInstance().displayImage(user.getPortrait_128_url(), headImageView, AccountManager.getInstance().getDisplayOptions());
		TextView userName = (TextView) mCallView.findViewById(R.id.tt_encounter_user_name);
		userName.setText(user.getNickname());

		ImageView closeBtn = (ImageView) mCallView.findViewById(R.id.tt_encounter_back_btn);
		closeBtn.setOnClickListener(new TTEncounterCallView$CloseOnClick(this));

		RelativeLayout speaker = (RelativeLayout) mCallView.findViewById(R.id.tt_voicee_layout);
		speaker.setTag(0);
		speaker.setOnClickListener(new TTEncounterCallView$SpeakerOnClick(this));

		TextView hangUp = (TextView) mCallView.findViewById(R.id.tt_encounter_hang_up_btn);
		hangUp.setOnClickListener(new TTEncounterCallView$HangUpOnClick(this));

		RelativeLayout mic = (RelativeLayout) mCallView.findViewById(R.id.tt_mic_layout);
		mic.setTag(0);
		mic.setOnClickListener(new TTEncounterCallView$MicOnClick(this));

		RelativeLayout camera = (RelativeLayout) mCallView.findViewById(R.id.tt_camera_layout);
		camera.setTag(0);
		camera.setOnClickListener(new TTEncounterCallView$CameraOnClick(this));

		View callLayout = (View) mCallView.findViewById(R.id.tt_encounter_call_bg);
		callLayout.setOnClickListener(new TTEncounterCallView$CallLayoutOnClick(this));
	}

	/**
	 * Releases any old player, then plays ring.mp3 from assets through a new one, with prepare
	 * blocking until it is ready. The completion listener is attached after start, and an
	 * IOException leaves a new player that was never started.
	 */
	public void playRing() {
		this.releaseMedia();
		this.mediaPlayer = new MediaPlayer();
		AssetFileDescriptor fileDescriptor;
		try {
			fileDescriptor = this.mContext.getAssets().openFd("ring.mp3");
			this.mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
					fileDescriptor.getLength());
			fileDescriptor.close();
			this.mediaPlayer.prepare();
			this.mediaPlayer.start();
			this.mediaPlayer.setOnCompletionListener(new TTEncounterCallView$RingCompletionListener(this));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Releases and nulls the player, which also stops RingCompletionListener from replaying.
	 */
	public void releaseMedia() {
		if (this.mediaPlayer != null) {
			try {
				this.mediaPlayer.release();
				this.mediaPlayer = null;
				System.gc();
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/**
	 * Does nothing when mCallView is null. Every show starts a fresh hang-up timer and ring, and
	 * every hide stops both.
	 */
	public void showCallView(boolean isShow) {
		if (mCallView != null) {
			if (isShow) {
				mCallView.setVisibility(View.VISIBLE);
				Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.tt_encounter_call_in);
				mCallView.startAnimation(animation);
				delayCloseChat();
				playRing();
			} else {
				Animation animation = AnimationUtils.loadAnimation(mContext, R.anim.tt_encounter_call_out);
				mCallView.startAnimation(animation);
				mCallView.setVisibility(View.GONE);
				stopPlay();
				stopTimerclose();
			}
		}
	}

	/**
	 * Makes a new Timer on each call and schedules one CloseTimerTask after 60000 ms (1000 * 60).
	 */
	public void startTimerHangup() {
		timerClose = new Timer();
		timerClose.schedule(new TTEncounterCallView$CloseTimerTask(this), 1000 * 60L);
	}

	/**
	 * Stops the ring but keeps the player, so mediaPlayer stays non-null until releaseMedia.
	 */
	public void stopPlay() {
		if (mediaPlayer != null) {
			mediaPlayer.stop();
		}
	}

	/**
	 * Cancelling the timer drops a pending close task; nulling it makes a second call do nothing.
	 */
	public void stopTimerclose() {
		if (timerClose != null) {
			timerClose.cancel();
			timerClose = null;
		}
	}
}
