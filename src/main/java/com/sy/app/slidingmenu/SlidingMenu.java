package com.sy.app.slidingmenu;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import java.util.ArrayList;

/**
 * The home screen's sliding frame: a left menu and a right (secondary) menu lie behind the content
 * view. Opening a menu slides the content aside, leaving the behind offset of it on screen, and
 * showContent slides it back. A horizontal swipe on the content opens the menu on the side it
 * uncovers, or closes an open one; a tap on the uncovered content edge also closes it. Ignored
 * views keep their touches.
 */
public class SlidingMenu extends FrameLayout {

	public static final int LEFT = 0;
	public static final int RIGHT = 1;
	public static final int LEFT_RIGHT = 2;

	public static final int TOUCHMODE_MARGIN = 0;
	public static final int TOUCHMODE_FULLSCREEN = 1;
	public static final int TOUCHMODE_NONE = 2;

	private static final int ANIMATION_TIME = 250;
	/** Width in dp of the content edge where a margin-mode swipe may start. */
	private static final int MARGIN_DP = 48;

	public interface OnOpenListener {
		void onOpen();
	}

	private final FrameLayout menuFrame;
	private final FrameLayout secondaryMenuFrame;
	private final FrameLayout contentFrame;
	private final ArrayList<View> ignoredViews = new ArrayList<View>();
	private final int touchSlop;

	private int mode = LEFT;
	private int touchModeAbove = TOUCHMODE_MARGIN;
	private int behindOffset;
	private int shadowWidth;
	private Drawable shadowDrawable;
	private Drawable secondaryShadowDrawable;
	private OnOpenListener onOpenListener;

	/** -1 with the left menu open, 1 with the right one open, 0 with the content shown. */
	private int openSide = 0;
	private float downX;
	private float downY;
	private float downTranslation;
	private boolean dragging;
	private boolean ignoreGesture;

	public SlidingMenu(Context context) {
		super(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		menuFrame = new FrameLayout(context);
		secondaryMenuFrame = new FrameLayout(context);
		contentFrame = new FrameLayout(context);
		addView(menuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(secondaryMenuFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		addView(contentFrame, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		menuFrame.setVisibility(INVISIBLE);
		secondaryMenuFrame.setVisibility(INVISIBLE);
		setWillNotDraw(false);
	}

	/** Puts view in the content frame, replacing what was there. */
	public void setContent(View view) {
		contentFrame.removeAllViews();
		contentFrame.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setMenu(View view) {
		menuFrame.removeAllViews();
		menuFrame.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	}

	public void setSecondaryMenu(int layoutRes) {
		secondaryMenuFrame.removeAllViews();
		LayoutInflater.from(getContext()).inflate(layoutRes, secondaryMenuFrame, true);
	}

	/** LEFT, RIGHT or LEFT_RIGHT: which menus may be opened. */
	public void setMode(int mode) {
		this.mode = mode;
	}

	public void setTouchModeAbove(int touchModeAbove) {
		this.touchModeAbove = touchModeAbove;
	}

	public void setBehindOffsetRes(int resId) {
		behindOffset = getResources().getDimensionPixelSize(resId);
		requestLayout();
	}

	public void setShadowWidth(int width) {
		shadowWidth = width;
		invalidate();
	}

	public void setShadowWidthRes(int resId) {
		setShadowWidth(getResources().getDimensionPixelSize(resId));
	}

	public void setShadowDrawable(int resId) {
		shadowDrawable = getResources().getDrawable(resId);
		invalidate();
	}

	public void setSecondaryShadowDrawable(int resId) {
		secondaryShadowDrawable = getResources().getDrawable(resId);
		invalidate();
	}

	public void setOnOpenListener(OnOpenListener listener) {
		onOpenListener = listener;
	}

	/** Touches that start on view are left to it and never move the content. */
	public void addIgnoredView(View view) {
		ignoredViews.add(view);
	}

	public boolean isMenuShowing() {
		return openSide != 0;
	}

	public void showMenu() {
		open(-1);
	}

	public void showSecondaryMenu() {
		open(1);
	}

	public void showContent() {
		openSide = 0;
		slideTo(0);
	}

	private boolean sideAllowed(int side) {
		return side < 0 ? mode != RIGHT : mode != LEFT;
	}

	/** side -1 opens the left menu and 1 the right menu, when the mode has that side. */
	private void open(int side) {
		if (!sideAllowed(side))
			return;
		boolean wasOpen = openSide == side;
		openSide = side;
		menuFrame.setVisibility(side < 0 ? VISIBLE : INVISIBLE);
		secondaryMenuFrame.setVisibility(side > 0 ? VISIBLE : INVISIBLE);
		slideTo(-side * menuWidth());
		if (!wasOpen && side < 0 && onOpenListener != null)
			onOpenListener.onOpen();
	}

	private int menuWidth() {
		return Math.max(0, getWidth() - behindOffset);
	}

	private void slideTo(final float x) {
		contentFrame.animate().cancel();
		contentFrame.animate().translationX(x).setDuration(ANIMATION_TIME).withEndAction(new Runnable() {
			public void run() {
				if (openSide == 0) {
					menuFrame.setVisibility(INVISIBLE);
					secondaryMenuFrame.setVisibility(INVISIBLE);
				}
			}
		}).start();
		invalidate();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int width = right - left;
		int menuWidth = Math.max(0, width - behindOffset);
		menuFrame.layout(0, 0, menuWidth, bottom - top);
		secondaryMenuFrame.layout(width - menuWidth, 0, width, bottom - top);
		if (changed && openSide != 0) {
			contentFrame.animate().cancel();
			contentFrame.setTranslationX(-openSide * menuWidth);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int menuWidth = Math.max(0, getMeasuredWidth() - behindOffset);
		int heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		int widthSpec = MeasureSpec.makeMeasureSpec(menuWidth, MeasureSpec.EXACTLY);
		menuFrame.measure(widthSpec, heightSpec);
		secondaryMenuFrame.measure(widthSpec, heightSpec);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		int x = (int) (contentFrame.getLeft() + contentFrame.getTranslationX());
		if (shadowWidth <= 0)
			return;
		if (x > 0 && shadowDrawable != null) {
			shadowDrawable.setBounds(x - shadowWidth, 0, x, getHeight());
			shadowDrawable.draw(canvas);
		} else if (x < 0 && secondaryShadowDrawable != null) {
			int edge = x + contentFrame.getWidth();
			secondaryShadowDrawable.setBounds(edge, 0, edge + shadowWidth, getHeight());
			secondaryShadowDrawable.draw(canvas);
		}
	}

	private boolean isOnIgnoredView(MotionEvent ev) {
		Rect rect = new Rect();
		for (View v : ignoredViews) {
			if (v != null && v.isShown() && v.getGlobalVisibleRect(rect)
					&& rect.contains((int) ev.getRawX(), (int) ev.getRawY()))
				return true;
		}
		return false;
	}

	/** True when a gesture starting at x (in this view) may move the content. */
	private boolean canStartDrag(float x) {
		if (openSide != 0) {
			float contentLeft = contentFrame.getLeft() + contentFrame.getTranslationX();
			return x >= contentLeft && x <= contentLeft + contentFrame.getWidth();
		}
		if (touchModeAbove == TOUCHMODE_NONE)
			return false;
		if (touchModeAbove == TOUCHMODE_MARGIN) {
			float margin = MARGIN_DP * getResources().getDisplayMetrics().density;
			return x <= margin || x >= getWidth() - margin;
		}
		return true;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			downTranslation = contentFrame.getTranslationX();
			dragging = false;
			ignoreGesture = isOnIgnoredView(ev) || !canStartDrag(downX);
			// A tap on the uncovered content edge belongs to the menu frame, not to the content.
			return !ignoreGesture && openSide != 0;
		case MotionEvent.ACTION_MOVE:
			if (ignoreGesture)
				return false;
			float dx = ev.getX() - downX;
			float dy = ev.getY() - downY;
			if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
				dragging = true;
				return true;
			}
			return false;
		default:
			return false;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (ignoreGesture)
			return false;
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			return true;
		case MotionEvent.ACTION_MOVE: {
			float dx = ev.getX() - downX;
			if (!dragging && Math.abs(dx) > touchSlop)
				dragging = true;
			if (dragging) {
				float x = downTranslation + dx;
				int width = menuWidth();
				float min = sideAllowed(1) ? -width : 0;
				float max = sideAllowed(-1) ? width : 0;
				x = Math.max(min, Math.min(max, x));
				contentFrame.animate().cancel();
				contentFrame.setTranslationX(x);
				menuFrame.setVisibility(x > 0 ? VISIBLE : INVISIBLE);
				secondaryMenuFrame.setVisibility(x < 0 ? VISIBLE : INVISIBLE);
				invalidate();
			}
			return true;
		}
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL: {
			float x = contentFrame.getTranslationX();
			int half = menuWidth() / 2;
			if (!dragging || Math.abs(x) < half) {
				if (openSide != 0 || x != 0)
					showContent();
			} else if (x > 0) {
				open(-1);
			} else {
				open(1);
			}
			dragging = false;
			return true;
		}
		default:
			return true;
		}
	}
}
