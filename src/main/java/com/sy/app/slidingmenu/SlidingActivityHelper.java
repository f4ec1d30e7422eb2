package com.sy.app.slidingmenu;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;

/**
 * Joins an activity to its SlidingMenu: the activity's layout becomes the menu's content, the
 * behind view its left menu, and the back key first closes an open menu.
 */
public class SlidingActivityHelper {

	private final SlidingMenu slidingMenu;

	public SlidingActivityHelper(Activity activity) {
		slidingMenu = new SlidingMenu(activity);
	}

	public SlidingMenu getSlidingMenu() {
		return slidingMenu;
	}

	public void setContentView(View view) {
		slidingMenu.setContent(view);
	}

	public void setBehindContentView(View view) {
		slidingMenu.setMenu(view);
	}

	/**
	 * Back with a menu open shows the content and consumes the key; anything else is left to the
	 * activity.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && slidingMenu.isMenuShowing()) {
			slidingMenu.showContent();
			return true;
		}
		return false;
	}
}
