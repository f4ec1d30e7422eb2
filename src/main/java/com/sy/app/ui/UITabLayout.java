/*
 * Drives a bar of three tabs, tagged 0 to 2, held in a LinearLayout inflated from XML.
 * initTabViews must run first: it finds the three child layouts and tags them, and the host reads
 * those tags and passes them to setTab. setTab first restyles the bar through setUiTab, which
 * gives the previous tab its _n icon and grey text and the new tab its _p icon and white text. It
 * then calls openTab, which starts the activity for that tab. currentTab starts at -1, meaning no
 * tab is highlighted yet.
 */
package com.sy.app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.account.ESRechargeMethods;
import com.sy.app.account.ESSetting;
import com.sy.app.account.TTPropsShopActivtiy;

public class UITabLayout extends LinearLayout
{
	private View memberLayout;
	private View settingLayout;
	private View givemoneyLayout;
	/**
	 * Written only by setUiTab, and only when the tab actually changes.
	 */
	private int currentTab = -1;

	private int giveMoneyTab = 0;
	private int memberTab = 1;
	private int settingTab = 2;
	/**
	 * Tabs 1 and 2 use this request code, the same code ESMainActivity uses for its filter
	 * pickers, so their results arrive in that activity's case 3.
	 */
	private int requestCode = 3;

	public static int tabWidth = 0;

	public static int tabHeight = 0;

	/**
	 * Tabs 1 and 2 cast this to Activity, so the view must be inflated with an Activity context.
	 */
	private Context context;

	public UITabLayout(Context context)
	{
		super(context);
		this.context = context;

	}

	public UITabLayout(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		this.context = context;
	}

	private void openTab(int tabTag)
	{
		Intent intent = null;

		// Tab 0 starts ESRechargeMethods without waiting for a result, tabs 1 and 2 start theirs
		// for a result, and any other tag does nothing.
		switch (tabTag)
		{
		case 0:
			intent = new Intent();
			Bundle bundle = new Bundle();
			intent.setClass(context, ESRechargeMethods.class);
			intent.putExtras(bundle);
			context.startActivity(intent);
			break;
		case 1:
			intent = new Intent();
			intent.setClass(context, TTPropsShopActivtiy.class);
			((Activity) context).startActivityForResult(intent, requestCode);
			break;

		case 2:
			intent = new Intent();
			intent.setClass(context, ESSetting.class);
			((Activity) context).startActivityForResult(intent, requestCode);
			break;
		default:
			break;
		}
	}

	public void initTabViews()
	{
		givemoneyLayout = this.findViewById(R.id.ui_givemoney_layout);
		givemoneyLayout.setTag(giveMoneyTab);
		memberLayout = this.findViewById(R.id.ui_member_layout);
		memberLayout.setTag(memberTab);
		settingLayout = this.findViewById(R.id.ui_setting_layout);
		settingLayout.setTag(settingTab);
	}

	public int getTabTag()
	{
		return currentTab;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public final void setTab(int tabTag)
	{
		// Restyling happens before the activity starts, so the highlight is already set when the
		// user returns.
		setUiTab(tabTag);
		openTab(tabTag);
	}

	public void setTabView(boolean isVisitor)
	{
		// true hides tabs 0 and 1, with null checks so it is harmless before initTabViews. false
		// changes nothing and does not show hidden tabs again.
		if (isVisitor)
		{
			if (givemoneyLayout != null)
			{
				givemoneyLayout.setVisibility(GONE);
			}

			if (memberLayout != null)
			{
				memberLayout.setVisibility(GONE);
			}
		}
	}

	public final void setUiTab(int tab)
	{
		// Choosing the current tab again is a no-op. Otherwise tab must be 0, 1 or 2 and
		// initTabViews must have run, or the second lookup leaves null views.
		if (currentTab != tab)
		{
			TextView textView = null;
			ImageView iconimage = null;
			switch (currentTab)
			{
			case 0:
				textView = (TextView) givemoneyLayout.findViewById(R.id.ui_give_money_text);
				iconimage = (ImageView) givemoneyLayout.findViewById(R.id.ui_givemoney_image);
				break;
			case 1:
				textView = (TextView) memberLayout.findViewById(R.id.ui_member_text);
				iconimage = (ImageView) memberLayout.findViewById(R.id.ui_member_image);
				break;

			case 2:
				textView = (TextView) settingLayout.findViewById(R.id.ui_setting_text);
				iconimage = (ImageView) settingLayout.findViewById(R.id.ui_setting_image);
				break;
			default:
				break;
			}

			// With currentTab at -1 the first lookup found nothing, so the unhighlight step is
			// skipped.
			if (currentTab != -1)
			{
				textView.setTextColor(Color.parseColor("#ff969696"));
				if (currentTab == 0)
				{
					iconimage.setImageResource(R.drawable.es_menu_fillmoney_n);
				} else if (currentTab == 1)
				{
					iconimage.setImageResource(R.drawable.es_menu_member_n);
				} else
				{
					iconimage.setImageResource(R.drawable.es_menu_setting_n);
				}
			}

			TextView textView2 = null;
			ImageView iconimage2 = null;
			switch (tab)
			{
			case 0:
				textView2 = (TextView) givemoneyLayout.findViewById(R.id.ui_give_money_text);
				iconimage2 = (ImageView) givemoneyLayout.findViewById(R.id.ui_givemoney_image);
				break;
			case 1:
				textView2 = (TextView) memberLayout.findViewById(R.id.ui_member_text);
				iconimage2 = (ImageView) memberLayout.findViewById(R.id.ui_member_image);
				break;

			case 2:
				textView2 = (TextView) settingLayout.findViewById(R.id.ui_setting_text);
				iconimage2 = (ImageView) settingLayout.findViewById(R.id.ui_setting_image);
				break;

			default:
				break;
			}

			textView2.setTextColor(Color.parseColor("#ffffff"));
			if (tab == 0)
			{
				iconimage2.setImageResource(R.drawable.es_menu_fillmoney_p);
			} else if (tab == 1)
			{
				iconimage2.setImageResource(R.drawable.es_menu_member_p);
			} else
			{
				iconimage2.setImageResource(R.drawable.es_menu_setting_p);
			}

			// Recorded last, so the next call can find and unhighlight this tab.
			currentTab = tab;
		}
	}
}
