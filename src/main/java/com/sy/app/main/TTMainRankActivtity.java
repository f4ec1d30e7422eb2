/*
 * Ranking screen with weekly and monthly pages in a ViewPager, plus a drop-down that picks one of
 * three rank types. onCreate selects type 0 before initPageView, so both fragments are created
 * with that type. Picking a type updates the icons, label colours and title through
 * onRankTypeClick. refresh then hands the type to both fragments and reloads only the visible
 * page. Tapping the week or month button moves the pager and recolours the buttons. A swipe does
 * the same and also reloads the newly shown page.
 */
package com.sy.app.main;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.ui.TTFragmentPagerAdapter;
import com.sy.app.viewutils.UnderlinePageIndicator;

import java.util.ArrayList;

public class TTMainRankActivtity extends FragmentActivity implements View.OnClickListener {
	/**
	 * A button's index here equals its page index in the pager: 0 is week, 1 is month.
	 */
	private int mBtnIds[] = { R.id.now_week_star, R.id.pre_month_star };
	/**
	 * Parallel arrays: index i is rank type i for both the icon and the label.
	 */
	private int mImageIds[] = { R.id.es_rank_anchor, R.id.es_rank_rich, R.id.es_rank_gift };
	private int mTextIds[] = { R.id.es_rank_anchor_text, R.id.es_rank_rich_text, R.id.es_rank_gift_text };

	TTRankWeekFragment mWeekFragment;
	TTRankMonthFragment mMonthFragment;

	private TTFragmentPagerAdapter mTabsAdapter;
	private ViewPager mRankViewPager;
	/**
	 * Starts at -1 so the first onRankTypeClick(0) is not skipped by its equality check.
	 */
	private int rankType = -1;

	/**
	 * Insertion order fixes the page order: week at 0, month at 1.
	 */
	private ArrayList fragmentList = new ArrayList();

	private View mRankTypeView;

	private TextView mtitleTextView;

	private void initPageView() {
		mWeekFragment = TTRankWeekFragment.newInstance(rankType);
		mMonthFragment = TTRankMonthFragment.newInstance(rankType);

		fragmentList.add(mWeekFragment);
		fragmentList.add(mMonthFragment);

		
		mTabsAdapter = new TTFragmentPagerAdapter(getSupportFragmentManager(), fragmentList);
		mRankViewPager = (ViewPager) this.findViewById(R.id.tt_rank_viewpager);
		mRankViewPager.setAdapter(mTabsAdapter);
		mRankViewPager.setCurrentItem(0);
		
		UnderlinePageIndicator fixedLine = (UnderlinePageIndicator) findViewById(R.id.underline_indicator);
		fixedLine.setViewPager(mRankViewPager);
		fixedLine.setFades(false);
		// onPageSelected fires for the page becoming visible, and any position other than 0 is
		// treated as the month page.
		fixedLine.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {
				// arg0:0-空闲 1-拖拽 2-固定

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				setTab(arg0);
				if(arg0 == 0){
					mWeekFragment.onRefresh();
				}else{
					mMonthFragment.onRefresh();
				}
			}
		});
		setTab(0);
	}

	private void initRankTypeView() {
		((RelativeLayout) findViewById(R.id.es_rank_anchor_layout)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.es_rank_rich_layout)).setOnClickListener(this);
		((RelativeLayout) findViewById(R.id.es_rank_gift_layout)).setOnClickListener(this);
	}

	public void OnRightBtnClick(View view) {

	}

	public void onBackClick(View view) {
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.now_week_star:
			if (mRankViewPager.getCurrentItem() != 0) {
				setTab(0);
				mRankViewPager.setCurrentItem(0);
			}
			break;
		case R.id.pre_month_star:
			if (mRankViewPager.getCurrentItem() != 1) {
				setTab(1);
				mRankViewPager.setCurrentItem(1);
			}
			break;
		case R.id.tt_rank_rank_type_layout:
			onRankClick();
			break;
		// If the chosen type is already current, onRankTypeClick returns early and the drop-down
		// stays open, but refresh still reloads the current page.
		case R.id.es_rank_anchor_layout:
			onRankTypeClick(0);
			refresh();
			break;
		case R.id.es_rank_rich_layout:
			onRankTypeClick(1);
			refresh();
			break;
		case R.id.es_rank_gift_layout:
			onRankTypeClick(2);
			refresh();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_rank_list);

		((TextView) findViewById(R.id.es_title_text)).setText(R.string.tab_title_rank);

		mRankTypeView = findViewById(R.id.es_rank_type_view);
		mRankTypeView.setVisibility(View.GONE);

		findViewById(R.id.tt_rank_rank_type_layout).setOnClickListener(this);

		mtitleTextView = (TextView) this.findViewById(R.id.tv_main_title);

		findViewById(R.id.now_week_star).setOnClickListener(this);
		findViewById(R.id.pre_month_star).setOnClickListener(this);
		// Must follow the lookups of mRankTypeView and mtitleTextView, which it uses, and precede
		// initPageView, which passes rankType to both fragments.
		onRankTypeClick(0);
		initPageView();
		initRankTypeView();
	}

	/**
	 * Toggles the type drop-down, sliding it in when hidden and out when shown.
	 */
	public void onRankClick() {
		if (mRankTypeView.getVisibility() == View.GONE) {
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.tt_room_top_in);
			mRankTypeView.startAnimation(animation);
			mRankTypeView.setVisibility(View.VISIBLE);
		} else {
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.tt_room_top_out);
			mRankTypeView.startAnimation(animation);
			mRankTypeView.setVisibility(View.GONE);
		}
	}

	public void onRankTypeClick(int type) {
		if (rankType == type) {
			return;
		}

		// Bounded by both array lengths. For type 1: label 1 gets the highlight colour and becomes
		// the title, icon 1 shows pressed, and types 0 and 2 get white labels with normal icons.
		for (int i = 0; i < mImageIds.length && i < mTextIds.length; i++) {
			TextView textView = (TextView) findViewById(mTextIds[i]);
			ImageView imageView = (ImageView) findViewById(mImageIds[i]);
			if (type == i) {
				mtitleTextView.setText(textView.getText());
				textView.setTextColor(Color.parseColor("#ffe050e5"));
				switch (i) {
				case 0:
					imageView.setImageResource(R.drawable.tt_rank_anchor_p);
					break;
				case 1:
					imageView.setImageResource(R.drawable.tt_rank_rich_p);
					break;
				case 2:
					imageView.setImageResource(R.drawable.tt_rank_gift_p);
					break;
				}
			} else {
				textView.setTextColor(Color.parseColor("#ffffffff"));
				switch (i) {
				case 0:
					imageView.setImageResource(R.drawable.tt_rank_anchor_n);
					break;
				case 1:
					imageView.setImageResource(R.drawable.tt_rank_rich_n);
					break;
				case 2:
					imageView.setImageResource(R.drawable.tt_rank_gift_n);
					break;
				}

			}
		}
		mRankTypeView.setVisibility(View.GONE);
		rankType = type;
	}

	/**
	 * Both fragments receive the new type, but only the visible one reloads now; the other reloads
	 * when onPageSelected shows it.
	 */
	public void refresh() {
		mWeekFragment.setRankType(rankType);
		mMonthFragment.setRankType(rankType);

		if (mRankViewPager.getCurrentItem() == 0) {
			mWeekFragment.onRefresh();
		} else {
			mMonthFragment.onRefresh();
		}
	}

	/**
	 * The button at fregment gets es_background_white and the rest get tt_room_chat_p; an index
	 * outside 0..1 leaves both unselected.
	 */
	public void setTab(int fregment) {
		for (int i = 0; i < mBtnIds.length; i++) {
			TextView textView = (TextView) this.findViewById(mBtnIds[i]);
			if (i == fregment) {
				textView.setTextColor(getResources().getColor(R.color.es_background_white));
			} else {
				textView.setTextColor(getResources().getColor(R.color.tt_room_chat_p));
			}
		}
	}
}
