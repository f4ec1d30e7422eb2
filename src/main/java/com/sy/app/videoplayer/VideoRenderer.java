package com.sy.app.videoplayer;

import android.opengl.GLES20;
import android.opengl.GLSurfaceView;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * Draws the frames of one VideoView. The player library decodes no pictures here (its stand-in
 * keeps only the play state), so every frame is the surface cleared: black for an opaque view and
 * fully transparent for a translucent one, which lies over the window. The media index tells which
 * player the view shows; after uninit nothing more is drawn.
 */
public class VideoRenderer implements GLSurfaceView.Renderer {

	private final boolean bTranclucent;
	private volatile int mediaIndex = -1;
	private volatile boolean circle;
	private volatile boolean released;

	public VideoRenderer(boolean bTranclucent) {
		this.bTranclucent = bTranclucent;
	}

	/**
	 * A circular frame is asked for, as the small preview cells use; with no picture to mask the
	 * flag is only kept.
	 */
	public void enableCircle(boolean enable) {
		circle = enable;
	}

	public int getMediaIndex() {
		return mediaIndex;
	}

	public void setMediaIndex(int index) {
		mediaIndex = index;
	}

	public void uninit() {
		released = true;
		mediaIndex = -1;
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		if (bTranclucent) {
			GLES20.glClearColor(0f, 0f, 0f, 0f);
		} else {
			GLES20.glClearColor(0f, 0f, 0f, 1f);
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		GLES20.glViewport(0, 0, width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		if (released) {
			return;
		}
		GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
	}
}
