/*
 * Renders a queue of announcement items with OpenGL ES, scrolling each one leftward across the
 * surface from the right edge. appendItem queues and sorts items, then tells the handler from
 * setMarqueeHandler to start, so that handler must be set first. Queued elements must be
 * ImportantMsg.AnnouncementItem and comparable with one another, because they are sorted and cast.
 * onDrawFrame moves the current item each frame and switches to the next queued one only after a
 * full pass; clear empties everything and resets the counters.
 */
package com.sy.app.room.gift;

import android.annotation.SuppressLint;
import android.content.Context;
import android.opengl.GLSurfaceView;

import com.sy.app.common.ScreenMetrics;

import java.util.ArrayList;
import java.util.Collections;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * 中奖公告跑马灯
 * 
 */
public class AnnouncementMarqueeAwardView implements GLSurfaceView.Renderer,
		MarqueeSurfaceView {
	/**
	 * Counts completed passes of the current item; a queued item replaces it only once this is
	 * above zero.
	 */
	private int times; // 执行次数
	private ArrayList marqueeArray;

	private int width = ScreenMetrics.screenWidth; // 屏幕宽度

	/** 当前条目滚动的结束位置 */
	private float oglEndX;
	private static float alpha = 0f;

	private ImportantMsg.AnnouncementItem marqueeItem;

	private MarqueeViewHandle handler;

	private float offsetX = 1.0f;

	public AnnouncementMarqueeAwardView(Context c) {
		marqueeArray = new ArrayList();
		if (width == 0) {
			width = c.getResources().getDisplayMetrics().widthPixels;
		}
	}

	/**
	 * 队列中插入新的滚动公告
	 */
	@Override
	public final void appendItem(MarqueeItem item) {
		marqueeArray.add(item);
		Collections.sort(marqueeArray);// 排序队列
		this.handler.onMarqueeStart();
	}

	/**
	 * 重置当前显示条目
	 */
	public final void resetCurrentItem() {
		if (marqueeItem != null) {
			marqueeItem.initOGStateFlag();
		}
	}

	/**
	 * 清空所有队列公告
	 */
	@Override
	public final void clear() {
		if (marqueeItem != null) {
			marqueeItem.initOGStateFlag();
		}
		marqueeItem = null;
		oglEndX = -1;
		offsetX = 1.0f;
		times = 0;
		marqueeArray.clear();
	}

	/**
	 * 读取队列中的下一条目，如果无条目 返回null
	 * 
	 * @return
	 */
	private ImportantMsg.AnnouncementItem getNextItem() {
		offsetX = 1.0f;
		times = 0;
		ImportantMsg.AnnouncementItem item = null;
		if (marqueeArray.size() > 0) {
			item = (ImportantMsg.AnnouncementItem) marqueeArray.get(0);// 读取队列
			// End position in units of half the surface width: the item's width divided by half
			// the width, placed past the left edge at -1. With a 1080-pixel width the divisor is
			// 540.
			oglEndX = -item.getWidth() / (width / 2) - 1.0f;// 设置结束位置
			// 移除队列
			marqueeArray.remove(0);
		}

		return item;
	}

	@SuppressLint("WrongCall")
	@Override
	public void onDrawFrame(GL10 gl) {

		if (marqueeArray.size() > 0 || marqueeItem != null) {
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
			gl.glLoadIdentity();
			gl.glClearColor(0.0f, 0.0f, 0.0f, alpha);

			// 取出元素
			if (marqueeArray.size() > 0) {
				// The current item keeps looping while nothing is queued, and is replaced only
				// after finishing at least one pass.
				if (marqueeItem == null || times > 0) {
					marqueeItem = getNextItem();
				}
			}

			if (marqueeItem != null) {
				// 从屏幕右边进入
				gl.glTranslatef(offsetX, 0, 0);
				// At 0.006 per frame, moving from 1.0 to -1.0 alone takes about 334 frames, before
				// the item's own width is added to the distance.
				offsetX -= 0.006f;
				marqueeItem.draw(gl);
				// 设置结束位置
				oglEndX = -marqueeItem.getWidth() / (width / 2) - 1.0f;
				// 完全移出左边后,重新从右边进入
				if (offsetX < oglEndX) {
					times++;
					offsetX = 1.0f;
				}

			}

		} else {
			gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
			gl.glLoadIdentity();
			gl.glClearColor(0, 0, 0, 0);
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {

		// Stores the surface width, so later end positions are measured against it instead of the
		// screen width.
		this.width = width;
		gl.glOrthof(-width / 2, width / 2, -height / 2, height / 2, 1, -1);
		gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		if (marqueeItem != null) {
			marqueeItem.initOGStateFlag();
		}
	}

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		gl.glDisable(GL10.GL_DITHER);
		// Hint for fast perspective correction.
		gl.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);
		gl.glClearColor(0, 0, 0, alpha);
		gl.glShadeModel(GL10.GL_SMOOTH);
		gl.glPixelStorei(GL10.GL_UNPACK_ALIGNMENT, 2);
		gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
	}

	public final void onUpdate(MarqueeItem item, float interpolat) {
		if (marqueeItem != null) {
			oglEndX = -marqueeItem.getWidth() / (width / 2) - 1.0f;// 设置结束位置
		}
	}

	@Override
	public final void setMarqueeHandler(MarqueeViewHandle handler) {
		this.handler = handler;

	}
}
