package com.sy.app.room.loadslide;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 翻页View: shows pages with the current ITurnPage style. Each setBitmaps runs one page turn on a
 * drawing thread; turns run one after the other, and the last pages are drawn again when the
 * surface is (re)created.
 */
public class TurnPageView extends SurfaceView implements SurfaceHolder.Callback {
	private ITurnPage turnPage;
	private Bitmap[] bitmaps;
	private boolean surfaceReady;
	private Thread drawThread;

	public TurnPageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		getHolder().addCallback(this);
	}

	public void setTurnPageStyle(ITurnPage style) {
		if (turnPage != null) {
			turnPage.onDestory();
		}
		turnPage = style;
		if (turnPage != null) {
			turnPage.onCreate();
		}
	}

	public void setBitmaps(Bitmap[] pages) {
		bitmaps = pages;
		startTurnPage();
	}

	private synchronized void startTurnPage() {
		if (!surfaceReady || turnPage == null || bitmaps == null) {
			return;
		}
		final ITurnPage style = turnPage;
		final Bitmap[] pages = bitmaps;
		final int width = getWidth();
		final int height = getHeight();
		final SurfaceHolder holder = getHolder();
		final Thread previous = drawThread;
		drawThread = new Thread(() -> {
			if (previous != null) {
				try {
					previous.join();
				} catch (InterruptedException e) {
					return;
				}
			}
			style.onTurnPageDraw(holder, pages, width, height);
		});
		drawThread.start();
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		synchronized (this) {
			surfaceReady = true;
		}
		startTurnPage();
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		Thread running;
		synchronized (this) {
			surfaceReady = false;
			running = drawThread;
			drawThread = null;
		}
		// The drawing thread must be done with the surface before it goes away.
		if (running != null) {
			try {
				running.join();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
		}
	}
}
