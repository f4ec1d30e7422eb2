/*
 * Holds one item row's thumbnail, icon and badge images, name and price texts, and root view.
 */
package com.sy.app.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class ItemViewHolder {
	public ImageView	thumbImage;
	public ImageView	iconImage;
	public ImageView	badgeImage;
	public TextView		nameText;
	public TextView		priceText;
	public View			rootView;
}
