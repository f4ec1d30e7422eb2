package com.sy.app.viewutils;

/**
 * Allows complete control over the colors drawn in the tab layout. Set with
 * {@link SlidingTabLayout#setCustomTabColorizer(TabColorizer)}.
 */
public interface TabColorizer {

	/**
	 * @return return the color of the indicator used when {@code position} is
	 *         selected.
	 */
	int getIndicatorColor(int position);

}
