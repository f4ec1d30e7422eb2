/*
 * Shop screen with three swipeable pages, the VIP, car and card list fragments, switched by
 * swiping or by three tab buttons. The index constants, the order of tabButtonIds and the order in
 * which fragments are added must all agree, since one index picks both the page and the
 * highlighted button. The starting page comes from the intent's type extra.
 */
package com.sy.app.account;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.objects.TTFragmentInfo;
import com.sy.app.viewutils.UnderlinePageIndicator;

/**
 *	商城
 */
public class TTPropsShopActivtiy extends FragmentActivity implements OnClickListener {

	/**
	 * These are page indexes, not view ids; the switch in onClick maps each button id to one of
	 * them.
	 */
	private final int	R_ID_VIP_BTN	= 0;
	private final int	R_ID_CAR_BTN	= 1;
	private final int	R_ID_PROP_BTN	= 2;

	private ViewPager	viewPager;
	private FragmentInfoAdapter	adapter;
	/**
	 * Stays 0 when the intent has no extras or no type key.
	 */
	private int			initialTab;

	private TextView	vipButton;
	private TextView	carButton;
	private TextView	propButton;

	private int[]		tabButtonIds	= new int[] {
			   R.id.tt_shop_vip_btn,
			   R.id.tt_shop_car_btn,
			   R.id.tt_shop_prop_btn
										};

	private void setupViewPager() {
		adapter = new FragmentInfoAdapter(getSupportFragmentManager(), this);
		adapter.addFragment(new TTFragmentInfo(VipFragment.class, null));
		adapter.addFragment(new TTFragmentInfo(CarListFragment.class, null));
		adapter.addFragment(new TTFragmentInfo(CardListFragment.class, null));
		viewPager = (ViewPager) findViewById(R.id.tt_member_viewpager);
		viewPager.setAdapter(adapter);

		// An initial tab of 3 or more, such as 5, falls back to page 0.
		if (initialTab < adapter.getCount()) {
			viewPager.setCurrentItem(initialTab);
			highlightTab(initialTab);
		} else {
			viewPager.setCurrentItem(0);
			highlightTab(0);
		}

		UnderlinePageIndicator indicator = (UnderlinePageIndicator) findViewById(R.id.underline_indicator);
		indicator.setViewPager(viewPager);
		indicator.setFades(false);
		// Page changes from swiping are reported to a ShopPageChangeListener built with this
		// activity.
		indicator.setOnPageChangeListener(new ShopPageChangeListener(this));

	}

	private void bindTabButtons() {
		vipButton = (TextView) findViewById(R.id.tt_shop_vip_btn);
		vipButton.setOnClickListener(this);

		carButton = (TextView) findViewById(R.id.tt_shop_car_btn);
		carButton.setOnClickListener(this);

		propButton = (TextView) findViewById(R.id.tt_shop_prop_btn);
		propButton.setOnClickListener(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_shop_buy_vip);
		TextView es_title_text = (TextView) findViewById(R.id.es_title_text);
		es_title_text.setText(R.string.es_estv_shop);
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			initialTab = bundle.getInt("type", 0);
		}
		bindTabButtons();
		setupViewPager();
	}

	public void onBackClick(View view) {
		finish();
	}

	/**
	 * Looks up each tab by id on every call, colouring the one at index tab with
	 * es_background_white and the rest with tt_room_chat_p. An index outside 0 to 2 leaves all
	 * three in the second colour.
	 */
	public void highlightTab(int tab) {

		for (int i = 0; i < tabButtonIds.length; i++) {
			int id = tabButtonIds[i];
			TextView tv = (TextView) findViewById(id);
			if (i == tab) {
				tv.setTextColor(getResources().getColor(R.color.es_background_white));
			} else {
				tv.setTextColor(getResources().getColor(R.color.tt_room_chat_p));
			}
		}
	}

	@Override
	public void onClick(View view) {

		// Unknown view ids fall through with no change.
		switch (view.getId()) {
			case R.id.tt_shop_vip_btn:
				highlightTab(R_ID_VIP_BTN);
				viewPager.setCurrentItem(R_ID_VIP_BTN);
				break;
			case R.id.tt_shop_car_btn:
				highlightTab(R_ID_CAR_BTN);
				viewPager.setCurrentItem(R_ID_CAR_BTN);
				break;
			case R.id.tt_shop_prop_btn:
				highlightTab(R_ID_PROP_BTN);
				viewPager.setCurrentItem(R_ID_PROP_BTN);
				break;
		}
	}

}
