/*
 * Builds the room's song screen as two ViewPager pages that both inflate tt_song_list: the song
 * list and the already-ordered songs. Selecting a page or tab asks the RoomActionListener (the
 * ChatRoom instance) for that page's data and shows a loading HUD. setSongList and
 * setOrderSongList later hide the HUD and install a fresh adapter. The current activity is
 * published through a static field, which onCreate sets and onDestroy clears.
 */
package com.sy.app.room;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.account.ViewListPagerAdapter;
import com.sy.app.common.ProgressHUD;
import com.sy.app.common.RoomActionListener;
import com.sy.app.room.poplayout.TTRoomLoginPop;
import com.sy.app.room.poplayout.TTRoomPoper;
import com.sy.app.viewutils.UnderlinePageIndicator;

import java.util.ArrayList;
import java.util.List;

/*
 * 聊天室点歌界面
 */
@SuppressLint("NewApi")
public class ESRoomSongActivity extends Activity {

	private ViewPager memberViewPager;
	private ListView mSongListView;
	private ListView mOrderSongListView;
	private View mOrerSongView;
	private View mSongView; 			//歌曲数据
	/**
	 * Raw lists that the setters replace with the caller's list instead of copying into them.
	 */
	private ArrayList mSongList = new  ArrayList();
	private ArrayList mOrderSongInfos = new  ArrayList();
	private TTRoomLoginPop loginLocalp; //登录弹窗
	private TTRoomPoper roomPoper;
	private RoomActionListener mRoomImplement;
	private ProgressHUD progressdialog; //loading时显示
	ESSongTabLayout memberTabLayout; //成员选项
     
    /**
     * Holds the live activity for static access. onDestroy clears it only if it still points to
     * the instance being destroyed.
     */
    private static ESRoomSongActivity roomSongActivity;
    public static ESRoomSongActivity getRoomSongActivity() {
    	return roomSongActivity;
    }
	public static void setRoomSongActivity(ESRoomSongActivity activity) {
		roomSongActivity = activity;
    }
	
	/**
	 * Requires mSongView and mOrerSongView to be inflated first, because each is wrapped in its
	 * own LinearLayout page. Page 0 holds songs and page 1 holds ordered songs.
	 */
	public void InitPageView() {
		memberViewPager = (ViewPager) findViewById(R.id.tt_member_viewpager);
		List<View> views;
		views = new ArrayList<View>();
		LinearLayout.LayoutParams mLayoutparamBaseInfo=new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.FILL_PARENT,
						ViewGroup.LayoutParams.FILL_PARENT);
		LinearLayout songlist = new LinearLayout(this);
		songlist.addView(mSongView, mLayoutparamBaseInfo);
		views.add(songlist);
		
		LinearLayout orderSongList = new LinearLayout(this);
		orderSongList.addView(mOrerSongView, mLayoutparamBaseInfo);
		views.add(orderSongList);

		if (memberViewPager != null)
			memberViewPager.setAdapter(new ViewListPagerAdapter(this, views));
		
		UnderlinePageIndicator indicator = (UnderlinePageIndicator) findViewById(R.id.underline_indicator);
		if (indicator != null) {
			indicator.setViewPager(memberViewPager);
			indicator.setFades(false);
			indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
	
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					
				}

				@Override
				public void onPageSelected(int position) {

					memberTabLayout.setTab(position);
					// Each selection triggers a new request, so returning to a page reloads its
					// list.
					if (position == 0)
						initSongList();
					 else if (position == 1) {
						initOrderSongList();
					}
				};
			});
		}

		// Assigned after the listener is set, which works because the listener reads
		// memberTabLayout only when a page is selected later.
		memberTabLayout = (ESSongTabLayout) findViewById(R.id.rank_tab_layout);
		memberTabLayout.init();
		memberTabLayout.setTab(0);
	}
	
	public ViewPager getViewPager() {
		return memberViewPager;
	}
	
	/*
	 * 显示加载框
	 */
	public void showLoadingView() {
		// Each call dismisses any earlier HUD and keeps the new one in progressdialog. Cancelling it
		// closes the activity.
		hideLoadingView();
		progressdialog = ProgressHUD.create(this, getString(R.string.xlistview_header_hint_loading),
				true, true, false, new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						finish();

					}
				});
	}

	/*
	 * 隐藏加载框
	 */
	public void hideLoadingView() {
		// The field still points to the dismissed HUD afterwards.
		if (progressdialog != null) {
			progressdialog.dismiss();
		}
	}

	public void initCarList() {
		
	}
	
	/*
	 * 请求已点歌信息列表
	 */
	public void initOrderSongList() {
		// If there is no room listener, the HUD still appears and stays until a list arrives or
		// the user cancels it.
		showLoadingView();
		if (mRoomImplement!=null) {
			mRoomImplement.sendOrderSongList();
		}
	}
	
	/*
	 * 请求歌曲列表
	 */
	public void initSongList() {
		showLoadingView();
		if (mRoomImplement!=null) {
			mRoomImplement.getSongList();
		}
	}
	
	/*
	 * 设置已点歌信息列表
	 */
    public void setOrderSongList(ArrayList orderSongInfoList) {
    	// Empties the old list object, then replaces the field with the caller's list.
    	mOrderSongInfos.clear();
    	hideLoadingView();
        mOrderSongInfos = orderSongInfoList;
        TextView txtview_count = (TextView) mOrerSongView.findViewById(R.id.txt_neterr);
		
		// An empty list shows the txt_neterr text with the es_no_discussion_group message;
		// otherwise that view is hidden.
		if(mOrderSongInfos.size() == 0)
		{
			txtview_count.setVisibility(View.VISIBLE);
			txtview_count.setText(R.string.es_no_discussion_group);
		}else
		{
			txtview_count.setVisibility(View.GONE);
		}
		
		// A new adapter is built on every call instead of updating the existing one.
		ESSongOrderListAdapter songAdapter = new ESSongOrderListAdapter(this,mOrderSongInfos);
		mOrderSongListView.setAdapter(songAdapter);
    }
    
    /*
	 * 设置歌曲列表
	 */
    public void setSongList(ArrayList songList) {
    	mSongList.clear();
    	hideLoadingView();
        mSongList = songList;
        TextView txtview_count = (TextView) mSongView.findViewById(R.id.txt_neterr);
		
		if(mSongList.size() == 0)
		{
			txtview_count.setVisibility(View.VISIBLE);
			txtview_count.setText(R.string.es_no_discussion_group);
		}else
		{
			txtview_count.setVisibility(View.GONE);
		}
		ESSongListAdapter songAdapter = new ESSongListAdapter(this,mSongList,mRoomImplement);
		mSongListView.setAdapter(songAdapter);
    }
    
   
    /*
	 * Tab点击事件
	 */
	public void onTabClick(View view) {
		// The view tag must be an Integer. Clicking moves the tab highlight and the pager; a page
		// change loads its list.
		int position = (Integer) view.getTag();
		if (memberTabLayout != null) {
			memberTabLayout.setTab(position);
		}
		if (memberViewPager != null) {
			memberViewPager.setCurrentItem(position);
		}
	}
	
	/*
	 * 显示登录窗口　
	 */
	public void showHideLoginDialog() {
		// The login popup is created once and reused. It depends on roomPoper, which onCreate sets
		// up.
		if (loginLocalp == null) {
			loginLocalp = new TTRoomLoginPop(this, roomPoper);
		} 
		roomPoper.init(loginLocalp, R.style.ESRoomPopupLoginAnimation);
		roomPoper.show();
	}
	
	public void onBackClick(View view) {
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.tt_room_song);
		
		if (ChatRoom.getInstance()!=null) {
			mRoomImplement = ChatRoom.getInstance();
		}
		
		if (mRoomImplement!=null) {
			// The title is the room nickname followed by the choice-song string; without a room, a
			// fixed title is used.
			String title = mRoomImplement.getRoomInfo().getNickname() + getString(R.string.es_room_name_choice_song);
			TextView titleText = (TextView) findViewById(R.id.es_title_text);
			titleText.setText(title);
		} else
			((TextView) findViewById(R.id.es_title_text)).setText(R.string.es_room_choice_song);
		
		//歌曲列表
		mSongView = LayoutInflater.from(this).inflate(R.layout.tt_song_list, null);
		mSongListView = (ListView)mSongView.findViewById(R.id.list_view);
		//点歌列表
		mOrerSongView = LayoutInflater.from(this).inflate(R.layout.tt_song_list, null);
		((TextView)mSongView.findViewById(R.id.song_singer)).setText(R.string.es_song_singer); //歌手
		((TextView)mSongView.findViewById(R.id.song_status)).setText(R.string.es_song_operate); //操作
		((TextView)mOrerSongView.findViewById(R.id.song_singer)).setText(R.string.es_song_singer_fans); //粉丝
		mOrderSongListView = (ListView)mOrerSongView.findViewById(R.id.list_view);
		((TextView)mOrerSongView.findViewById(R.id.song_status)).setText(R.string.tt_status);
		// The popup host is tied to the rootview of this layout, so setContentView must come
		// first.
		roomPoper = new TTRoomPoper(findViewById(R.id.rootview));

		setRoomSongActivity(this);
		
		//显示PageViewInfo
		InitPageView();
		
		// Loads page 0 directly at start, since showing the first page does not go through the
		// page-change listener.
		initSongList(); //初始化房间歌曲数据	
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// A newer instance may already have replaced the static reference, and this check keeps
		// it.
		if (getRoomSongActivity() == this) {
			setRoomSongActivity(null);
		}
	}
}
