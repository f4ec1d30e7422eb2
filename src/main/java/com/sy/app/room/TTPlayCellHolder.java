/*
 * Holds the playback or publishing state of one video cell in a chat room. It wraps a MediaPlayer
 * that plays mediaAddress into the VideoView and an ESRecorderMgr that records to mediaAddress
 * from the SurfaceView. Views, address and user are injected through setters before a play call.
 * play(boolean) chooses recording or playback, and resume chooses by comparing the cell's user
 * with the logged-in user. The pause, stop, audio and video calls forward to whichever engine
 * exists. A user id of -1 marks an empty cell; closeMediaPlayer and uninit release both engines
 * and return to that state, and uninit also blanks the surface.
 */
package com.sy.app.room;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.SurfaceView;
import android.view.View;

import com.sy.app.common.AccountManager;
import com.sy.app.objects.TTUserInfo;
import com.sy.app.videochat.recorder.ESRecorderMgr;
import com.sy.app.videoplayer.MediaPlayer;
import com.sy.app.videoplayer.VideoView;

public class TTPlayCellHolder {
	public int chatType;
	public Context context;
	private boolean enableVideo;
	String mediaAddress;
	ESRecorderMgr recorderMgr;
	SurfaceView surfaceView;
	MediaPlayer videoPlayer;
	VideoView videoView;
	public int videoPlatform = 1;
	private int videoType = 0;
	/**
	 * Set by stop and cleared by both play methods; callers read it through isM_bStop.
	 */
	private boolean m_bStop = false;
	public TTUserInfo userInfo = new TTUserInfo();

	public TTPlayCellHolder() {
		// -1 marks the cell as having no user yet.
		userInfo.setUserId(-1L);
	}

	public void closeMediaPlayer() {
		if (videoPlayer != null) {
			videoPlayer.stopPlay();
			videoPlayer = null;
		}
		if (recorderMgr != null) {
			recorderMgr.stop();
			recorderMgr = null;
		}
		userInfo.setUserId(-1L);
		mediaAddress = "";
	}

	/**
	 * Destroys at most one engine: the player if present, otherwise the recorder. Each is nulled
	 * afterwards, so a repeated call does nothing.
	 */
	public void destroy() {
		if (videoPlayer != null) {
			videoPlayer.destroy();
			videoPlayer = null;
		} else if (recorderMgr != null) {
			recorderMgr.destroy();
			recorderMgr = null;
		}
	}

	public boolean getEnableVideo() {
		return enableVideo;
	}

	public String getMediaAddress() {
		return mediaAddress;
	}

	public MediaPlayer getMediaPlayer() {
		return videoPlayer;
	}

	public int getPlatform() {
		return videoPlatform;
	}

	public ESRecorderMgr getRecordManager() {
		return recorderMgr;
	}

	public SurfaceView getSurfaceView() {
		return surfaceView;
	}

	public TTUserInfo getUserInfo() {
		return userInfo;
	}

	public int getVideoType() {
		return videoType;
	}

	public VideoView getVideoView() {
		return videoView;
	}

	public boolean isM_bStop() {
		return m_bStop;
	}

	public void onPause() {
		if (videoView != null) {
			videoView.onPause();
		}
	}

	public void onResume() {
		if (videoView != null) {
			videoView.onResume();
		}
	}

	/**
	 * The recorder takes priority when both engines exist.
	 */
	public void pause(boolean paused) {
		if (recorderMgr != null) {
			recorderMgr.pause(paused);
		} else if (videoPlayer != null) {
			videoPlayer.pause(paused);
		}
	}

	/**
	 * Each call discards any previous player and builds a new one, so a player set through
	 * setMediaPlayer is replaced. The 1500 is passed to playMedia unchanged.
	 */
	public void play(String address, boolean withVideo) {
		m_bStop = false;
		if (videoPlayer != null) {
			videoPlayer.stopPlay();
			videoPlayer = null;
		}
		videoPlayer = new MediaPlayer();
		videoPlayer.playMedia(videoView, address, withVideo, 1500);
	}

	// record from the surface when publishing, otherwise play the media address
	public void play(boolean record) {
		// After the stop below, recorderMgr is null, so every record call builds a fresh
		// ESRecorderMgr. surfaceView must already be set, because its holder is read without a
		// check.
		if (record) {
			if (recorderMgr != null) {
				recorderMgr.stop();
				recorderMgr = null;
			}
			if (videoView != null) {
				videoView.setVisibility(View.INVISIBLE);
			}
			if (surfaceView != null) {
				surfaceView.setVisibility(View.VISIBLE);
			}
			if (recorderMgr == null) {
				recorderMgr = new ESRecorderMgr();
			}
			m_bStop = false;
			recorderMgr.startRecord(mediaAddress, surfaceView.getHolder());
		} else {
			// Playback uses the stored address and enableVideo flag, then shows the VideoView.
			play(mediaAddress, enableVideo);
			if (videoView != null) {
				videoView.setVisibility(View.VISIBLE);
			}
		}
	}

	public void resume() {
		// Nothing happens without an address and a surface.
		if (mediaAddress != null && surfaceView != null) {
			// If the cell's user is the logged-in user, recording restarts with the existing or a
			// new recorder, and an open chat room is sent a start-live message. Otherwise an
			// existing player resumes through the no-argument playMedia.
			if (getUserInfo().getUserId() == AccountManager.getInstance().getUserInfo().getUserId()) {
				if (recorderMgr == null) {
					recorderMgr = new ESRecorderMgr();
				}
				recorderMgr.startRecord(mediaAddress, surfaceView.getHolder());
				if (ChatRoom.chatRoomView != null) {
					ChatRoom.chatRoomView.sendStartLiveMsg();
				}
			} else if (videoPlayer != null) {
				videoPlayer.playMedia();
			}
		}
	}

	public void resumeAudio() {
		if (videoPlayer != null) {
			videoPlayer.resumeAudio();
		}
	}

	public void resumeVideo() {
		if (videoPlayer != null) {
			videoPlayer.onResumeVideo();
		}
	}

	public void setEnableVideo(boolean enableVideo) {
		this.enableVideo = enableVideo;
	}

	public void setM_bStop(boolean m_bStop) {
		this.m_bStop = m_bStop;
	}

	public void setMediaAddress(String mediaAddress) {
		this.mediaAddress = mediaAddress;
		if (videoPlayer != null) {
			videoPlayer.setMediaAddress(mediaAddress);
		}
	}

	public void setMediaPlayer(MediaPlayer videoPlayer) {
		this.videoPlayer = videoPlayer;
	}

	public void setPlatform(int videoPlatform) {
		this.videoPlatform = videoPlatform;
	}

	public void setRecordManager(ESRecorderMgr recorderMgr) {
		this.recorderMgr = recorderMgr;
	}

	public void setSurfaceView(SurfaceView surfaceView) {
		this.surfaceView = surfaceView;
	}

	public void setUserInfo(TTUserInfo userInfo) {
		this.userInfo = userInfo;
	}

	public void setVideoType(int videoType) {
		this.videoType = videoType;
	}

	public void setVideoView(VideoView videoView) {
		this.videoView = videoView;
		if (videoPlayer != null) {
			videoPlayer.setVideoView(this.videoView);
		}
	}

	/**
	 * Unlike uninit, stop keeps both engines, the address and the user, so resume can start them
	 * again. It only stops the engines and resets the video type to 0.
	 */
	public void stop() {
		setVideoType(0);
		m_bStop = true;
		if (recorderMgr != null) {
			recorderMgr.stop();
		}
		if (videoPlayer != null) {
			videoPlayer.stopPlay();
		}
	}

	public void stopAudio() {
		if (videoPlayer != null) {
			videoPlayer.pauseAudio();
		}
	}

	public void stopVideo() {
		if (videoPlayer != null) {
			videoPlayer.stopPlayVideo();
		}
	}

	/**
	 * surfaceView must be non-null here, because it is used without a check.
	 */
	public void uninit() {
		setVideoType(0);
		if (videoPlayer != null) {
			videoPlayer.stopPlay();
			videoPlayer = null;
		}
		if (recorderMgr != null) {
			recorderMgr.stop();
			recorderMgr = null;
		}
		userInfo.setUserId(-1L);
		mediaAddress = "";
		// clear the surface to the cell's background color
		Canvas canvas = surfaceView.getHolder().lockCanvas();
		if (canvas != null) {
			// Cells outside single chat are cleared to light grey; single chat is cleared to
			// black.
			if (chatType != ChatRoom.CHAT_TYPE_SINGLE) {
				canvas.drawColor(Color.rgb(217, 217, 217));
			} else {
				canvas.drawColor(Color.BLACK);
			}
			surfaceView.getHolder().unlockCanvasAndPost(canvas);
		}
		surfaceView.setVisibility(View.INVISIBLE);
		if (videoView != null) {
			videoView.setVisibility(View.INVISIBLE);
		}
	}
}
