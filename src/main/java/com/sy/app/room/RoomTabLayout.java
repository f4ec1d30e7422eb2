package com.sy.app.room;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sy.app.R;

/**
 * The public and private chat tabs over the room's chat area. The selected tab's title is
 * highlighted and its page shown; the other page is hidden.
 */
public class RoomTabLayout extends LinearLayout {

	public static final int TABTAG_PUBLICK = 0;
	public static final int TABTAG_PRIVATE = 1;

	private final int tabTextSelectedColor = Color.parseColor("#e050e5");
	private final int tabTextColor = Color.rgb(142, 143, 143);

	private View publicPage;
	private View privatePage;
	private int curTab = TABTAG_PUBLICK;

	public RoomTabLayout(Context context) {
		super(context);
	}

	public RoomTabLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Binds the two pages to the tab titles room_tab_public and room_tab_private and shows the
	 * public page.
	 */
	void init(View publicPage, View privatePage) {
		this.publicPage = publicPage;
		this.privatePage = privatePage;
		findViewById(R.id.room_tab_public).setOnClickListener(v -> setTab(TABTAG_PUBLICK));
		findViewById(R.id.room_tab_private).setOnClickListener(v -> setTab(TABTAG_PRIVATE));
		setTab(TABTAG_PUBLICK);
	}

	public void setTab(int tag) {
		curTab = tag;
		boolean isPrivate = tag == TABTAG_PRIVATE;
		((TextView) findViewById(R.id.room_tab_public)).setTextColor(isPrivate ? tabTextColor : tabTextSelectedColor);
		((TextView) findViewById(R.id.room_tab_private)).setTextColor(isPrivate ? tabTextSelectedColor : tabTextColor);
		if (publicPage != null) {
			publicPage.setVisibility(isPrivate ? View.GONE : View.VISIBLE);
		}
		if (privatePage != null) {
			privatePage.setVisibility(isPrivate ? View.VISIBLE : View.GONE);
		}
	}

	int getTab() {
		return curTab;
	}
}
