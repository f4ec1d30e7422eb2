/*
 * Runs the home screen. onCreate builds three fixed catalogs, makes one fragment page per catalog
 * in a view pager under sliding tabs, and wires the title, a drop-down menu and the bottom bar.
 * Opening the drop-down animates it in and then loads the signed-in user's subscribe list of live
 * rooms, with the user's own room first. The bottom bar calls switchFragment, and a city picked
 * there comes back through onActivityResult to the current page. Startup also tries automatic
 * login, sends device statistics until a reply is recorded, and configures and starts location in
 * a background task.
 */
package com.sy.app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Build;
import android.os.Build.VERSION;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings.Secure;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.location.LocationClientOption.LocationMode;
import com.sy.app.R;
import com.sy.app.TTApplication;
import com.sy.app.account.TTPropsShopActivtiy;
import com.sy.app.data.request.StatisticsRequest;
import com.sy.app.data.request.SubscribeListRequest;
import com.sy.app.data.CatalogData;
import com.sy.app.update.AppUpdateChecker;
import com.sy.app.common.JsonWrapper;
import com.sy.app.common.AccountManager;
import com.sy.app.common.ScreenMetrics;
import com.sy.app.common.AppJsonParser;
import com.sy.app.fragment.TTGameFragment;
import com.sy.app.fragment.TTLOLSquareFragment;
import com.sy.app.fragment.TTSquareFragment;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.sy.app.loginregister.UserLogin;
import com.sy.app.main.TTHomeNewsActivity;
import com.sy.app.main.TTMainBottomView;
import com.sy.app.main.TTMainRankActivtity;
import com.sy.app.main.TTSearch;
import com.sy.app.namecard.TTCitySetter;
import com.sy.app.namecard.TTMyNameCard;
import com.sy.app.objects.ESRankedFans;
import com.sy.app.objects.TTCatalogInfo;
import com.sy.app.namecard.ESCityinfo;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.room.poplayout.TTRoomLoginPop;
import com.sy.app.room.poplayout.TTRoomPoper;
import com.sy.app.utils.CommonUtils;
import com.sy.app.utils.CommonUtils.AutoLoginCallBack;
import com.sy.app.utils.CommonUtils.TTMainBottomCallback;
import com.sy.app.viewutils.SlidingTabLayout;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Bottom bar actions arrive through TTMainBottomCallback.switchFragment, and the live instance is
 * kept in a static field that getMainActivity returns.
 */
@SuppressLint("ResourceAsColor")
public final class TTMainActivity extends FragmentActivity implements
		CommonUtils.TTMainBottomCallback {

	/**
	 * Request code for the login screen; onActivityResult has no case for it, so that result is
	 * dropped.
	 */
	private static final int USER_LOGIIN = 0;
	/**
	 * Last instance passed to setMainActivity (onCreate passes this); null until then.
	 */
	private static TTMainActivity mMainActivity;
	/**
	 * Pages of the view pager in catalog order; entries are read back by the current page index
	 * and cast to TTFragment.
	 */
	private ArrayList fragmentsList;
	private SharedPreferences deviceInfo;
	private ViewPager menuViewPage;
	private CatalogData catalogData;
	private TextView titleView;
	private int catalogIndex;
	private TTRoomPoper roomPoper;
	/**
	 * Request code for the city picker started by switchFragment; the only code onActivityResult
	 * handles.
	 */
	public static final int CITYSETTER = 1;
	public static final int ESFILTERACTIVIT = 3;
	public static final int ESSETINGGPS = 4;
	/**
	 * City chosen last in the picker; 0 means all cities.
	 */
	private int cityId = 0;
	private TTMainBottomView mBottomView;
	/**
	 * Filled by InitLocation from the application's shared client; package-visible so the location
	 * task can start it.
	 */
	LocationClient mLocationClient;
	/**
	 * True for 2500 ms after a first back press; a second press in that window exits.
	 */
	boolean is2CallBack = false;
	private SlidingTabLayout mSlidingTabLayout;
	/**
	 * Values of which in switchFragment; other values do nothing.
	 */
	private int SELECT_SHOW = 0;
	private int SELECT_CITY = 1;
	private int SELECT_RANK = 2;
	private int SELECT_SREACH = 3;

	public TTMainActivity() {
		catalogData = new CatalogData(this);
	}

	/**
	 * Configures, but does not start, the shared client: high accuracy, GCJ-02 coordinates, a new
	 * fix every 5000 ms, and address lookup. The background task calls this and then start.
	 */
	final void InitLocation() {
		mLocationClient = ((TTApplication) getApplication()).locationClient;
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationMode.Hight_Accuracy);
		option.setCoorType("gcj02");
		option.setScanSpan(5000);
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
	}

	/**
	 * Picks the fragment type by matching each catalog name to a string resource, so fragmentsList
	 * follows the catalog order: show, LOL, game. A catalog whose name matches none of the three
	 * gets no page, which would put pages out of step with the tab titles in InitPageView.
	 */
	private void Initfragments() {
		for (int i = 0; i < catalogData.getDataList().size(); i++) {
			TTCatalogInfo catalogInfo = catalogData.getDataList().get(i);
			if (catalogInfo.getCatalogName().equals(
					getString(R.string.tt_caiyi_show))) {
				TTSquareFragment foundfragment = TTSquareFragment
						.newInstance(catalogInfo);
				fragmentsList.add(foundfragment);
			} else if (catalogInfo.getCatalogName().equals(
					getString(R.string.tt_main_game))) {
				TTGameFragment gamefragment = TTGameFragment
						.newInstance(catalogData.getDataList().get(i));
				fragmentsList.add(gamefragment);
			} else if (catalogInfo.getCatalogName().equals(
					getString(R.string.tt_LOL_show))) {
				TTLOLSquareFragment tTLOLSquareFragment = TTLOLSquareFragment
						.newInstance(catalogData.getDataList().get(i));
				fragmentsList.add(tTLOLSquareFragment);
			}
		}

	}

	/**
	 * Clears the account's update flag, then runs a non-manual update check.
	 */
	private void checkUpdataApp() {
		AccountManager.getInstance().setUpdateFlag(false);
		AppUpdateChecker mVersionUpdate = new AppUpdateChecker(this);
		mVersionUpdate.setManualCheck(false);
		mVersionUpdate.checkUpdate();
	}

	public static TTMainActivity getMainActivity() {
		return mMainActivity;
	}

	/**
	 * Fixed catalogs with ids 10, 11 and 12; their order sets the page order, and their names must
	 * equal the ones Initfragments compares against.
	 */
	private void initCatalogList() {
		ArrayList list = new ArrayList();
		TTCatalogInfo tTCatalogInfo = new TTCatalogInfo();
		tTCatalogInfo.setCatalogId(10);
		tTCatalogInfo.setCatalogName(getString(R.string.tt_caiyi_show));
		list.add(tTCatalogInfo);

		TTCatalogInfo lolInfo = new TTCatalogInfo();
		lolInfo.setCatalogId(11);
		lolInfo.setCatalogName(getString(R.string.tt_LOL_show));
		list.add(lolInfo);

		TTCatalogInfo gameCatalogInfo = new TTCatalogInfo();
		gameCatalogInfo.setCatalogId(12);
		gameCatalogInfo.setCatalogName(getString(R.string.tt_main_game));
		list.add(gameCatalogInfo);
		catalogData.setDataList(list);
	}

	/**
	 * Wires the title's left button and the drop-down menu rows. The button's tag holds the menu
	 * state: 0 closed, 1 open.
	 */
	private void initMoreView() {
		final ImageButton downButton = (ImageButton) findViewById(R.id.tt_main_title_left);
		downButton.setTag(0);
		downButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opening clears the live list and shows the spinner; showTopView then loads fresh
				// data once its enter animation ends.
				if ((Integer) (v.getTag()) == 0) {

					v.setBackgroundResource(R.drawable.ttc_home_arrow_up);
					/** 初始化好友开直播 */
					ListView listView = (ListView) findViewById(R.id.tt_home_anchor_live_list);
					listView.setAdapter(null);
					showTopView(true);
					ProgressBar loadBar = (ProgressBar) findViewById(R.id.loading_progress);
					loadBar.setVisibility(ProgressBar.VISIBLE);
					v.setTag(1);
				} else {
					v.setBackgroundResource(R.drawable.tt_title_menu_n);
					showTopView(false);
					v.setTag(0);
				}
			}
		});

		RelativeLayout shopLayout = (RelativeLayout) findViewById(R.id.tt_shop_layout);
		shopLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TTMainActivity.this, TTPropsShopActivtiy.class);
				Bundle bundle = new Bundle();
				bundle.putInt("type", 0);
				intent.putExtras(bundle);
				TTMainActivity.this.startActivity(intent);
			}
		});

		RelativeLayout NewsRealayout = (RelativeLayout) findViewById(R.id.tt_main_news_layout);
		NewsRealayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(TTMainActivity.this, TTHomeNewsActivity.class);
				TTMainActivity.this.startActivity(intent);
			}
		});

		RelativeLayout rechrgeratlayout = (RelativeLayout) findViewById(R.id.tt_main_rechrge_layout);
		rechrgeratlayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Recharge needs a signed-in user; otherwise the login popup is shown.
				if (!AccountManager.getInstance().isLogin()) {
					popLogin();
				} else {
					CommonUtils.recharge(TTMainActivity.this, 0L);
				}
			}
		});

		RelativeLayout aboutmelayout = (RelativeLayout) findViewById(R.id.tt_live_more_me_layout);
		aboutmelayout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Any exception while starting either screen is swallowed.
				try {
					if (!AccountManager.getInstance().isLogin()) {
						Intent intent = new Intent();
						intent.setClass(TTMainActivity.this, UserLogin.class);
						TTMainActivity.this.startActivity(intent);
					} else {
						Intent intent = new Intent();
						intent.setClass(TTMainActivity.this,
								TTMyNameCard.class);
						TTMainActivity.this.startActivity(intent);
					}
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * roomPoper is made here, so popLogin works only after initTitle has run.
	 */
	private void initTitle() {
		titleView = (TextView) findViewById(R.id.tv_main_title);
		titleView.setText(getString(R.string.app_name));
		roomPoper = new TTRoomPoper(findViewById(R.id.es_navigation_root));
	}

	/**
	 * Logged out, this shows an empty list and sends no request. Logged in, it asks for the first
	 * 10 entries of type 1 for this user. If the reply fails to parse, an empty list is shown and
	 * the progress bar is hidden.
	 */
	final void postGetSubscribe() {
		if (!AccountManager.getInstance().isLogin()) {
			iniAchorLiveList(new ArrayList());
		} else {

			SubscribeListRequest subscribeRequest = new SubscribeListRequest();
			subscribeRequest.setStart(0);
			subscribeRequest.setCount(10);
			subscribeRequest.setType(1);
			subscribeRequest.setUserId(AccountManager.getInstance().getUserId());
			GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(this,
					subscribeRequest.getUrl());
			httpRequest.setPostJsonValueForKey(subscribeRequest.getPostJson());
			httpRequest.startAsynRequestString(new GalHttpRequest.GalHttpLoadTextCallBack() {

				@Override
				public void textLoaded(String result) {
					try {
						JSONObject resultJson = new JSONObject(result);
						onReceiveGetSubscribe(resultJson);
					} catch (JSONException e) {
						iniAchorLiveList(new ArrayList());
					}
				}
			});
		}
	}

	public static void setMainActivity(TTMainActivity tTMainActivity) {
		mMainActivity = tTMainActivity;
	}

	/**
	 * Posts device ids, model, OS version, screen size and the current user's id and token. A
	 * reply reaching textLoaded marks the report as sent; until then the flag stays unset and
	 * autoLogin sends it again on a later start.
	 */
	final void setStatisticalRequest(Context context) {
		StatisticsRequest statisticsRequest = new StatisticsRequest();
		statisticsRequest.setAndroidId(Secure.getString(getApplication().getContentResolver(),
				Secure.ANDROID_ID));
		statisticsRequest.setImei(CommonUtils.getImei(context));
		statisticsRequest.setMac(CommonUtils.getmac(context));
		statisticsRequest.setChannelCode(CommonUtils.getChannelCode(context));
		statisticsRequest.setVersionCode(CommonUtils.getVersionCode(context));
		statisticsRequest.setModel(Build.MODEL);
		statisticsRequest.setOsVersion(VERSION.RELEASE);
		statisticsRequest.setScreenWidth(ScreenMetrics.screenWidth);
		statisticsRequest.setScreenHeight(ScreenMetrics.screenHeight);
		statisticsRequest.setUserId(AccountManager.getInstance().getUserInfo().getUserId());
		statisticsRequest.setToken(AccountManager.getInstance().getUserInfo().getToken());
		GalHttpRequest httpRequest = GalHttpRequest
				.requestWithURL(context, statisticsRequest.getUrl());
		httpRequest.setPostJsonValueForKey(statisticsRequest.getPostJson());
		httpRequest.startAsynRequestString(new GalHttpRequest.GalHttpLoadTextCallBack() {
			@Override
			public void textLoaded(String result) {
				saveDeviceInfoData();
			}
		});
	}

	/**
	 * Tab titles are listed in the same order as initCatalogList, and the adapter pairs them with
	 * fragmentsList by index. An offscreen limit of 3 keeps all three pages alive once made.
	 */
	public void InitPageView() {
		menuViewPage = (ViewPager) findViewById(R.id.tt_menu_viewpager);
		ArrayList catalogNameList = new ArrayList<String>();
		catalogNameList.add(getString(R.string.tt_caiyi_show));
		catalogNameList.add(getString(R.string.tt_LOL_show));
		catalogNameList.add(getString(R.string.tt_main_game));
		TTFragmentPagerAdapter mSelectPagerAdapter = new TTFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentsList, catalogNameList);
		menuViewPage.setAdapter(mSelectPagerAdapter);
		menuViewPage.setCurrentItem(0);
		menuViewPage.setOffscreenPageLimit(3);
	}

	/**
	 * Runs only when not signed in. After the attempt, a success also calls bindGexinRequest;
	 * success or not, statistics are sent if deviceInfo has no ISCHECK flag yet.
	 */
	public void autoLogin() {
		if (!AccountManager.getInstance().isLogin()) {
			CommonUtils.autoLogin(this, new CommonUtils.AutoLoginCallBack() {
				@Override
				public void end(boolean result) {
					if (result) {
						CommonUtils.bindGexinRequest(TTMainActivity.this);
					}
					if (!getSharedPreferences("deviceInfo", Context.MODE_PRIVATE).getBoolean(
							"ISCHECK", false)) {
						setStatisticalRequest(TTMainActivity.this);
					}

				}
			});
		}
	}

	/**
	 * Returns the list to show and sets the header count. Without own room info the list is
	 * returned as is. With it, the own room goes first and entries whose room id equals the own
	 * room's user id are skipped: own user id 7 and rooms 7 and 9 give [own, 9] and a count of 2.
	 */
	public ArrayList getAchorLiveList(ArrayList list) {
		TextView arrowText = (TextView) findViewById(R.id.tt_home_anchor_live);
		if (ScreenMetrics.getMyRoomInfo() == null) {
			arrowText.setText(String.format(
					getString(R.string.tt_home_live_nums), list.size()));
		} else {
			ArrayList tmpList = new ArrayList();
			tmpList.add(ScreenMetrics.getMyRoomInfo());
			for (int i = 0; i < list.size(); i++) {
				if (ScreenMetrics.getMyRoomInfo().getUserId() != ((TTUserRoomInfo) list
						.get(i)).getRoomId()) {
					tmpList.add(list.get(i));
				}
			}
			arrowText.setText(String.format(
					getString(R.string.tt_home_live_nums), tmpList.size()));
			list = tmpList;
		}
		return list;
	}

	/**
	 * Hides the spinner, then shows the result of getAchorLiveList in a new adapter; used for
	 * logged-out users, parse failures and parsed replies.
	 */
	public void iniAchorLiveList(ArrayList list) {
		ProgressBar loadBar = (ProgressBar) findViewById(R.id.loading_progress);
		loadBar.setVisibility(ProgressBar.GONE);
		list = getAchorLiveList(list);
		ListView listView = (ListView) findViewById(R.id.tt_home_anchor_live_list);
		TTHomeAnchorLiveAdapter ad = new TTHomeAnchorLiveAdapter(list, this);
		listView.setAdapter(ad);
	}

	/**
	 * Only a RESULT_OK reply from the city picker is handled. City id 0 is shown as all cities;
	 * the bottom bar gets the id and name, and the current page's fragment is refiltered and
	 * reloaded.
	 */
	@Override
	public void onActivityResult(int reqestcode, int resultCode, Intent intent) {
		switch (reqestcode) {
		case CITYSETTER:
			switch (resultCode) {
			case RESULT_OK:
				Bundle data = intent.getExtras();
				ESCityinfo cityInfo = new ESCityinfo();
				// The picker returns its choice as an ESCityinfo under the key cityId.
				cityInfo = (ESCityinfo) data.get("cityId");
				this.cityId = cityInfo.getCityId();
				String cityName = "";
				if (this.cityId == 0) {
					cityName = this.getResources().getString(R.string.es_all_city);
				} else {
					cityName = cityInfo.getCityName();
				}
				mBottomView.cityInfo(this.cityId, cityName);
				TTFragment fragment = (TTFragment) fragmentsList
						.get(menuViewPage.getCurrentItem());
				fragment.setCityId(cityInfo.getCityId());
				fragment.onRefreshAll();
				break;
			default:
				break;
			}
			break;

		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// fragmentsList must exist before Initfragments, and initCatalogList must run before the
		// size check. mBottomView is created last, and onResume checks it for null.
		// Saved fragments are not restored, as they have no no-argument constructor: this screen
		// builds its own again below.
		super.onCreate(null);
		setContentView(R.layout.main);
		initTitle();
		initMoreView();
		setMainActivity(this);
		fragmentsList = new ArrayList();
		boolean needCheckUpdate = AccountManager.getInstance().needCheckUpdate();
		if (needCheckUpdate) {
			checkUpdataApp();
		}

		initCatalogList();
		mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
		mSlidingTabLayout.setTabViewResIds(R.layout.tab_indicator,
				android.R.id.text1);
		Resources res = getResources();
		mSlidingTabLayout.setSelectedIndicatorColors(res
				.getColor(R.color.tt_room_chat_p));
		mSlidingTabLayout.setDistributeEvenly(true);
		// With an empty catalog list no pages or adapter are made, and menuViewPage is still null
		// when handed to the tab layout.
		if (catalogData.getDataList().size() > 0) {
			Initfragments();
			InitPageView();
		}
		mSlidingTabLayout.setViewPager(menuViewPage);

		AccountManager.getInstance().setContext(this);
		autoLogin();
		setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Location client setup and start happen off the main thread.
		TTMainActivity$TTLocationBackgroudAsyncTask locationtask = new TTMainActivity$TTLocationBackgroudAsyncTask(
				this, this);
		locationtask.execute();
		mBottomView = new TTMainBottomView(this,
				findViewById(R.id.tt_main_bottom_layout), this);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// First press sets the flag, shows a hint and clears the flag after 2500 ms; a second
		// press before then ends the app and the process. Back is consumed in both cases.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (!is2CallBack) {
				is2CallBack = true;
				Toast.makeText(this, getString(R.string.es_back_quit_app),
						Toast.LENGTH_SHORT).show();
				new Handler().postDelayed(new Runnable() {
					public void run() {
						is2CallBack = false;
					}
				}, 2500L);
			} else {
				TTApplication.getInstance().exitApp();
				System.exit(0);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closing the menu on pause also resets the title button to its closed state.
		View morelayoutview = findViewById(R.id.tt_more_menu_layout);
		if (morelayoutview.getVisibility() == View.VISIBLE) {
			showTopView(false);
		}

	}

	/**
	 * A tag of 0 with a room total of 0 hides the spinner and returns, leaving the live list as it
	 * is. Each roomList entry becomes an ESRankedFans filled by parseUserRoomInfo; an error stops
	 * the loop, and the rooms read so far are still shown. A non-zero tag shows an empty list.
	 */
	protected void onReceiveGetSubscribe(JSONObject json) {
		ProgressBar loadBar = (ProgressBar) findViewById(R.id.loading_progress);
		loadBar.setVisibility(ProgressBar.GONE);
		ArrayList list = new ArrayList();
		if (JsonWrapper.getTag(json) == 0) {
			if (AppJsonParser.getRoomTotal(json) == 0) {
				return;
			} else if (json.has("roomList")) {
				try {
					JSONArray roomArray = json.getJSONArray("roomList");
					if (null != roomArray) {
						for (int i = 0; i < roomArray.length(); ++i) {
							JSONObject userInfo = (JSONObject) roomArray.get(i);
							if (null != userInfo) {
								TTUserRoomInfo tmpinfo = new ESRankedFans();
								AppJsonParser
										.parseUserRoomInfo(userInfo, tmpinfo);
								list.add(tmpinfo);
							}
						}
					}
				} catch (Exception e) {
				}
			}
		}
		if (list.size() >= 0) {
			iniAchorLiveList(list);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (this.mBottomView != null) {
			mBottomView.onResume();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("catalogIndex", this.catalogIndex);
		super.onSaveInstanceState(outState);
	}

	/**
	 * Not signed in opens login for a result under USER_LOGIIN; signed in opens the name card,
	 * ignoring any exception.
	 */
	public void onUserLogin(View view) {
		if (!AccountManager.getInstance().isLogin()) {
			Intent intent = new Intent();
			intent.setClass(this, UserLogin.class);
			this.startActivityForResult(intent, USER_LOGIIN);
		} else {
			try {
				Intent intent = new Intent();
				intent.setClass(this, TTMyNameCard.class);
				this.startActivity(intent);
			} catch (Exception e) {
			}
		}

	}

	/**
	 * Loads a login popup into roomPoper with the login animation style and shows it.
	 */
	public void popLogin() {
		TTRoomLoginPop login = new TTRoomLoginPop(this, roomPoper);
		roomPoper.init(login, R.style.ESRoomPopupLoginAnimation);
		roomPoper.show();
	}

	/**
	 * Sets ISCHECK in deviceInfo so autoLogin stops sending statistics.
	 */
	public void saveDeviceInfoData() {
		deviceInfo = getSharedPreferences("deviceInfo", Context.MODE_PRIVATE);
		Editor editor = deviceInfo.edit();
		deviceInfo.edit().putBoolean("ISCHECK", true).commit();
		editor.commit();
	}

	public void setMainTitle(TTCatalogInfo catalog) {
		titleView.setText(catalog.getCatalogName());
	}

	/**
	 * Shows (true) or hides (false) the drop-down menu with an animation. The button tag is set to
	 * 1 first and goes back to 0 only on hide; if the menu view is missing, it stays 1.
	 */
	public void showTopView(boolean clear) {
		final View view = findViewById(R.id.tt_more_menu_layout);
		final ImageButton leftButton = (ImageButton) findViewById(R.id.tt_main_title_left);
		leftButton.setTag(1);
		if (view != null) {
			if (clear) {
				Animation enterani = AnimationUtils.loadAnimation(this,
						R.anim.tt_room_top_in);
				view.startAnimation(enterani);
				view.setVisibility(View.VISIBLE);
				leftButton.setBackgroundResource(R.drawable.ttc_home_arrow_up);
				enterani.setAnimationListener(new AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						postGetSubscribe();
					}
				});
			} else {
				Animation animOut = AnimationUtils.loadAnimation(this,
						R.anim.tt_room_top_out);
				view.startAnimation(animOut);
				view.setVisibility(View.GONE);
				leftButton.setBackgroundResource(R.drawable.tt_title_menu_n);
				leftButton.setTag(0);
			}

		}
	}

	@Override
	public void switchFragment(int which, TTCatalogInfo catalog) {
		if (which == this.SELECT_SHOW) {
			TTFragment fragment = (TTFragment) fragmentsList.get(menuViewPage
					.getCurrentItem());
			fragment.setCityId(0);
			fragment.onRefreshAll();
		} else if (which == this.SELECT_SREACH) {
			Intent intent = new Intent();
			intent.setClass(TTMainActivity.this, TTSearch.class);
			TTMainActivity.this.startActivity(intent);
		} else if (which == this.SELECT_RANK) {
			Intent intent = new Intent();
			intent.setClass(TTMainActivity.this,
					TTMainRankActivtity.class);
			TTMainActivity.this.startActivity(intent);
		} else if (which == this.SELECT_CITY) {
			Intent intent = new Intent();
			intent.setClass(this, TTCitySetter.class);
			Bundle extras = new Bundle();
			extras.putBoolean("allCity", true);
			intent.putExtras(extras);
			this.startActivityForResult(intent, TTMainActivity.CITYSETTER);
		}
	}
}
