package com.sy.app.room.gift;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

/**
 * A transparent GL strip over the room that scrolls queued items from right to left. Items are
 * handed to the renderer on the GL thread; the strip draws continuously from the first item on.
 */
public class MarqueeView extends GLSurfaceView implements MarqueeViewHandle {
	/** size of the strip in pixels, read by the items when they build their quads */
	static float width;
	public static float height;

	private MarqueeSurfaceView renderer;

	public MarqueeView(Context context) {
		super(context);
	}

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * type is the kind of strip; every kind scrolls through the announcement renderer, the one
	 * renderer the room has.
	 */
	public void init(int type) {
		AnnouncementMarqueeAwardView announcementRenderer = new AnnouncementMarqueeAwardView(getContext());
		announcementRenderer.setMarqueeHandler(this);
		renderer = announcementRenderer;
		setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
		setZOrderOnTop(true);
		setRenderer(announcementRenderer);
		setRenderMode(RENDERMODE_WHEN_DIRTY);
	}

	public void appendItem(final MarqueeItem item) {
		queueEvent(() -> renderer.appendItem(item));
	}

	@Override
	public void onMarqueeStart() {
		setRenderMode(RENDERMODE_CONTINUOUSLY);
	}

	/**
	 * Empties the queue and stops drawing.
	 */
	public void destroy() {
		queueEvent(() -> renderer.clear());
		onPause();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		width = w;
		height = h;
	}
}
