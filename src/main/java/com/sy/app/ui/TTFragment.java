package com.sy.app.ui;

/**
 * A catalog page of the home screen. TTMainActivity hands the chosen city to the current page and
 * asks it to reload.
 */
public interface TTFragment {
	/**
	 * 0 stands for all cities.
	 */
	public void setCityId(int cityId);

	public void onRefreshAll();
}
