package com.sy.app.room;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.sy.app.TTApplication;
import com.sy.app.objects.TTUserInfo;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.videoplayer.VideoView;

/**
 * The room's video area. It holds the surface the camera publishes from and the view the stream
 * plays on, and drives the application's one player (TTApplication.getCurrentPlayer()), which
 * keeps playing after the room screen is gone.
 */
public class RoomVideoChatLayout extends RelativeLayout {

	private SurfaceView surfaceView;
	private VideoView videoView;

	public RoomVideoChatLayout(Context context) {
		super(context);
	}

	public RoomVideoChatLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Adds the camera surface and the video view, both filling the layout, and hands them to the
	 * player, so a stream that is still playing for this room shows here at once.
	 */
	void init() {
		LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		surfaceView = new SurfaceView(getContext());
		surfaceView.setVisibility(View.INVISIBLE);
		addView(surfaceView, params);
		videoView = new VideoView(getContext(), 0, false);
		addView(videoView, new LayoutParams(params));

		TTPlayCellHolder player = TTApplication.getInstance().getCurrentPlayer();
		player.context = getContext();
		player.setSurfaceView(surfaceView);
		player.setVideoView(videoView);
	}

	/**
	 * Plays the room's stream at address; withVideo false plays the sound only.
	 */
	public void playVideo(TTUserRoomInfo roomInfo, String address, boolean withVideo) {
		TTPlayCellHolder player = TTApplication.getInstance().getCurrentPlayer();
		player.setUserInfo(copyOfAnchor(roomInfo));
		player.setVideoView(videoView);
		player.setEnableVideo(withVideo);
		player.setMediaAddress(address);
		player.play(address, withVideo);
		videoView.setVisibility(View.VISIBLE);
	}

	/**
	 * Publishes the camera to address: the signed-in anchor in their own room.
	 */
	void publish(TTUserRoomInfo roomInfo, String address) {
		TTPlayCellHolder player = TTApplication.getInstance().getCurrentPlayer();
		player.setUserInfo(copyOfAnchor(roomInfo));
		player.setSurfaceView(surfaceView);
		player.setVideoView(videoView);
		player.setMediaAddress(address);
		player.play(true);
	}

	/**
	 * True when the player is already playing or publishing address for this room's anchor, as
	 * after leaving the room with the back button and coming in again.
	 */
	boolean isPlaying(TTUserRoomInfo roomInfo, String address) {
		TTPlayCellHolder player = TTApplication.getInstance().getCurrentPlayer();
		return (player.getMediaPlayer() != null || player.getRecordManager() != null) && !player.isM_bStop()
				&& player.getUserInfo().getUserId() == roomInfo.getUserId() && address != null
				&& address.equals(player.getMediaAddress());
	}

	public void onStop() {
		TTApplication.getInstance().getCurrentPlayer().stop();
	}

	/**
	 * Takes this layout's views away from the player when the room screen goes; the stream itself
	 * keeps playing.
	 */
	void release() {
		TTPlayCellHolder player = TTApplication.getInstance().getCurrentPlayer();
		if (player.getVideoView() == videoView) {
			player.setVideoView(null);
		}
		if (player.getSurfaceView() == surfaceView && player.getRecordManager() == null) {
			player.setSurfaceView(null);
		}
	}

	/**
	 * The player empties its user on stop (user id -1), so it gets its own copy rather than the
	 * room's object.
	 */
	private static TTUserInfo copyOfAnchor(TTUserRoomInfo roomInfo) {
		TTUserInfo anchor = new TTUserInfo();
		anchor.setUserId(roomInfo.getUserId());
		anchor.setNickname(roomInfo.getNickname());
		anchor.setPortrait_128_url(roomInfo.getPortrait_128_url());
		anchor.setPoster_272_url(roomInfo.getPoster_272_url());
		return anchor;
	}
}
