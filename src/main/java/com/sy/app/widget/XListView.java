/*
 * Header height is the only pull state: each touch move adds the finger's travel divided by
 * PULL_RATIO to headerContent's height, and the release that follows either starts a refresh,
 * which holds the header open at refreshDistance, or closes it to zero. The refreshing and loading
 * flags block touch pulls and new loads until stopRefresh or stopLoadMore clears them. The list is
 * its own scroll listener, which is how auto load sees it come to rest.
 */
package com.sy.app.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

/**
 * A ListView with pull-down refresh (a header above the first row) and load more (a footer
 * below the last row). The listener is told onRefresh when the header is pulled down far enough
 * and let go, and onLoadMore when the footer is tapped or, with auto load, when the list comes
 * to rest on its last row. stopRefresh and stopLoadMore end those states.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

	public interface IXListViewListener {
		public void onRefresh();

		public void onLoadMore();
	}

	private static final String HINT_PULL = "下拉刷新";
	private static final String HINT_RELEASE = "松开刷新数据";
	private static final String HINT_LOADING = "正在加载...";
	private static final String HINT_MORE = "查看更多";

	/** Pull in dp past which letting go refreshes. */
	private static final int REFRESH_DISTANCE = 60;
	/** The header moves this much slower than the finger. */
	private static final float PULL_RATIO = 1.8f;

	private IXListViewListener listener;

	private LinearLayout headerView;
	private LinearLayout headerContent;
	private TextView headerHint;
	private TextView headerTime;
	private LinearLayout footerView;
	private TextView footerHint;

	private boolean refreshEnabled = true;
	private boolean refreshing;
	private boolean loadEnabled;
	private boolean autoLoad;
	private boolean loading;
	private boolean footerAdded;

	private int headerHeight;
	private float lastY = -1;
	private int refreshDistance;

	public XListView(Context context) {
		super(context);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public XListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// Converts 60 dp to pixels: at density 2.0 refreshDistance is 120 px.
		refreshDistance = (int) (REFRESH_DISTANCE * context.getResources().getDisplayMetrics().density);

		headerView = new LinearLayout(context);
		headerContent = new LinearLayout(context);
		headerContent.setOrientation(LinearLayout.VERTICAL);
		headerContent.setGravity(Gravity.CENTER);
		headerHint = new TextView(context);
		headerHint.setText(HINT_PULL);
		headerHint.setGravity(Gravity.CENTER);
		headerTime = new TextView(context);
		headerTime.setGravity(Gravity.CENTER);
		headerTime.setVisibility(View.GONE);
		headerContent.addView(headerHint);
		headerContent.addView(headerTime);
		// headerContent starts at height 0, so the header takes no space until pulled.
		headerView.addView(headerContent, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, 0));
		// Added as a header row that cannot be selected, at position 0.
		addHeaderView(headerView, null, false);

		footerView = new LinearLayout(context);
		footerHint = new TextView(context);
		footerHint.setText(HINT_MORE);
		footerHint.setGravity(Gravity.CENTER);
		// Example: at density 2.0 the footer text gets 30 px above and below.
		int padding = refreshDistance / 4;
		footerHint.setPadding(0, padding, 0, padding);
		footerHint.setVisibility(View.GONE);
		footerHint.setOnClickListener(v -> startLoadMore());
		footerView.addView(footerHint, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

		// Registering through super makes onScrollStateChanged below receive this list's own
		// scroll states.
		super.setOnScrollListener(this);
	}

	public void setXListViewListener(IXListViewListener listener) {
		this.listener = listener;
	}

	public void setPullRefreshEnable(boolean enable) {
		refreshEnabled = enable;
		// During a refresh the header stays open; stopRefresh closes it later.
		if (!enable && !refreshing) {
			setHeaderHeight(0);
		}
	}

	/**
	 * enable shows the load-more footer; autoLoad also loads more when the list comes to rest on
	 * its last row.
	 */
	public void setPullLoadEnable(boolean enable, boolean autoLoad) {
		loadEnabled = enable;
		this.autoLoad = autoLoad;
		// footerAdded keeps the footer from being added twice when this is called again.
		if (enable && !footerAdded) {
			addFooterView(footerView, null, false);
			footerAdded = true;
		}
		// Disabling drops a load in progress, so a later stopLoadMore does nothing.
		if (!enable) {
			loading = false;
		}
		footerHint.setText(loading ? HINT_LOADING : HINT_MORE);
		footerHint.setVisibility(enable ? View.VISIBLE : View.GONE);
	}

	public void stopRefresh() {
		if (refreshing) {
			refreshing = false;
			headerHint.setText(HINT_PULL);
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (loading) {
			loading = false;
			footerHint.setText(HINT_MORE);
		}
	}

	public void setRefreshTime(String time) {
		headerTime.setText(time);
		headerTime.setVisibility(time == null || time.length() == 0 ? View.GONE : View.VISIBLE);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// A move with no down before it, such as after the reset in default, starts from this
			// point with a delta of 0.
			if (lastY == -1) {
				lastY = ev.getRawY();
			}
			float deltaY = ev.getRawY() - lastY;
			lastY = ev.getRawY();
			// Pulls act only at the top of the list; with the header closed only downward moves
			// open it, and once open upward moves shrink it.
			if (refreshEnabled && !refreshing && getFirstVisiblePosition() == 0
					&& (headerHeight > 0 || deltaY > 0)) {
				// Example: a 90 px downward move adds 90 / 1.8 = 50 px; setHeaderHeight stops it
				// at 0.
				setHeaderHeight((int) (headerHeight + deltaY / PULL_RATIO));
				headerHint.setText(headerHeight > refreshDistance ? HINT_RELEASE : HINT_PULL);
				// Keeps the list at its top while the header grows; returning true keeps the move
				// from also scrolling the list.
				setSelection(0);
				return true;
			}
			break;
		// Up, cancel and any other action end the gesture.
		default:
			lastY = -1;
			if (refreshEnabled && !refreshing && headerHeight > 0) {
				// Past refreshDistance the release starts a refresh; otherwise the header closes.
				if (headerHeight > refreshDistance) {
					startRefresh();
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// getCount counts the header and, once added, the footer, so with the footer added it must
		// be the last row in view.
		if (scrollState == SCROLL_STATE_IDLE && autoLoad
				&& getLastVisiblePosition() == getCount() - 1) {
			startLoadMore();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
	}

	private void startRefresh() {
		refreshing = true;
		headerHint.setText(HINT_LOADING);
		setHeaderHeight(refreshDistance);
		if (listener != null) {
			listener.onRefresh();
		}
	}

	private void startLoadMore() {
		// Blocks a second load, a load during a refresh, a disabled footer and a missing listener;
		// footer taps pass through here too.
		if (!loadEnabled || loading || refreshing || listener == null) {
			return;
		}
		loading = true;
		footerHint.setText(HINT_LOADING);
		listener.onLoadMore();
	}

	private void setHeaderHeight(int height) {
		// Negative heights become 0; the params are changed and set again so the header is laid
		// out anew.
		headerHeight = Math.max(height, 0);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headerContent.getLayoutParams();
		params.height = headerHeight;
		headerContent.setLayoutParams(params);
	}
}
