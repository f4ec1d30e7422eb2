package com.sy.app.room;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sy.app.R;
import com.sy.app.account.TTPropsShopActivtiy;
import com.sy.app.common.AccountManager;
import com.sy.app.common.AppJsonParser;
import com.sy.app.common.JsonMessages;
import com.sy.app.common.JsonWrapper;
import com.sy.app.common.ProgressHUD;
import com.sy.app.common.UserFieldJsonReader;
import com.sy.app.loginregister.UserLogin;
import com.sy.app.objects.ESGiftInfo;
import com.sy.app.objects.ESGiftMsgInfo;
import com.sy.app.objects.TTUserInfo;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.utils.CommonUtils;
import com.sy.app.videoplayer.VideoView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import org.cocos2dx.giftplayer.GiftAnimPlayer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The one-to-one meet room, opened by CommonUtils.enterMeetChatRoom with the extra "roomInfo"
 * (room id = the called user's id; user list = called user, then caller). Each side publishes its
 * camera and plays the other's stream, as the room's stream message lists them. The called user
 * tells the caller that the call is taken once inside. The room closes by itself when the other
 * user does not come (MeetChatRoom$CloseTimerTask, $CloseChatUIHandler); the controls hide after a while ($HideUIHandler) and come back on a
 * tap. Gifts received play through MeetChatRoom$ESGiftAnimManager.
 */
public class MeetChatRoom extends MeetSocketActivity {

	/** How long the room waits for the other user's stream before it closes. */
	private static final long CLOSE_DELAY = 60 * 1000L;
	private static final long HIDE_UI_DELAY = 5 * 1000L;

	static MeetChatRoom chatRoomView;

	Context mcontext;
	GiftAnimPlayer playGiftAnim;
	Handler mGiftDownloadHandler;
	Handler closeChatUIHandler;
	Handler hideUIHandler;
	boolean bExit;
	private Timer timerClose;
	private TTPlayCellHolder otherCell;
	private TTPlayCellHolder myCell;
	private ProgressHUD progressdialog;
	private ArrayList<ESGiftInfo> giftList = new ArrayList<ESGiftInfo>();
	private View topLayout;
	private RelativeLayout giftLayout;

	public static MeetChatRoom getInstance() {
		return chatRoomView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		roomInfo = (TTUserRoomInfo) getIntent().getSerializableExtra("roomInfo");
		if (roomInfo == null) {
			finish();
			return;
		}
		chatRoomView = this;
		mcontext = this;
		setContentView(R.layout.tt_meet_chat_room);
		playGiftAnim = new GiftAnimPlayer();
		mGiftDownloadHandler = new MeetChatRoom$GiftDownloadHandler(this);
		closeChatUIHandler = new MeetChatRoom$CloseChatUIHandler(this);
		hideUIHandler = new MeetChatRoom$HideUIHandler(this);

		topLayout = findViewById(R.id.tt_meet_top_layout);
		giftLayout = (RelativeLayout) findViewById(R.id.tt_meet_gift_layout);
		TTUserInfo other = getOtherUserInfo();
		if (other != null) {
			((TextView) findViewById(R.id.tt_meet_user_name)).setText(other.getNickname());
			ImageLoader.getInstance().displayImage(other.getPortrait_128_url(),
					(ImageView) findViewById(R.id.tt_meet_user_head), AccountManager.getInstance().getDisplayOptions());
		}

		FrameLayout videoLayout = (FrameLayout) findViewById(R.id.tt_meet_video_layout);
		VideoView videoView = new VideoView(this, 0, false);
		videoLayout.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		otherCell = new TTPlayCellHolder();
		otherCell.context = this;
		otherCell.setVideoView(videoView);
		otherCell.setEnableVideo(true);
		myCell = new TTPlayCellHolder();
		myCell.context = this;
		SurfaceView mySurface = (SurfaceView) findViewById(R.id.tt_meet_my_surface);
		mySurface.setZOrderMediaOverlay(true);
		myCell.setSurfaceView(mySurface);
		findViewById(R.id.tt_meet_touch_layout).setOnClickListener(v -> showSomeUI());

		startTimerClose();
		startTimerHideUI();
		openWSByHttp();
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (otherCell != null) {
			otherCell.onResume();
		}
	}

	@Override
	protected void onPause() {
		if (otherCell != null) {
			otherCell.onPause();
		}
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		bExit = true;
		if (otherCell != null) {
			stopTimerclose();
			stopTimerHideUI();
			closeWS();
			hideLoadingView();
			otherCell.destroy();
			myCell.destroy();
		}
		if (chatRoomView == this) {
			chatRoomView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		onRoomQuitBtnClick(null);
	}

	public TTUserRoomInfo getRoomInfo() {
		return roomInfo;
	}

	/** The user on the other end of the meet. */
	TTUserInfo getOtherUserInfo() {
		return getIsDuser() == 1 ? getSUserInfo() : getDUserInfo();
	}

	/**
	 * Hangs up: the other side is told, then the room is left.
	 */
	public void onRoomQuitBtnClick(View view) {
		if (!bExit && getDUserInfo() != null && getSUserInfo() != null) {
			sendMsg(JsonMessages.meetReplyMessage(getDUserInfo().getUserId(), getSUserInfo().getUserId(),
					getIsDuser(), 0));
		}
		onRoomBackBtnClick(view);
	}

	/**
	 * Leaves the room without a word to the other side.
	 */
	public void onRoomBackBtnClick(View view) {
		bExit = true;
		stopTimerclose();
		stopTimerHideUI();
		if (hasWS()) {
			sendMsg(JsonMessages.roomExitMessage(roomInfo.getRoomId()));
		}
		closeWS();
		finish();
	}

	void startTimerClose() {
		stopTimerclose();
		timerClose = new Timer();
		timerClose.schedule(new MeetChatRoom$CloseTimerTask(this), CLOSE_DELAY);
	}

	public void stopTimerclose() {
		if (timerClose != null) {
			timerClose.cancel();
			timerClose = null;
		}
	}

	void startTimerHideUI() {
		stopTimerHideUI();
		hideUIHandler.sendEmptyMessageDelayed(1, HIDE_UI_DELAY);
	}

	public void stopTimerHideUI() {
		hideUIHandler.removeMessages(1);
	}

	public void HideSomeUI() {
		topLayout.setVisibility(View.GONE);
	}

	/** A tap brings the controls back for another while. */
	void showSomeUI() {
		topLayout.setVisibility(View.VISIBLE);
		startTimerHideUI();
	}

	public void showLoadingView(String msg) {
		hideLoadingView();
		progressdialog = ProgressHUD.create(this, msg, true, false, false, null);
	}

	@Override
	public void hideLoadingView() {
		if (progressdialog != null) {
			progressdialog.dismiss();
			progressdialog = null;
		}
	}

	public void goLoginActivity() {
		Intent intent = new Intent();
		intent.setClass(this, UserLogin.class);
		startActivity(intent);
		onRoomBackBtnClick(null);
	}

	/** Opens the shop on its VIP page. */
	public void goBuyVipActivity() {
		Intent intent = new Intent();
		intent.setClass(this, TTPropsShopActivtiy.class);
		Bundle bundle = new Bundle();
		bundle.putInt("type", 0);
		intent.putExtras(bundle);
		startActivity(intent);
		onRoomBackBtnClick(null);
	}

	// ---- socket

	public void openWSByHttp() {
		openWSByHttp(text -> {
			try {
				onReceiveRoomWSUrlMsg(new JSONObject(text));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		});
	}

	public void reopenWS() {
		closeWS();
		openWSByHttp();
	}

	@Override
	public void onReceiveRoomWSUrlMsg(JSONObject jobj) {
		if (bExit) {
			return;
		}
		if (JsonWrapper.getTag(jobj) != 0) {
			CommonUtils.showDlg(this, getString(R.string.tt_meet_room_failed), new MeetChatRoom$CancelOnClick(this));
			return;
		}
		openWS(AppJsonParser.getWs(jobj));
	}

	/**
	 * Logs into the meet room; the called user also tells the caller that the call is taken.
	 */
	@Override
	public void loginRoom() {
		sendRoomStart();
		if (getIsDuser() == 1 && getSUserInfo() != null) {
			sendMsg(JsonMessages.meetReplyMessage(getDUserInfo().getUserId(), getSUserInfo().getUserId(), 1, 1));
		}
		startHeartBeat(new HeartBeatTask(this));
	}

	@Override
	public void didWSClose(int code, String reason) {
		dropWS();
		if (!bExit) {
			CommonUtils.showDlg(this, getString(R.string.app_name), getString(R.string.tt_meet_ws_closed),
					getString(R.string.es_ok), new MeetChatRoom$ReOpenWSOnClick(this),
					getString(R.string.es_cancel), new MeetChatRoom$CancelOnClick(this), false);
		}
	}

	/**
	 * "desc" is shown; the OK button acts on "errCode" (MeetChatRoom$OKBtnOnClick).
	 */
	@Override
	public void onReceiveWSErrorMsg(JSONObject jobj) {
		CommonUtils.showDlg(this, getString(R.string.app_name), jobj.optString("desc"), getString(R.string.es_ok),
				new MeetChatRoom$OKBtnOnClick(this, jobj.optInt("errCode", -1)), null, null, false);
	}

	@Override
	public void onReceiveTokenChangedMsg() {
		CommonUtils.showDlg(this, getString(R.string.app_name), getString(R.string.es_error_http_invalid_token),
				getString(R.string.es_ok), new MeetChatRoom$ReLoginOnClick(this), getString(R.string.es_cancel),
				new MeetChatRoom$CancelOnClick(this), false);
	}

	/** The account was signed in elsewhere: it is signed out here and the room is left. */
	@Override
	public void onReceiveConnectionCloseMsg(JSONObject jobj) {
		CommonUtils.showDlg(this, getString(R.string.app_name), getString(R.string.tt_meet_login_elsewhere),
				getString(R.string.es_ok), new MeetChatRoom$LogoutOnClick(this), null, null, false);
	}

	@Override
	public void onReceiveNotEnoughMoneyMsg(JSONObject jObj) {
		CommonUtils.showDlg(this, getString(R.string.app_name), getString(R.string.tt_meet_not_enough_money),
				getString(R.string.es_ok), new MeetChatRoom$RechargeOnClick(this), getString(R.string.es_cancel),
				CommonUtils.getCancelListener());
	}

	/**
	 * The stream list ("videoArray", a JSON array in a string): the own entry is published from
	 * the camera, the other user's is played. Once the other user streams, the room stays open.
	 */
	@Override
	public void onReceiveRtmpUrlMsg(JSONObject jobj) {
		JSONArray videos;
		try {
			videos = new JSONArray(jobj.getString("videoArray"));
		} catch (JSONException e) {
			return;
		}
		TTUserInfo other = getOtherUserInfo();
		for (int i = 0; i < videos.length(); i++) {
			JSONObject video = videos.optJSONObject(i);
			String address = video == null ? null : UserFieldJsonReader.getMediaAddress(video);
			if (address == null || address.length() == 0) {
				continue;
			}
			long userId = UserFieldJsonReader.getUserId(video);
			if (userId == AccountManager.getInstance().getUserId()) {
				if (!address.equals(myCell.getMediaAddress())) {
					myCell.getUserInfo().setUserId(userId);
					myCell.setMediaAddress(address);
					myCell.play(true);
				}
			} else if (other != null && userId == other.getUserId()) {
				if (!address.equals(otherCell.getMediaAddress())) {
					otherCell.setUserInfo(other);
					otherCell.setMediaAddress(address);
					otherCell.play(false);
				}
				stopTimerclose();
				findViewById(R.id.tt_meet_wait_text).setVisibility(View.GONE);
			}
		}
	}

	/** The other user hung up. */
	@Override
	public void onReceiveMeetAcceptMsg(JSONObject jobj) {
		if (jobj.optInt("accept") == 0 && jobj.optInt("isDuser") != getIsDuser()) {
			CommonUtils.showToast(this, getString(R.string.tt_meet_other_left));
			onRoomBackBtnClick(null);
		}
	}

	/** The other user left the room. */
	@Override
	public void onReceiveAudienceMsg(JSONObject jobj) {
		JSONObject user = jobj.optJSONObject("userInfo");
		TTUserInfo other = getOtherUserInfo();
		if ("leave".equals(jobj.optString("type")) && user != null && other != null
				&& UserFieldJsonReader.getUserId(user) == other.getUserId() && !bExit) {
			CommonUtils.showToast(this, getString(R.string.tt_meet_other_left));
			onRoomBackBtnClick(null);
		}
	}

	// ---- gifts

	@Override
	public void onReceiveGiftListMsg(JSONObject jobj) {
		giftList = AppJsonParser.parseActivityGiftList(jobj);
	}

	/**
	 * A gift arrived: its picture flies up in the room and its animation plays.
	 */
	@Override
	public void onReceiveGiftMsg(JSONObject jobj) {
		ESGiftInfo giftInfo = null;
		for (ESGiftInfo info : giftList) {
			if (info.getGiftId() == jobj.optInt("giftId")) {
				giftInfo = info;
				break;
			}
		}
		if (giftInfo == null) {
			return;
		}
		ESGiftMsgInfo giftMsg = new ESGiftMsgInfo();
		giftMsg.setGiftInfo(giftInfo);
		giftMsg.setCount(jobj.optInt("giftCount", 1));

		ImageView giftImage = new ImageView(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				(int) (75 * getResources().getDisplayMetrics().density),
				(int) (75 * getResources().getDisplayMetrics().density));
		params.addRule(RelativeLayout.CENTER_IN_PARENT);
		giftLayout.addView(giftImage, params);
		ImageLoader.getInstance().displayImage(giftInfo.getAndroidIcon(), giftImage,
				AccountManager.getInstance().getImageOptions());
		AnimationSet animation = new AnimationSet(true);
		animation.addAnimation(new ScaleAnimation(0.2f, 1.5f, 0.2f, 1.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f));
		animation.addAnimation(new AlphaAnimation(1.0f, 0.0f));
		animation.setDuration(2000);
		animation.setAnimationListener(new MeetChatRoom$ESGiftAnimationListener(this, giftImage, giftLayout));
		giftImage.startAnimation(animation);

		new MeetChatRoom$ESGiftAnimManager(this, giftMsg, this).getGiftParam(new MeetChatRoom$PlayGiftCallBack(this));
	}

	/**
	 * Icon gifts get the big animation only for these counts.
	 */
	boolean bShowCoCos2d(int count) {
		switch (count) {
		case 50:
		case 99:
		case 100:
		case 300:
		case 520:
		case 999:
		case 1314:
		case 3344:
			return true;
		default:
			return false;
		}
	}

	/** Downloads a gift's animation; MeetChatRoom$GiftDownloadHandler plays it when it is there. */
	void downloadSWFGiftZip(ESGiftMsgInfo info) {
		new Thread(new MeetChatRoom$GiftDownloadTask(this, info)).start();
	}

	/** Sends the heartbeat on the timer's thread. */
	static final class HeartBeatTask extends TimerTask {
		private final MeetChatRoom room;

		HeartBeatTask(MeetChatRoom room) {
			this.room = room;
		}

		@Override
		public void run() {
			room.sendHearBeat();
		}
	}
}
