package com.sy.app.room.gift;

/**
 * Told by a marquee renderer when an item has been queued, so its view starts drawing.
 */
public interface MarqueeViewHandle {
	void onMarqueeStart();
}
