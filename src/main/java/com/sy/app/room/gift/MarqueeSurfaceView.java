package com.sy.app.room.gift;

/**
 * A renderer that scrolls queued marquee items across a GL surface.
 */
public interface MarqueeSurfaceView {
	void appendItem(MarqueeItem item);

	void clear();

	void setMarqueeHandler(MarqueeViewHandle handler);
}
