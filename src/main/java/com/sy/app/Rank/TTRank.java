package com.sy.app.Rank;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.objects.TTFragmentInfo;
import com.sy.app.viewutils.UnderlinePageIndicator;

/**
 * Fans rank of a room: a "this show" page and a week page. The room id comes in the extra
 * "com.es.app.Rank.ESRank.userId" (a long) and reaches both pages as the argument "userId".
 */
public class TTRank extends FragmentActivity implements View.OnClickListener {

	/**
	 * Index matches the pager page: 0 this show, 1 week.
	 */
	private int[] tabIds = { R.id.rank_tab_today, R.id.rank_tab_week };

	private ViewPager viewPager;

	private Bundle roomArgs(long roomId) {
		Bundle args = new Bundle();
		args.putLong("userId", roomId);
		return args;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tt_room_rank);
		((TextView) findViewById(R.id.es_title_text)).setText(R.string.es_room_rank_title);

		long roomId = getIntent().getLongExtra("com.es.app.Rank.ESRank.userId", 0L);
		TTRoomRankTabsAdapter adapter = new TTRoomRankTabsAdapter(getSupportFragmentManager(), this);
		adapter.addFragment(new TTFragmentInfo(TTRoomFieldRankFragment.class, roomArgs(roomId)));
		adapter.addFragment(new TTFragmentInfo(TTRoomWeekRankFragment.class, roomArgs(roomId)));
		viewPager = (ViewPager) findViewById(R.id.tt_room_rank_viewpager);
		viewPager.setAdapter(adapter);

		UnderlinePageIndicator indicator = (UnderlinePageIndicator) findViewById(R.id.underline_indicator);
		indicator.setViewPager(viewPager);
		indicator.setFades(false);
		indicator.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				highlightTab(position);
			}
		});

		for (int id : tabIds) {
			findViewById(id).setOnClickListener(this);
		}
		highlightTab(0);
	}

	public void onBackClick(View view) {
		finish();
	}

	@Override
	public void onClick(View view) {
		for (int i = 0; i < tabIds.length; i++) {
			if (tabIds[i] == view.getId()) {
				highlightTab(i);
				viewPager.setCurrentItem(i);
			}
		}
	}

	/**
	 * The selected tab is drawn white, the other in tt_room_chat_p.
	 */
	public void highlightTab(int tab) {
		for (int i = 0; i < tabIds.length; i++) {
			TextView tv = (TextView) findViewById(tabIds[i]);
			tv.setTextColor(getResources().getColor(i == tab ? R.color.es_background_white : R.color.tt_room_chat_p));
		}
	}
}
