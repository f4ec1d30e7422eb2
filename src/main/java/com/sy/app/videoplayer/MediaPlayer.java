/*
 * Controls playback of one media stream into a VideoView through the native mrecplayer library,
 * addressed by the view's media index. Starting playback raises a pending flag and makes sure a
 * worker thread exists. The worker clears the flag under the object lock and calls native play,
 * repeating while the flag is raised again and exiting once it is not. Most controls do nothing
 * when no view is bound.
 */
package com.sy.app.videoplayer;

import com.sy.app.room.ChatRoom;

public class MediaPlayer {
	String m_sUrl;
	int m_nBufferTime;
	/**
	 * Pending play request. The worker reads and clears it under the MediaPlayer lock.
	 */
	boolean m_bChangedUrl = false;
	boolean m_bEnableVideo = true;
	
	Thread playThread = null;
	VideoView m_View = null;
	
	private boolean bHideRoomLoadView = false;
	private ChatRoom mChatRoom; 
	public MediaPlayer()
	{
	}
	
	/**
	 * The native stop needs the view's index, so it must run before the view is dropped.
	 */
	public void destroy() {
		if(m_View != null) {
			native_stop(m_View.getMediaIndex());
			m_View.stopGLRender();
			m_View = null;
		}
		if(playThread!=null)
		{
			playThread.interrupt();
			playThread = null;
		}
		
	}
	
	/**
	 * A worker that finds no pending request sets playThread to null under this same lock. A new
	 * request is therefore either picked up by the live worker or starts a new one.
	 */
	private synchronized void playThread()
	{
		if(playThread==null || !playThread.isAlive())
		{
			playThread = new Thread(new Runnable() {
				public void run()
				{
					while(true)
					{
						synchronized(MediaPlayer.this)
						{
							if(!m_bChangedUrl)
							{
								// Clears the field only while it still refers to this thread, so a
								// newer worker is not lost.
								if(playThread == Thread.currentThread())
									playThread = null;
								return;
							}
							m_bChangedUrl = false;
						}
						// The view and URL are read outside the lock. A null or empty URL skips
						// playback and the flag is checked again.
						if(m_View != null && m_sUrl != null && m_sUrl.length() > 0)
							{
								try{
								// Exceptions are swallowed, and the loop goes back to check for
								// another request.
								native_playMedia(m_View.getMediaIndex(), m_sUrl, m_bEnableVideo, m_nBufferTime);
								}
								catch (Exception e)
								{
								}
							}
					}
				}
			});
			
			playThread.start();
		}
	}
	
	public int flush()
	{
		if(m_View!=null)
		{
			m_View.flush();
		}
		
		if(ChatRoom.getInstance() != null) {
			ChatRoom.getInstance().hideLoadingView();
			ChatRoom.getInstance().hideRoomLoadView();
			
			
		}
		
		return 0;
	}
		
	public int getVideoState()
	{
		// -2 means no view is bound; any other value comes from the native side.
		return m_View != null ?native_getState(m_View.getMediaIndex()) : -2;
	}
	public void onResumeVideo()
	{
		if(m_View != null)
			native_enableVideo(m_View.getMediaIndex(), 1);
	}
	
	/**
	 * true stops playback; false starts it again with the stored URL.
	 */
	public void pause(Boolean bResume)
	{
		if(bResume)
		{
			if(m_View!=null)
				stopPlay();
		}
		else
		{
			if(m_View!=null)
			{
				playMedia();
			}
		}
	}
	
	public void pauseAudio()
	{
		if(m_View != null)
			native_enableAudio(m_View.getMediaIndex(), 0);
	}
	
	/**
	 * Plays the stored URL again through the worker, and returns false when no view is bound.
	 */
	public boolean playMedia()
	{
		if(m_View != null)
		{
			m_bChangedUrl = true;
			playThread();
			return true;
		}
		return false;
	}
	
	/**
	 * Only binds when no view is bound yet. While a view is bound, a call changes nothing and
	 * returns false.
	 */
	public boolean playMedia(VideoView videoView, String sAddress, boolean bEnableVideo, int nBufferTime)
	{
		if(m_View==null)
		{
			m_View = videoView;
			m_sUrl = sAddress;
			this.m_bEnableVideo = bEnableVideo;
			this.m_nBufferTime = nBufferTime;

			m_bChangedUrl = true;
			playThread();
			
			return true;
		}
		
		return false;
	}
	
	public void resume()
	{
		if(m_View != null)
			native_resume(m_View.getMediaIndex());
	}
	
	public void resumeAudio()
	{
		if(m_View != null)
			native_enableAudio(m_View.getMediaIndex(), 1);
	}
	
	public void resumeVideo()
	{
		if(m_View != null)
			native_enableVideo(m_View.getMediaIndex(), 1);
	}
	
	public void setChatRoom(ChatRoom room) {
		mChatRoom = room;
	}
	
	public void setMediaAddress(String sUrl)
	{
		m_sUrl = sUrl;
	}
	
	public void setVideoView(VideoView view)
	{
		m_View = view;
	}
	
	public void stopPlay()
	{
		if(m_View != null)
			native_stop(m_View.getMediaIndex());
		
		if(playThread!=null)
		{
			// interrupt only flags the worker, because its loop never checks for interruption.
			playThread.interrupt();
			playThread = null;
		}
	}
	
	public void stopPlayVideo()
	{
		if(m_View != null)
			native_enableVideo(m_View.getMediaIndex(), 0);
	}
	
	//local api
	private native int native_getState(int iIndex);
	private native void native_enableVideo(int iIndex, int iEnable);
	private native void native_enableAudio(int iIndex, int iEnable);
	final native void native_playMedia(int iIndex, String fileName, boolean bEnableVideo, int nBufferTime);
	
	private native void native_pause(int iIndex);
	private native void native_resume(int iIndex);
	private native void native_stop(int iIndex);
	
	/**
	 * Throws NullPointerException when no view is bound.
	 */
	public int getMediaIndex()
	{
		return m_View.getMediaIndex();
	}
	
	static {
		System.loadLibrary("mrecplayer");
	}
}
