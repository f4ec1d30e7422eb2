package com.sy.app.ui.base;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.sy.app.slidingmenu.SlidingActivityHelper;
import com.sy.app.slidingmenu.SlidingMenu;

/**
 * A FragmentActivity whose window holds a SlidingMenu: setContentView fills the content above,
 * setBehindContentView the left menu. Every view of content and menus is found by findViewById.
 */
public class ESBaseSlidingFragmentActivity extends FragmentActivity {

	protected SlidingActivityHelper slidingHelper;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		slidingHelper = new SlidingActivityHelper(this);
		super.setContentView(slidingHelper.getSlidingMenu());
	}

	@Override
	public void setContentView(int layoutResID) {
		setContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	@Override
	public void setContentView(View view) {
		slidingHelper.setContentView(view);
	}

	public void setBehindContentView(int layoutResID) {
		slidingHelper.setBehindContentView(getLayoutInflater().inflate(layoutResID, null));
	}

	public SlidingMenu getSlidingMenu() {
		return slidingHelper.getSlidingMenu();
	}

	public void showMenu() {
		getSlidingMenu().showMenu();
	}

	public void showSecondaryMenu() {
		getSlidingMenu().showSecondaryMenu();
	}

	public void showContent() {
		getSlidingMenu().showContent();
	}
}
