/*
 * A LinearLayout serving as the room's "more" menu: init wires nine child views to this listener,
 * and onClick routes each one to a single action. Five of the nine actions require a logged-in
 * account and otherwise ask the RoomActionListener to show the login dialog. The actions that do
 * not delegate to the listener open a screen through startActivity on the stored Context. Report
 * and breaking-egg instead post JSON through GalHttpRequest and handle the text reply in a
 * callback. setRoomImplement, and usually setRoomId, must run before any click, because the
 * handlers read m_roomImplement and m_roomId.
 */
package com.sy.app.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.sy.app.R;
import com.sy.app.Rank.TTRank;
import com.sy.app.protocol.request.BreakingEggRequest;
import com.sy.app.protocol.request.ReportRequest;
import com.sy.app.common.AccountManager;
import com.sy.app.common.AppJsonParser;
import com.sy.app.common.JsonWrapper;
import com.sy.app.common.RoomActionListener;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.sy.app.game.breakingegg.TTGameBreakingeggActivity;
import com.sy.app.namecard.TTMyNameCard;
import com.sy.app.namecard.TTOtherNameCard;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.room.luckydraw.CircleActivity;
import com.sy.app.utils.CommonUtils;
import com.sy.app.utils.JSONUtils;

import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("HandlerLeak")
public class TTLiveRoomMoreView extends LinearLayout implements View.OnClickListener {

	Context m_context;
	RoomActionListener m_roomImplement;

	private void onOpenGuardClick() {
		m_roomImplement.onOpenGuardClick();
	}

	/**
	 * Cancelled and cleared by stopTimerclose; null means there is nothing to cancel.
	 */
	private Timer timerClose;

	/**
	 * Set through setRoomId and 0 until then. It is sent with reports and red packet screens,
	 * passed as the rank user id, and compared with the logged-in user's id, so room id and anchor
	 * user id are treated as the same value.
	 */
	private long m_roomId;

	public TTLiveRoomMoreView(Context context) {
		super(context);
		m_context = context;
	}

	public TTLiveRoomMoreView(Context context, AttributeSet attrs) {
		super(context, attrs);
		m_context = context;
	}

	/**
	 * Only a reply tag of 0 shows the report toast; other tags are dropped without feedback.
	 */
	final void onReceivReportData(JSONObject json) {
		if (JsonWrapper.getTag(json) == 0) {
			CommonUtils.showToast(m_context, m_context.getString(R.string.es_report_str));
		}
	}

	/**
	 * Starts the game with the room info as a serializable extra, then calls the same quit action
	 * as the room's quit button, so the live room is left once the game opens.
	 */
	final void startBreakingEgg(final TTUserRoomInfo roomInfo) {
		final Intent intent = new Intent();
		Bundle bundle = new Bundle();
		bundle.putSerializable("roomInfo", roomInfo);
		intent.setClass(m_context, TTGameBreakingeggActivity.class);
		intent.putExtras(bundle);
		m_context.startActivity(intent);
		m_roomImplement.onRoomQuitBtnClick();
	}

	/**
	 * Logged-out users get the login dialog instead of a request.
	 */
	public void OnBeakingEggClick() {
		if (AccountManager.getInstance().isLogin()) {
			postBreakingeggData();
		} else {
			if (!AccountManager.getInstance().isLogin()) {
				m_roomImplement.showHideLoginDialog(true);
				return;
			}
		}
	}

	/**
	 * The red packet screen receives the stored room id under "roomId".
	 */
	public void OnRegPagClick() {
		if (!AccountManager.getInstance().isLogin()) {
			m_roomImplement.showHideLoginDialog(true);
			return;
		} else {
			final Intent intent = new Intent();
			intent.setClass(m_context, TTRedPacketActivity.class);
			final Bundle bundle = new Bundle();
			bundle.putLong("roomId", m_roomId);
			intent.putExtras(bundle);
			m_context.startActivity(intent);
		}
	}

	/**
	 * The report carries the user id, token and room id. The reply arrives in the callback, and a
	 * reply that is not valid JSON is ignored.
	 */
	public void OnReportClick() {
		if (!AccountManager.getInstance().isLogin()) {
			m_roomImplement.showHideLoginDialog(true);
			return;
		} else {
			final ReportRequest request = new ReportRequest();
			request.setUserId(AccountManager.getInstance().getUserInfo().getUserId());
			request.setRoomId(m_roomId);
			request.setToken(AccountManager.getInstance().getUserInfo().getToken());
			GalHttpRequest galRequest = GalHttpRequest.requestWithURL(m_context, request.getUrl());
			galRequest.setPostJsonValueForKey(request.getPostJson());
			galRequest.startAsynRequestString(new GalHttpLoadTextCallBack() {
				@Override
				public void textLoaded(final String text) {
					try {
						JSONObject json = new JSONObject(text);
						onReceivReportData(json);
					} catch (JSONException e) {
						return;
					}
				}
			});
		}
	}

	public void OnSngClick() {
		Intent intent = new Intent();
		intent.setClass(m_context, ESRoomSongActivity.class);
		m_context.startActivity(intent);
	}

	public long getRoomId() {
		return m_roomId;
	}

	/**
	 * Must run once the layout's children exist, because setOnClickListener is called on each
	 * findViewById result without a null check.
	 */
	public void init() {
		findViewById(R.id.tt_room_anchor_info_layout).setOnClickListener(this);
		findViewById(R.id.tt_room_fans_layout).setOnClickListener(this);
		findViewById(R.id.tt_room_song_layout).setOnClickListener(this);
		findViewById(R.id.tt_customer_service_center).setOnClickListener(this);
		findViewById(R.id.tt_lucky_draw_layout).setOnClickListener(this);
		findViewById(R.id.tt_live_more_game_layout).setOnClickListener(this);
		findViewById(R.id.tt_room_breakingegg_layout).setOnClickListener(this);
		findViewById(R.id.tt_guard_layout).setOnClickListener(this);
		findViewById(R.id.tt_room_repag_layout).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Ids not listed below fall through without any action.
		int id = v.getId();

		switch (id) {
		case R.id.tt_room_anchor_info_layout:
			onUserInfoClick();
			break;
		case R.id.tt_room_fans_layout:
			onFansClick();
			break;
		case R.id.tt_room_song_layout:
			OnSngClick();
			break;
		case R.id.tt_customer_service_center:
			OnReportClick();
			break;
		case R.id.tt_lucky_draw_layout:
			onLuckyrawButton();
			break;
		case R.id.tt_live_more_game_layout:
			onGameClick();
			break;
		case R.id.tt_room_repag_layout:
			OnRegPagClick();
			break;
		case R.id.tt_guard_layout:
			onOpenGuardClick();
			break;
		case R.id.tt_room_breakingegg_layout:
			OnBeakingEggClick();
			break;
		}
	}

	/**
	 * A room id of 0 or less opens nothing. Otherwise the rank screen receives m_roomId under the
	 * user id key, and FLAG_ACTIVITY_REORDER_TO_FRONT brings an existing rank activity forward
	 * instead of stacking a new one.
	 */
	public void onFansClick() {
		if (m_roomId > 0) {
			Intent intent = new Intent(m_context, TTRank.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			intent.putExtra("com.es.app.Rank.ESRank.userId", m_roomId);
			m_context.startActivity(intent);
		} else {
			return;
		}
	}

	public void onGameClick() {
		if (!AccountManager.getInstance().isLogin()) {
			m_roomImplement.showHideLoginDialog(true);
			return;
		} else {
			Intent intent = new Intent();
			intent.setClass(m_context, ESGameActivity.class);
			m_context.startActivity(intent);
		}
	}

	public void onLuckyrawButton() {
		if (!AccountManager.getInstance().isLogin()) {
			m_roomImplement.showHideLoginDialog(true);
			return;
		} else {
			Intent intent = new Intent();
			intent.setClass(m_context, CircleActivity.class);
			m_context.startActivity(intent);
		}
	}

	/**
	 * The own name card is chosen only when logged in and the room id equals the user's id.
	 * Otherwise the other-user card receives the room info serialized to JSON as "userInfo".
	 */
	public void onUserInfoClick() {
		Intent intent = new Intent();
		if (AccountManager.getInstance().isLogin() && m_roomId == AccountManager.getInstance().getUserInfo().getUserId()) {
			intent.setClass(m_context, TTMyNameCard.class);
		} else {
			intent.setClass(m_context, TTOtherNameCard.class);
			Bundle bundle = new Bundle();
			final String json = JSONUtils.ToJsonString(m_roomImplement.getRoomInfo());
			bundle.putString("userInfo", json);
			intent.putExtras(bundle);
		}
		m_context.startActivity(intent);
	}

	/**
	 * Both the parse-failure path and onReceiveRoomMsg hide the loading view shown below. A
	 * non-zero tag or a parsed room id of 0 ends in the failure toast.
	 */
	public void postBreakingeggData() {
		final BreakingEggRequest request = new BreakingEggRequest();

		final GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(m_context, request.getUrl());
		// The loading view is hidden again when the reply arrives.
		m_roomImplement.showLoadingView(m_context.getString(R.string.es_loading));
		httpRequest.setPostJsonValueForKey(request.getPostJson());
		httpRequest.startAsynRequestString(new GalHttpLoadTextCallBack() {
			@Override
			public void textLoaded(final String text) {
				try {
					JSONObject json = new JSONObject(text);
					onReceiveRoomMsg(json);
				} catch (JSONException e) {
					e.printStackTrace();
					m_roomImplement.hideLoadingView();
					CommonUtils.showToast(m_context, m_context.getString(R.string.es_getting_room_info_failed));
				}
			}

			private void onReceiveRoomMsg(final JSONObject json) {
				m_roomImplement.hideLoadingView();
				if (JsonWrapper.getTag(json) == 0) {
					TTUserRoomInfo result = new TTUserRoomInfo();
					AppJsonParser.parseUserRoomInfo(json, result);
					// The parsed result only gates the launch: the game is started with the
					// listener's current room info, not with result.
					if (result.getRoomId() != 0) {
						startBreakingEgg(m_roomImplement.getRoomInfo());
						return;
					}
				}

				CommonUtils.showToast(m_context, m_context.getString(R.string.es_getting_room_info_failed));
			}
		});

	}

	public void setRoomId(long roomId) {
		m_roomId = roomId;
	}

	public void setRoomImplement(RoomActionListener roomImplement) {
		m_roomImplement = roomImplement;
	}

	public void stopTimerclose() {
		// Nulling the field makes repeated calls harmless.
		if (null != timerClose) {
			timerClose.cancel();
			timerClose = null;
		}
	}
}
