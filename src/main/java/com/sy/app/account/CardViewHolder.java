/*
 * Holds the views of one card grid cell so that a recycled cell skips findViewById.
 */
package com.sy.app.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

class CardViewHolder{
	public TextView nameText;
	public TextView buttonText;
	public ImageView photoImage;
	public ImageView activitiesImage;
	public View itemRoot;
}
