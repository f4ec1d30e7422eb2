/*
 * Holds the three child slots and the price text of one gift row for reuse.
 */
package com.sy.app.account;

import android.view.View;
import android.widget.TextView;

class GiftViewHolder{
	public View child1View;
	public View child2View;
	public View child3View;
	public TextView priceText;
}
