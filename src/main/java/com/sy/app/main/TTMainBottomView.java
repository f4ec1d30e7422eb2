/*
 * Drives the main screen's bottom tab bar and the recommended-anchor preview. Construction wires
 * four tab listeners, selects tab 0 and adds a hidden VideoView to the play layout. On resume, the
 * saved tab is restored and the code takes one of two paths. If a room is playing, its poster and
 * video are shown. Otherwise the player is stopped, a pulsing dot starts and recommended anchors
 * are requested. The JSON reply fills mAnchorRecommended and either shows the first anchor's
 * poster or enters that anchor's room.
 */
package com.sy.app.main;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sy.app.R;
import com.sy.app.TTApplication;
import com.sy.app.request.params.AnchorRecommendRequestParams;
import com.sy.app.common.AccountManager;
import com.sy.app.common.AppJsonParser;
import com.sy.app.common.JsonWrapper;
import com.sy.app.common.ScreenMetrics;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.sy.app.objects.TTCatalogInfo;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.utils.CommonUtils;
import com.sy.app.utils.CommonUtils.TTMainBottomCallback;
import com.sy.app.videoplayer.VideoView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TTMainBottomView {
	Context mcontext;
	/**
	 * -1 means no tab is highlighted yet, so the first setTab call always runs. OnTabClicklistener
	 * reads it to choose the fragment.
	 */
	int selectFragement = -1;
	View fragmentView;
	TTMainBottomCallback mCallback;
	TTCatalogInfo catalogInfo;
	private VideoView mVideoView;
	/**
	 * setTab saves only tabs 0 and 1 here. After choosing tab 2 or 3, a resume restores whichever
	 * of 0 or 1 was chosen last.
	 */
	private int curSelect = 0;// 保存当前的状态
	/**
	 * Entries are only appended, by onAnchorRecommendedMsg, and nothing in this class clears the
	 * list, so index 0 stays the first anchor ever added.
	 */
	private ArrayList mAnchorRecommended = new ArrayList<TTUserRoomInfo>();
	/**
	 * Created once by setDotAnimation and reused on later calls.
	 */
	AlphaAnimation alphaAnimation;

	public TTMainBottomView(Context context, View view,
			TTMainBottomCallback callback) {
		mcontext = context;
		selectFragement = -1;
		fragmentView = view;
		mCallback = callback;
		init();
	}

	/**
	 * Each call adds another VideoView to tt_show_video_layout; -1 for both sizes is MATCH_PARENT,
	 * so it fills the layout.
	 */
	private VideoView getCellVideoView(boolean isAlowView) {
		RelativeLayout playLayout = (RelativeLayout) fragmentView
				.findViewById(R.id.tt_show_video_layout);
		VideoView videoView = new VideoView(mcontext, 0, isAlowView);
		videoView.setMediaIndex(1);
		ViewGroup.LayoutParams param = new ViewGroup.LayoutParams(-1, -1);
		videoView.setLayoutParams(param);
		playLayout.addView(videoView);
		return videoView;
	}

	/**
	 * initBottomView runs first, so tab 0 is highlighted before the video view exists.
	 */
	private void init() {
		initBottomView();
		mVideoView = getCellVideoView(true);
		mVideoView.setVisibility(View.GONE);
	}

	private void initActorview(TTUserRoomInfo info) {
		ImageView view = (ImageView) fragmentView
				.findViewById(R.id.tt_show_anchor_image);
		ImageLoader.getInstance().displayImage(info.getPoster_272_url(), view,
				AccountManager.getInstance().getDisplayOptions(), null);
		// The tag carries the room, so the image click handler set in onResueAnchorRecommende can
		// enter it directly.
		view.setTag(info);
	}

	/**
	 * isJumpRoom is captured by the callback and passed on; a reply that is not valid JSON is only
	 * logged.
	 */
	final void postESAnchorRecommendedRequest(final boolean isJumpRoom) {
		AnchorRecommendRequestParams params = new AnchorRecommendRequestParams();
		GalHttpRequest request = GalHttpRequest.requestWithURL(mcontext, params
				.getUrl());
		request.setPostJsonValueForKey(params.getPostJson());
		request.startAsynRequestString(new GalHttpLoadTextCallBack() {

			@Override
			public void textLoaded(String srt) {
				JSONObject json;
				try {
					json = new JSONObject(srt);
					onAnchorRecommendedMsg(json, isJumpRoom);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	public void cityInfo(int tag, String address) {
		if (fragmentView != null) {
			TextView textView = (TextView) fragmentView
					.findViewById(R.id.tt_address_text);
			textView.setText(address);
		}
	}

	public void initBottomView() {
		fragmentView.findViewById(R.id.tt_show_fragment)
				.setOnClickListener(new OnTabClicklistener(this, 0));
		fragmentView.findViewById(R.id.tt_city_show_fragment)
				.setOnClickListener(new OnTabClicklistener(this, 1));
		fragmentView.findViewById(R.id.tt_show_rank_fragment)
				.setOnClickListener(new OnTabClicklistener(this, 2));
		fragmentView.findViewById(R.id.tt_show_search_fragment)
				.setOnClickListener(new OnTabClicklistener(this, 3));
		setTab(0);

	}

	protected void onAnchorRecommendedMsg(JSONObject json, boolean isJumpRoom) {
		// Only replies whose JsonWrapper tag is 0 are handled, and rooms with userId 0 are
		// skipped. Example: a roomList of three rooms, one with userId 0, adds two entries.
		if (json != null && JsonWrapper.getTag(json) == 0) {
			try {
				// A missing roomList throws JSONException. That skips the loop, but the
				// jump-or-show step below still runs with the entries already held.
				JSONArray array = json.getJSONArray("roomList");
				if (array != null) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject subJson = (JSONObject) array.get(i);
						if (subJson != null) {
							TTUserRoomInfo info = new TTUserRoomInfo();
							AppJsonParser.parseUserRoomInfo(subJson, info);
							if (info.getUserId() != 0) {
								mAnchorRecommended.add(info);
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// When jumping, the first anchor's room is entered and the preview hidden; otherwise
			// its poster is only displayed.
			if (isJumpRoom) {
				if (mAnchorRecommended.size() > 0) {
					TTUserRoomInfo info = (TTUserRoomInfo) mAnchorRecommended
							.get(0);
					CommonUtils.enterOtherChatRoom(info, mcontext, 0);
					ImageView view = (ImageView) fragmentView
							.findViewById(R.id.tt_show_anchor_image);
					view.setVisibility(View.GONE);
				}
			} else {
				if (mAnchorRecommended.size() > 0) {
					initActorview((TTUserRoomInfo) mAnchorRecommended.get(0));
				}
			}
		}
	}

	public void onResueAnchorRecommende() {
		if (fragmentView != null) {
			// 主界面底部tab恢复状态
			setTab(curSelect);
			// 主播推荐模块
			ImageView view = (ImageView) fragmentView
					.findViewById(R.id.tt_show_anchor_image);
			// Clearing the tag means a tap requests a recommendation with jump set, unless
			// initActorview attaches a room first.
			view.setTag(null);
			view.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					TTUserRoomInfo userInfo = (TTUserRoomInfo) v.getTag();
					if (userInfo != null) {
						CommonUtils.enterOtherChatRoom(userInfo, mcontext, 0);
					} else {
						postESAnchorRecommendedRequest(true);
					}
				}
			});
			// 有无正在播放的推流
			if (ScreenMetrics.getCurrentRoomInfo() != null) {
				if (fragmentView == null)
					return;
				// A room is playing: its poster is shown, the dot animation stops, and the hidden
				// video view becomes visible and is handed to the current media player.
				initActorview(ScreenMetrics.getCurrentRoomInfo());
				ImageView imageView = (ImageView) fragmentView
						.findViewById(R.id.tt_show_alpha_image);
				imageView.setAnimation(null);
				imageView.setVisibility(View.GONE);
				mVideoView.setVisibility(View.VISIBLE);
				if (TTApplication.getInstance().getCurrentPlayer()
						.getMediaPlayer() != null) {
					TTApplication.getInstance().getCurrentPlayer()
							.getMediaPlayer().setVideoView(mVideoView);
				}
			} else {
				if (fragmentView == null)
					return;
				// Nothing is playing: the player stops, the poster is cleared, and a request
				// without jump fills the poster when its reply arrives.
				TTApplication.getInstance().stopPlayer();
				ImageView headView = (ImageView) fragmentView
						.findViewById(R.id.tt_show_anchor_image);
				headView.setImageBitmap(null);
				if (mVideoView != null)
					mVideoView.setVisibility(View.GONE);
				setDotAnimation();
				postESAnchorRecommendedRequest(false);
			}
		}
	}

	public void onResume() {
		onResueAnchorRecommende();
	}

	public void setDotAnimation() {
		// Posted to the view's queue so it runs on the UI thread. The alpha fades between 0.1 and
		// 1.0 over 2000 ms each way, reversing forever.
		fragmentView.post(new Runnable() {

			@Override
			public void run() {
				ImageView imageView = (ImageView) fragmentView
						.findViewById(R.id.tt_show_alpha_image);
				if (alphaAnimation == null)
					alphaAnimation = new AlphaAnimation(0.1f, 1.0f);
				alphaAnimation.setDuration(2000);
				alphaAnimation
						.setRepeatCount(AlphaAnimation.INFINITE);
				alphaAnimation.setRepeatMode(AlphaAnimation.REVERSE);
				imageView.setAnimation(alphaAnimation);
				alphaAnimation.start();
			}
		});
	}

	/**
	 * Does nothing if fregment is already selected. Otherwise the new tab gets its pressed icon
	 * and highlight text colour, and the previous tab gets its normal icon and grey text. Values
	 * outside 0..3 highlight nothing but still unset the old tab. Example: going from tab 1 to tab
	 * 3 makes selectFragement 3 while curSelect stays 1.
	 */
	public void setTab(int fregment) {
		if (fregment != selectFragement) {
			TextView txt = null;
			switch (fregment) {
			case 0: {
				ImageView image = (ImageView) fragmentView
						.findViewById(R.id.tt_show_image);
				txt = (TextView) fragmentView.findViewById(R.id.tt_show_text);
				image.setImageResource(R.drawable.ttc_home_live_p);
				curSelect = fregment;
				break;
			}
			case 1: {
				ImageView image = (ImageView) fragmentView
						.findViewById(R.id.tt_address_image);
				txt = (TextView) fragmentView
						.findViewById(R.id.tt_address_text);
				image.setImageResource(R.drawable.tt_home_address_p);
				curSelect = fregment;
				break;
			}
			case 2: {
				ImageView image = (ImageView) fragmentView
						.findViewById(R.id.tt_rank_image);
				txt = (TextView) fragmentView.findViewById(R.id.tt_rank_text);
				image.setImageResource(R.drawable.ttc_home_rank_p);
				break;
			}
			case 3: {
				ImageView image = (ImageView) fragmentView
						.findViewById(R.id.tt_search_image);
				txt = (TextView) fragmentView.findViewById(R.id.tt_search_text);
				image.setImageResource(R.drawable.ttc_home_search_p);
				break;
			}
			}
			if (txt != null) {
				txt.setTextColor(Color.rgb(0xe0, 0x51, 0xe5));
			}

			txt = null;
			switch (selectFragement) {
			case 0: {
				ImageView image = (ImageView) fragmentView
						.findViewById(R.id.tt_show_image);
				txt = (TextView) fragmentView.findViewById(R.id.tt_show_text);
				image.setImageResource(R.drawable.ttc_home_live_n);
				break;
			}
			case 1: {
				ImageView image = (ImageView) fragmentView
						.findViewById(R.id.tt_address_image);
				txt = (TextView) fragmentView
						.findViewById(R.id.tt_address_text);
				image.setImageResource(R.drawable.tt_home_address_n);
				break;
			}
			case 2: {
				ImageView image = (ImageView) fragmentView
						.findViewById(R.id.tt_rank_image);
				txt = (TextView) fragmentView.findViewById(R.id.tt_rank_text);
				image.setImageResource(R.drawable.ttc_home_rank_n);
				break;
			}
			case 3: {
				ImageView image = (ImageView) fragmentView
						.findViewById(R.id.tt_search_image);
				txt = (TextView) fragmentView.findViewById(R.id.tt_search_text);
				image.setImageResource(R.drawable.ttc_home_search_n);

				break;
			}
			}
			if (txt != null) {
				txt.setTextColor(Color.rgb(0x93, 0x93, 0x96));
			}
			selectFragement = fregment;
		}
	}
}
