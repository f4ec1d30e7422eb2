package com.sy.app.room;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.common.AppJsonParser;
import com.sy.app.common.JsonWrapper;
import com.sy.app.objects.TTUserInfo;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.utils.CommonUtils;

import java.io.IOException;
import java.util.Timer;

import org.json.JSONObject;

/**
 * Encounter, the called user's side: an incoming meet call. It is started with the extra
 * "roomInfo" (a TTUserRoomInfo whose room id is the called user's id and whose user list holds the
 * called user, then the caller). It rings with ring.mp3 until answered, hung up, or the auto-close
 * timer ends it; meanwhile it stays on the meet socket so that either side can hang up.
 */
public class TTMeetAceeptActivity extends MeetSocketActivity {

	/** How long the call rings before it closes by itself. */
	private static final long CLOSE_DELAY = 60 * 1000L;

	Context mContext;
	MediaPlayer mediaPlayer;
	Handler closeChatUIHandler;
	Timer timerClose;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_meet_accept_activity);
		mContext = this;
		roomInfo = (TTUserRoomInfo) getIntent().getSerializableExtra("roomInfo");
		if (roomInfo == null) {
			finish();
			return;
		}
		TTUserInfo caller = getSUserInfo();
		if (caller != null) {
			((TextView) findViewById(R.id.tt_meet_accept_name)).setText(caller.getNickname());
			ImageLoader.getInstance().displayImage(caller.getPortrait_128_url(),
					(ImageView) findViewById(R.id.tt_meet_accept_head),
					AccountManager.getInstance().getDisplayOptions());
		}
		findViewById(R.id.tt_meet_accept_hang_up_btn).setOnClickListener(new TTMeetAceeptActivity$HangUpOnClick(this));
		findViewById(R.id.tt_meet_accept_btn).setOnClickListener(new TTMeetAceeptActivity$AcceptOnClick(this));

		playRing();
		closeChatUIHandler = new TTMeetAceeptActivity$CloseChatUIHandler(this);
		timerClose = new Timer();
		timerClose.schedule(new TTMeetAceeptActivity$CloseTimerTask(this), CLOSE_DELAY);

		// A call may come in while the app is not signed in yet.
		if (AccountManager.getInstance().isLogin()) {
			openWSByHttp();
		} else {
			CommonUtils.autoLogin(this, new TTMeetAceeptActivity$LoginCallBack(this));
		}
	}

	@Override
	protected void onDestroy() {
		stopPlay();
		stopTimerclose();
		closeWS();
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		findViewById(R.id.tt_meet_accept_hang_up_btn).performClick();
	}

	/**
	 * Plays ring.mp3 from the assets once; TTMeetAceeptActivity$RingCompletionListener starts it again when it ends.
	 */
	public void playRing() {
		if (mediaPlayer != null) {
			mediaPlayer.release();
		}
		mediaPlayer = new MediaPlayer();
		try {
			AssetFileDescriptor fileDescriptor = getAssets().openFd("ring.mp3");
			mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(),
					fileDescriptor.getLength());
			fileDescriptor.close();
			mediaPlayer.prepare();
			mediaPlayer.start();
			mediaPlayer.setOnCompletionListener(new TTMeetAceeptActivity$RingCompletionListener(this));
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stops the ring for good: the player is dropped, so the completion listener does not
	 * start it again.
	 */
	public void stopPlay() {
		if (mediaPlayer != null) {
			MediaPlayer player = mediaPlayer;
			mediaPlayer = null;
			try {
				player.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			player.release();
		}
	}

	public void stopTimerclose() {
		if (timerClose != null) {
			timerClose.cancel();
			timerClose = null;
		}
	}

	/**
	 * Asks ws/interface for the meet room's socket (rtype 2 is a meet room).
	 */
	public void openWSByHttp() {
		openWSByHttp(new TTMeetAceeptActivity$RoomWSUrlCallBack(this));
	}

	@Override
	public void onReceiveRoomWSUrlMsg(JSONObject jobj) {
		if (JsonWrapper.getTag(jobj) != 0 || isFinishing()) {
			return;
		}
		openWS(AppJsonParser.getWs(jobj));
	}

	@Override
	public void loginRoom() {
		sendRoomStart();
		startHeartBeat(new TTMeetAceeptActivity$HeartBeatTask(this));
	}

	/**
	 * The caller hung up before the call was taken.
	 */
	@Override
	public void onReceiveMeetAcceptMsg(JSONObject jobj) {
		if (jobj.optInt("isDuser") == 0 && jobj.optInt("accept") == 0) {
			stopPlay();
			stopTimerclose();
			finish();
		}
	}

	@Override
	public void didWSClose(int code, String reason) {
		dropWS();
	}
}
