package com.sy.app.room;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The two tab titles over the song screen's pages: the song list (0) and the ordered songs (1).
 * The selected title is highlighted.
 */
public class ESSongTabLayout extends LinearLayout {

	private final int tabTextSelectedColor = Color.parseColor("#e050e5");
	private final int tabTextColor = Color.rgb(142, 143, 143);

	public ESSongTabLayout(Context context) {
		super(context);
	}

	public ESSongTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Tags each title with its page index, which the screen's onTabClick reads.
	 */
	public void init() {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setTag(i);
		}
	}

	public void setTab(int tab) {
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child instanceof TextView) {
				((TextView) child).setTextColor(i == tab ? tabTextSelectedColor : tabTextColor);
			}
		}
	}
}
