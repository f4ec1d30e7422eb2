/*
 * Draws one bar, a page's width wide, at the pager's current page plus its scroll offset, so the
 * bar slides between pages as the pager scrolls. The pager calls back into this view as its
 * page-change listener, and each callback is also passed on to the optional listener. When fades
 * is on, movement cancels any pending fade and sets full alpha, and coming to rest schedules
 * fadeRunnable after FADE_DELAY.
 */
package com.sy.app.viewutils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.sy.app.utils.TTPageIndicator;

/**
 * A line under the current page of a ViewPager that follows the pager while it scrolls. When it
 * fades, the line fades out after the pager comes to rest and comes back while it is dragged.
 */
public class UnderlinePageIndicator extends View implements TTPageIndicator {

	private static final int FADE_FRAME_MS = 30;
	private static final int FADE_DELAY = 300;
	private static final int FADE_LENGTH = 400;

	final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	boolean fades = true;
	/**
	 * Alpha removed per fade frame: 400 / 30 = 13 frames, and 255 / 13 = 19 per frame.
	 */
	int fadeStep = 0xFF / (FADE_LENGTH / FADE_FRAME_MS);
	final Runnable fadeRunnable = new FadeOutRunnable(this);

	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener listener;
	private int scrollState;
	private int currentPage;
	private float positionOffset;

	public UnderlinePageIndicator(Context context) {
		this(context, null);
	}

	public UnderlinePageIndicator(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public UnderlinePageIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		paint.setColor(0xffe050e5);
	}

	public void setFades(boolean fades) {
		if (fades != this.fades) {
			this.fades = fades;
			if (fades) {
				// Turning fades on starts fading at once.
				post(fadeRunnable);
			} else {
				removeCallbacks(fadeRunnable);
				// Turning fades off cancels a pending fade and restores full opacity.
				paint.setAlpha(0xFF);
				invalidate();
			}
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewPager == null) {
			return;
		}
		PagerAdapter adapter = viewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		if (count == 0) {
			return;
		}
		// If the adapter shrank below the stored page, the pager jumps to the last page;
		// setCurrentItem invalidates, so the bar is drawn on the next pass.
		if (currentPage >= count) {
			setCurrentItem(count - 1);
			return;
		}
		int paddingLeft = getPaddingLeft();
		// Example: width 300, no padding, 3 pages gives pageWidth 100; on page 1 at offset 0.5,
		// left is 150 and the bar spans 150 to 250.
		float pageWidth = (getWidth() - paddingLeft - getPaddingRight()) / (1f * count);
		float left = paddingLeft + pageWidth * (currentPage + positionOffset);
		canvas.drawRect(left, getPaddingTop(), left + pageWidth,
				getHeight() - getPaddingBottom(), paint);
	}

	@Override
	public void setViewPager(ViewPager view) {
		if (viewPager == view) {
			return;
		}
		if (viewPager != null) {
			// Unhooks from the old pager so it no longer moves this bar.
			viewPager.removeOnPageChangeListener(this);
		}
		viewPager = view;
		if (viewPager != null) {
			viewPager.addOnPageChangeListener(this);
			currentPage = viewPager.getCurrentItem();
		}
		invalidate();
		post(new RedrawRunnable(this));
	}

	@Override
	public void setViewPager(ViewPager view, int initialPosition) {
		setViewPager(view);
		setCurrentItem(initialPosition);
	}

	@Override
	public void setCurrentItem(int item) {
		if (viewPager == null) {
			// Calls need a bound pager, since the item is set on it.
			throw new IllegalStateException("ViewPager has not been bound.");
		}
		viewPager.setCurrentItem(item);
		currentPage = item;
		invalidate();
	}

	@Override
	public void notifyDataSetChanged() {
		invalidate();
	}

	@Override
	public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
		this.listener = listener;
	}

	@Override
	public void onPageScrollStateChanged(int state) {
		scrollState = state;
		if (listener != null) {
			listener.onPageScrollStateChanged(state);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		currentPage = position;
		this.positionOffset = positionOffset;
		if (fades) {
			// Any pixel offset means the pager is moving: a pending fade is cancelled and the bar
			// is shown in full.
			if (positionOffsetPixels > 0) {
				removeCallbacks(fadeRunnable);
				paint.setAlpha(0xFF);
			} else if (scrollState != ViewPager.SCROLL_STATE_DRAGGING) {
				postDelayed(fadeRunnable, FADE_DELAY);
			}
		}
		invalidate();
		if (listener != null) {
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Page and offset are set here only while idle; during a scroll onPageScrolled already
		// sets them.
		if (scrollState == ViewPager.SCROLL_STATE_IDLE) {
			currentPage = position;
			positionOffset = 0;
			invalidate();
			// Runs the fade runnable directly on this thread instead of posting it.
			fadeRunnable.run();
		}
		if (listener != null) {
			listener.onPageSelected(position);
		}
	}
}
