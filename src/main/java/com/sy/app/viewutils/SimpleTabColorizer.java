/*
 * Maps tab positions to indicator colors by cycling through a fixed color array.
 */
package com.sy.app.viewutils;

class SimpleTabColorizer implements TabColorizer {

	private int[] colors;

	@Override
	public final int getIndicatorColor(int position) {
		// Needs at least one color; with three colors, position 4 gives colors[1].
		return colors[position % colors.length];
	}

	void setColors(int... colors) {
		this.colors = colors;
	}

}
