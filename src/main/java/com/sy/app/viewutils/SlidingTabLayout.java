/*
 * A horizontal scroll view that holds one SlidingTabStrip and fills it with one tab per page of a
 * ViewPager. setViewPager clears the strip, installs a TabPageChangeListener on the pager and
 * builds the tabs. That listener then moves the underline, scrolls the row and recolors the
 * titles, and it forwards each event to pageChangeListener. One shared TabClickListener turns tab
 * clicks into pager page changes. setTabViewResIds and setDistributeEvenly only take effect in
 * populateTabStrip, so they must be called before setViewPager.
 */
package com.sy.app.viewutils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * Gap in pixels left to the left of the selected tab when scrolling to it: 24 dp, so 48 px at
     * density 2.
     */
    private int scrollOffset;


    private boolean distributeEvenly;


    /**
     * The only child of this scroll view; it is package-visible so the click and page listeners
     * can read its children.
     */
    final SlidingTabStrip tabStrip;
    /**
     * Read by TabClickListener to switch pages; null until setViewPager is given a pager.
     */
    ViewPager viewPager;
    /**
     * Optional outside listener that receives every pager event after this layout has handled it.
     */
    ViewPager.OnPageChangeListener pageChangeListener;

    private int tabViewResId;

    private int tabTitleResId;

    /**
     * Content descriptions keyed by tab index; an index with no entry leaves that tab's
     * description unset.
     */
    private SparseArray tabContentDescriptions = new SparseArray();

    /**
     * Title views in tab order, so index i matches strip child i; setTextColor relies on this.
     */
    private ArrayList tabTitleViews = new ArrayList();

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        setHorizontalScrollBarEnabled(false);
        // Fill-viewport lets the strip stretch to the full width, which weighted even distribution
        // needs when the tabs are narrower than the view.
        setFillViewport(true);
        // The value is converted from dp to pixels once, at construction.
        scrollOffset = (int) (24 * getResources().getDisplayMetrics().density);

        tabStrip = new SlidingTabStrip(context);

        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    /**
     * Builds one tab per adapter page, using either a layout inflated from tabViewResId with its
     * title found by tabTitleResId, or the default TextView. A tab that is itself a TextView
     * serves as its own title. The pager must have an adapter.
     */
    private void populateTabStrip() {
        final PagerAdapter adapter = viewPager.getAdapter();
        final TabClickListener tabClickListener = new TabClickListener(this);

        for (int i = 0; i < adapter.getCount(); i++) {
            View tabView = null;
            TextView tabTitleView = null;

            if (tabViewResId != 0) {
                // The strip is passed as parent but not attached, so the inflated view gets
                // LinearLayout params that the even-distribution code can cast and change before
                // addView.
                tabView = LayoutInflater.from(getContext()).inflate(tabViewResId, tabStrip,
                        false);
                tabTitleView = (TextView) tabView.findViewById(tabTitleResId);
            }

            if (tabView == null) {
                tabView = createTabView(getContext());
            }

            if (tabTitleView == null && TextView.class.isInstance(tabView)) {
                tabTitleView = (TextView) tabView;
            }

            if (distributeEvenly) {
                // Width 0 with weight 1 splits the strip width equally, so four tabs each get a
                // quarter.
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) tabView.getLayoutParams();
                lp.width = 0;
                lp.weight = 1;
            }

            tabTitleView.setText(adapter.getPageTitle(i));
            // One listener is shared by all tabs; it finds the clicked tab's index by identity in
            // the strip.
            tabView.setOnClickListener(tabClickListener);
            String desc = (String) tabContentDescriptions.get(i, null);
            if (desc != null) {
                tabView.setContentDescription(desc);
            }

            tabStrip.addView(tabView);
            // Marks the pager's current page as selected at build time; after that, onPageSelected
            // keeps the flag up to date.
            if (i == viewPager.getCurrentItem()) {
                tabView.setSelected(true);
            }

            // The current tab starts with the same highlight color that setTextColor gives the
            // selected tab.
            if (i == viewPager.getCurrentItem()) {
                tabTitleView.setTextColor(Color.rgb(224, 81, 229));
            }
            // Each iteration adds exactly one title, so the list stays aligned with the strip
            // children.
            tabTitleViews.add(tabTitleView);
        }
    }

    /**
     * Scrolls so the tab sits scrollOffset from the left edge, plus positionOffset pixels during a
     * swipe. The first tab at rest is not offset, so it stays flush left. Example: left 300,
     * offset 40, scrollOffset 48 gives 292. An index out of range is ignored.
     */
    final void scrollToTab(int tabIndex, int positionOffset) {
        final int tabStripChildCount = tabStrip.getChildCount();
        if (tabStripChildCount == 0 || tabIndex < 0 || tabIndex >= tabStripChildCount) {
            return;
        }

        View selectedChild = tabStrip.getChildAt(tabIndex);
        if (selectedChild != null) {
            int targetScrollX = selectedChild.getLeft() + positionOffset;

            if (tabIndex > 0 || positionOffset > 0) {
                targetScrollX -= scrollOffset;
            }

            scrollTo(targetScrollX, 0);
        }
    }

    /**
     * Default tab: a centered, bold, single-line, all-caps 12 sp label with the theme's selectable
     * background. It uses wrap-content LinearLayout params, so even distribution can rewrite them.
     */
    protected TextView createTabView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        textView.setTypeface(Typeface.DEFAULT_BOLD);
        textView.setSingleLine();
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TypedValue outValue = new TypedValue();
        getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground,
                outValue, true);
        textView.setBackgroundResource(outValue.resourceId);
        textView.setAllCaps(true);
        return textView;
    }

    public void setTabViewResIds(int tabViewId, int tabTitleId) {
        tabViewResId = tabViewId;
        tabTitleResId = tabTitleId;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (viewPager != null) {
            scrollToTab(viewPager.getCurrentItem(), 0);
        }
    }

    /**
     * A custom colorizer overrides the strip's default colors until setSelectedIndicatorColors is
     * called.
     */
    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        tabStrip.setCustomTabColorizer(tabColorizer);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    public void setSelectedIndicatorColors(int... colors) {
        tabStrip.setSelectedIndicatorColors(colors);
    }


    /**
     * Highlights the title at position and paints every other title black; a position outside the
     * list leaves all of them black.
     */
    public void setTextColor(int position) {
        for (int i = 0; i < tabTitleViews.size(); i++) {
            if (i == position) {
                ((TextView) tabTitleViews.get(i)).setTextColor(Color.rgb(224, 81, 229));
            } else {
                ((TextView) tabTitleViews.get(i)).setTextColor(Color.rgb(0, 0, 0));
            }
        }
    }

    /**
     * Clears the strip and the title list first, so calling this again does not pile up tabs. A
     * null pager leaves the strip empty. Replaces any listener already set on the pager.
     */
    public void setViewPager(ViewPager viewPager) {
        tabStrip.removeAllViews();
        tabTitleViews.clear();

        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.setOnPageChangeListener(new TabPageChangeListener(this));
            populateTabStrip();
        }
    }

}
