/*
 * Runs the main screen: a sliding layout whose left menu lists catalogs, whose right menu lists
 * appointment filters, and whose content area list_container holds the chosen catalog as a
 * fragment. At creation it builds the menus, title bar and tab bar. It then either requests the
 * catalog list asynchronously, showing a loading fragment until onDataLoadFinished or
 * onDataLoadFailed replaces it, or shows the list it already holds at catalogIndex. The fields
 * cityId, appointGender, appointTime and appointType are shared state. The city and filter pickers
 * change them through onActivityResult, and every showCatalog call copies their current values
 * into a fresh ESCatalogFragment. It also turns the last GPS fix into a province name for
 * AccountManager, fetches the online-user count, and keeps the header's avatar, nickname and
 * balance in step with login state.
 */
package com.sy.app.ui;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sy.app.R;
import com.sy.app.common.ScreenMetrics;
import com.sy.app.common.AccountManager;
import com.sy.app.data.DataLoadListener;
import com.sy.app.data.CatalogData;
import com.sy.app.data.api.CatalogApi;
import com.sy.app.data.request.StatisticsRequest;
import com.sy.app.fragment.ESCatalogFragment;
import com.sy.app.fragment.ESLoadingFailedFragment;
import com.sy.app.fragment.ESLoadingFragment;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.loginregister.UserLogin;
import com.sy.app.fragment.TTSearchFragment;
import com.sy.app.main.TTSearch;
import com.sy.app.namecard.TTCitySetter;
import com.sy.app.namecard.ESCityinfo;
import com.sy.app.namecard.ESNameCard;
import com.sy.app.objects.TTCatalogInfo;
import com.sy.app.room.poplayout.TTRoomLoginPop;
import com.sy.app.room.poplayout.TTRoomPoper;
import com.sy.app.slidingmenu.SlidingMenu;
import com.sy.app.task.LogoutTask;
import com.sy.app.ui.base.ESBaseSlidingFragmentActivity;
import com.sy.app.utils.CommonUtils;
import com.sy.app.utils.JSONUtils;

import java.util.List;
import java.util.Timer;

@SuppressLint("ResourceAsColor")
public final class ESMainActivity extends ESBaseSlidingFragmentActivity implements View.OnClickListener, OnGetGeoCoderResultListener,
		DataLoadListener, SlidingMenu.OnOpenListener
{
	/**
	 * Set up in initSlidingMenu; onCreate later uses it again to register the top activities image
	 * with addIgnoredView.
	 */
	private SlidingMenu slidingMenu;
	private TextView titleView;
	private ImageView avatarView;
	private TextView nicknameView;
	private TextView loginView;
	private TextView balanceView;
	private TextView onlineCountView;
	private ListView behindListView;

	private ListView rightMenuListView;
	RightMenuAdapter rightMenuAdapter;
	private UITabLayout tabLayout;

	private ESCatalogFragment catalogFragment;
	private int catalogIndex;
	final CatalogListAdapter listAdapter = new CatalogListAdapter(this);
	private CatalogData dataRequester = new CatalogData(this);
	/**
	 * 0 stands for every city: updateTitle and onActivityResult then show the es_all_city text
	 * instead of looking up a name. The value is handed to each new ESCatalogFragment.
	 */
	private int cityId = 0;
	/**
	 * Written only by updateCityIconVisibility and read by OnSelectCity, so the city picker opens
	 * only while an English-corner catalog is shown.
	 */
	private boolean isEnglishCorner = false;
	private TTRoomPoper roomPoper;

	// right menu variable-----------
	private int appointTime = 0;
	/**
	 * With appointTime above and appointType below, starts at 0, 2 and 0. Each right-menu pick
	 * sends all three to the picker, and a RESULT_OK under request code 3 replaces all three at
	 * once.
	 */
	private int appointGender = 2;
	private int appointType = 0;
	// -----------------------

	private GeoCoder geoCoder = null;

	/**
	 * Assigned partway through onCreate. showLoginPop passes it to TTRoomLoginPop, so that popup
	 * must not be built before onCreate reaches that assignment.
	 */
	Context context;
	/**
	 * Static, so one flag is shared by every instance of this activity. handleExit sets it, and it
	 * decides whether a back press warns or exits.
	 */
	static Boolean backPressedOnce = false;

	/**
	 * Does nothing for a null catalog, and catalogIndex then keeps its old value. Otherwise it
	 * builds a new fragment carrying the current city and filters. The commit allows state loss,
	 * so the call does not throw when it runs from an async callback or from onActivityResult
	 * after the state has been saved.
	 */
	final void showCatalog(int index, TTCatalogInfo parentCatalogInfo)
	{
		if (parentCatalogInfo != null)
		{
			catalogFragment = null;
			catalogFragment = new ESCatalogFragment(parentCatalogInfo, cityId);
			catalogFragment.setAppointGender(appointGender);
			catalogFragment.setAppointTime(appointTime);
			catalogFragment.setAppointType(appointType);
			catalogFragment.setContext(this);

			getSupportFragmentManager().beginTransaction().replace(R.id.list_container, catalogFragment)
					.commitAllowingStateLoss();
			catalogIndex = index;
		}
	}

	/**
	 * Fills a StatisticsRequest with device identifiers, build and screen data, and the account's
	 * user id and token. It then posts the request's JSON asynchronously, and DeviceInfoCallback
	 * receives the reply. The user id and token are read whether or not the user is logged in.
	 */
	private void uploadDeviceInfo(Context context)
	{
		StatisticsRequest deviceInfoApi = new StatisticsRequest();
		deviceInfoApi.setAndroidId(Settings.Secure.getString(this.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID));
		deviceInfoApi.setImei(CommonUtils.getImei(context));
		deviceInfoApi.setMac(CommonUtils.getmac(context));
		deviceInfoApi.setChannelCode(CommonUtils.getChannelCode(context));
		deviceInfoApi.setVersionCode(CommonUtils.getVersionCode(context));
		deviceInfoApi.setModel(Build.MODEL);
		deviceInfoApi.setOsVersion(Build.VERSION.RELEASE);
		deviceInfoApi.setScreenHeight(ScreenMetrics.screenHeight);
		deviceInfoApi.setScreenWidth(ScreenMetrics.screenWidth);
		deviceInfoApi.setUserId(AccountManager.getInstance().getUserInfo().getUserId());
		deviceInfoApi.setToken(AccountManager.getInstance().getUserInfo().getToken());

		if (AccountManager.getInstance().isLogin())
		{
		}
		final GalHttpRequest request = GalHttpRequest.requestWithURL(context, deviceInfoApi.getUrl());
		request.setPostJsonValueForKey(deviceInfoApi.getPostJson());
		request.startAsynRequestString(new DeviceInfoCallback(this));
	}

	void updateUserView(boolean isLogined)
	{
		// The header views are bound only in initViews, so a call made before that leaves the
		// screen untouched.
		if (loginView == null || balanceView == null || nicknameView == null || avatarView == null)
		{
			return;
		}

		if (isLogined)
		{
			// If the portrait URL is known and ImageLoader's disc cache already has a file for it,
			// the bitmap is decoded from that file at once. Otherwise the URL goes to displayImage
			// with the account's display options, which loads it asynchronously.
			if (AccountManager.getInstance().getUserInfo().getPortrait_128_url() != null
					&& CommonUtils.FileIsExists(ImageLoader.getInstance()
							.getDiscCache()
							.get(AccountManager.getInstance().getUserInfo().getPortrait_128_url())
							.getPath()))
			{
				avatarView.setImageBitmap(CommonUtils.getBitmap(ImageLoader.getInstance()
						.getDiscCache()
						.get(AccountManager.getInstance().getUserInfo().getPortrait_128_url()).getPath()));

			} else if (AccountManager.getInstance().getUserInfo().getPortrait_128_url() != null
					&& CommonUtils.FileIsExists(ImageLoader.getInstance().getDiscCache()
							.get(AccountManager.getInstance().getUserInfo().getPortrait_128_url()).getPath()))
			{
				avatarView.setImageBitmap(CommonUtils.getBitmap(ImageLoader.getInstance().getDiscCache()
						.get(AccountManager.getInstance().getUserInfo().getPortrait_128_url()).getPath()));
			} else
			{
				ImageLoader.getInstance().displayImage(AccountManager.getInstance().getUserInfo().getPortrait_128_url(), avatarView,
						AccountManager.getInstance().getDisplayOptions());
			}

			loginView.setVisibility(View.GONE);
			balanceView.setVisibility(View.VISIBLE);
			nicknameView.setVisibility(View.VISIBLE);
			nicknameView.setText(AccountManager.getInstance().getUserInfo().getNickname());
			// The balance is first formatted by CommonUtils.formatMoneyString, and that text fills
			// the single placeholder of es_userinfo_money.
			String moneyString = String
					.format(getResources().getString(R.string.es_userinfo_money),
							CommonUtils.formatMoneyString(AccountManager.getInstance().getUserInfo().getMoney()));
			balanceView.setText(moneyString);
		} else
		{
			avatarView.setImageResource(R.drawable.es_guest_avatar_normal);
			loginView.setVisibility(View.VISIBLE);
			balanceView.setVisibility(View.GONE);
			nicknameView.setVisibility(View.GONE);
		}
	}

	/**
	 * English-corner catalogs are recognised only by comparing their display name with two string
	 * resources, so a renamed resource changes which catalogs get the city icon. The catalog name
	 * must be non-null.
	 */
	final void updateCityIconVisibility(TTCatalogInfo catalogInfo)
	{
		ImageView catalogImageview = (ImageView) this.findViewById(R.id.es_selectcity_iamgeview);
		if (!catalogInfo.getCatalogName().equals(getResources().getString(R.string.es_English_corner))
				&& !catalogInfo.getCatalogName().equals(getResources().getString(R.string.es_My_English_corner)))
		{
			isEnglishCorner = false;
			catalogImageview.setVisibility(View.GONE);
		} else
		{
			isEnglishCorner = true;
			catalogImageview.setVisibility(View.VISIBLE);
		}
	}

	private void handleExit()
	{
		// On the first press it shows a toast and schedules BackPressResetTask 2000 ms later on a
		// new Timer thread. A second press while the flag is still true finishes the activity and
		// ends the process with System.exit(0).
		if (!backPressedOnce)
		{
			backPressedOnce = true;
			Toast.makeText(this, this.getString(R.string.es_back_quit_app), Toast.LENGTH_SHORT)
					.show();
			new Timer().schedule(new BackPressResetTask(this), 2000);
		} else
		{
			finish();
			System.exit(0);
		}
	}

	private void logoutUser()
	{
		// Local login data is cleared before LogoutTask starts, so isLogin reads false from here
		// on, whatever the task's outcome.
		AccountManager.getInstance().clearLoginInfo();
		LogoutTask logoutTask = new LogoutTask(this);
		logoutTask.setShowProgress(false);
		logoutTask.start();
	}

	private void initViews()
	{
		// initRightMenu uses rightMenuListView, which initTitleBar looks up, so initViews must run
		// after initTitleBar.
		initRightMenu();
		tabLayout = new UITabLayout(this);
		tabLayout = (UITabLayout) findViewById(R.id.ui_tab_layout);
		// Tags the three tab layouts with 0, 1 and 2; onTabClick reads these tags back.
		tabLayout.initTabViews();
		// main.xml also holds the TT home, which has no handlers for these, so they start hidden;
		// the TT home's bottom bar, which answers nothing here, goes.
		tabLayout.setVisibility(View.VISIBLE);
		findViewById(R.id.es_search_btn).setVisibility(View.VISIBLE);
		findViewById(R.id.tt_main_bottom_layout).setVisibility(View.GONE);
		avatarView = (ImageView) this.findViewById(R.id.avatar);
		nicknameView = (TextView) this.findViewById(R.id.user_nickname);
		balanceView = (TextView) this.findViewById(R.id.user_balanceinfo);
		loginView = (TextView) this.findViewById(R.id.login_register);
	}

	private void initSlidingMenu()
	{
		// The left menu's content, including behind_list_show and tv_online_number, comes from the
		// navigation layout. The secondary menu set below supplies right_menu_list_show, so
		// initTitleBar can find those views only after this runs.
		this.setBehindContentView(R.layout.navigation);

		slidingMenu = getSlidingMenu();
		slidingMenu.setMode(2);
		slidingMenu.setTouchModeAbove(1);
		slidingMenu.setShadowDrawable(R.drawable.slidingmenu_shadow);
		slidingMenu.setShadowWidthRes(R.dimen.shadow_width);
		slidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		slidingMenu.setShadowWidth(20);
		slidingMenu.setSecondaryMenu(R.layout.es_right_menu);
		slidingMenu.setSecondaryShadowDrawable(R.drawable.slidingmenu_right_shadow);

		// Every opening of a menu then calls onOpen, which fetches the online count again.
		slidingMenu.setOnOpenListener(this);
	}

	private void initTitleBar()
	{
		titleView = (TextView) this.findViewById(R.id.tv_main_title);

		ImageButton leftMenuButton = (ImageButton) this
				.findViewById(R.id.imageview_main_title_left);
		leftMenuButton.setOnClickListener(this);

		ImageButton rightMenuButton = (ImageButton) this
				.findViewById(R.id.imageview_main_title_right);
		rightMenuButton.setOnClickListener(this);

		behindListView = (ListView) this.findViewById(R.id.behind_list_show);
		onlineCountView = (TextView) this.findViewById(R.id.tv_online_number);

		rightMenuListView = (ListView) this.findViewById(R.id.right_menu_list_show);
		rightMenuListView.setDivider(null);

		// The login popup built in showLoginPop is shown through this poper, which is anchored at
		// es_navigation_root.
		roomPoper = new TTRoomPoper(findViewById(R.id.es_navigation_root));
	}

	private void initCatalogList()
	{
		behindListView.setAdapter(listAdapter);
		behindListView.setDivider(null);
		// A tap selects the row, swaps in that catalog's fragment, then updates the title and the
		// city icon before calling showContent. updateTitle reads cityId, so the current city
		// stays in the title.
		behindListView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				TTCatalogInfo catalogInfo = (TTCatalogInfo) listAdapter.getItem(position);
				listAdapter.setSelectedIndex(position);
				showCatalog(position, catalogInfo);
				updateTitle(catalogInfo);
				updateCityIconVisibility(catalogInfo);
				showContent();
			}
		});
	}

	private void initRightMenu()
	{
		rightMenuAdapter = new RightMenuAdapter(this);
		rightMenuListView.setAdapter(rightMenuAdapter);
		rightMenuListView.setOnItemClickListener(new OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putInt("AppointGender", appointGender);
				bundle.putInt("AppointTime", appointTime);
				bundle.putInt("AppointType", appointType);
				switch (position)
				{
				case 0:
					intent.setClass(ESMainActivity.this, ESShowSexuality.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, 3);
					break;
				case 1:
					intent.setClass(ESMainActivity.this, ESSetTime.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, 3);
					break;
				case 2:
					break;
				case 3:
					intent.setClass(ESMainActivity.this, ESShowSexuality.class);
					intent.putExtras(bundle);
					startActivityForResult(intent, 3);
					break;
				default:
					break;
				}
			}
		});
	}

	public void OnSelectCity(View view)
	{
		// The result returns with request code 1, where the extras carry an ESCityinfo object
		// under the key cityId.
		if (isEnglishCorner)
		{
			Intent it = new Intent();
			it.setClass(this, TTCitySetter.class);
			startActivityForResult(it, 1);
		}
	}

	public void refreshOnlineCount()
	{
		// Each call makes a new handler and starts a new thread running OnlineCountTask with it.
		// Calls from onCreate and from every menu opening can therefore overlap.
		OnlineCountHandler mHandler = new OnlineCountHandler(this);
		new Thread(new OnlineCountTask(this, mHandler)).start();
	}

	// Handler <-- Thread Calling
	public void handleMessage(final Message MSG)
	{

		// Only what == 1 is acted on. Its obj must be a String holding the text for the
		// online-count label, or the cast throws.
		switch (MSG.what)
		{

		case 0x1:
			onlineCountView.setText((String) MSG.obj);
			break;
		default:
			break;
		}
	}

	/*
	 * 更新顶部Title名称
	 */
	public void updateTitle(TTCatalogInfo catalogInfo)
	{
		// English-corner catalogs get the title "name-city". For example, catalog A with cityId 0
		// shows A, a hyphen, then the es_all_city text. Every other catalog shows its name alone.
		if (catalogInfo.getCatalogName().equals(getResources().getString(R.string.es_English_corner))
				|| catalogInfo.getCatalogName().equals(getResources().getString(R.string.es_My_English_corner)))
		{
			String cityName = null;
			if (cityId == 0)
			{
				cityName = getResources().getString(R.string.es_all_city);
			} else
			{
				cityName = CommonUtils.getCityNameByID(getApplicationContext(), cityId);;
			}

			String displayStr = String.format("%s-%s", catalogInfo.getCatalogName(), cityName);
			titleView.setText(displayStr);
		} else
		{
			titleView.setText(catalogInfo.getCatalogName());
		}
	}

	public void showLoginPop()
	{
		// Uses the context field, which stays null until onCreate has assigned it.
		TTRoomLoginPop loginPop = new TTRoomLoginPop(context, roomPoper);
		roomPoper.init(loginPop, R.style.ESRoomPopupLoginAnimation);
		roomPoper.show();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent)
	{
		Bundle extras;
		switch (requestCode)
		{
		// City picker. The new cityId is applied by rebuilding the fragment for the selected
		// catalog. The title is built from listAdapter's selected row, so that index must be valid
		// in the adapter.
		case 1:
			switch (resultCode)
			{
			case RESULT_OK:
				extras = intent.getExtras();
				ESCityinfo ESCityinfo = new ESCityinfo();
				ESCityinfo = (ESCityinfo) extras.get("cityId");
				cityId = ESCityinfo.getCityId();

				// 城市名称，用于显示
				String cityName = null;
				if (cityId == 0)
				{
					cityName = getResources().getString(R.string.es_all_city);
				} else
				{
					cityName = CommonUtils.getCityNameByID(getApplicationContext(), cityId);
				}

				String displayStr = String.format("%s-%s",
						((TTCatalogInfo) listAdapter.getItem(listAdapter.getSelectedIndex())).getCatalogName(), cityName);
				titleView.setText(displayStr);

				TTCatalogInfo catalogInfo = (TTCatalogInfo) (listAdapter.getItem(listAdapter
						.getSelectedIndex()));
				showCatalog(catalogIndex, catalogInfo);
				break;
			default:
				break;
			}
			break;
		// Right-menu pickers. UITabLayout's tabs 1 and 2 also start activities with request code
		// 3, so a RESULT_OK from them lands here as well. Bundle.getInt yields 0 for any of the
		// three keys that the returned extras lack.
		case 3:
			switch (resultCode)
			{
			case RESULT_OK:
				extras = intent.getExtras();
				appointGender = extras.getInt("AppointGender");
				appointTime = extras.getInt("AppointTime");
				appointType = extras.getInt("AppointType");

				// 更新数据
				TTCatalogInfo catalogInfo = (TTCatalogInfo) (listAdapter.getItem(listAdapter
						.getSelectedIndex()));
				showCatalog(catalogIndex, catalogInfo);
				break;
			default:
				break;
			}
			// Request code 0, from onUserLogin, has no case here. onResume, which runs after this
			// method, refreshes the header instead.
			break;
		}
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{

		// The left title button opens the left (catalog) menu and the right button opens the
		// secondary (filter) menu. Both call CommonUtils.closeBoard with the clicked view first.
		case R.id.imageview_main_title_left:
			CommonUtils.closeBoard(this, v);
			showMenu();
			break;
		case R.id.imageview_main_title_right:
			CommonUtils.closeBoard(this, v);
			showSecondaryMenu();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Saved fragments are not restored, as they have no no-argument constructor: the catalog
		// is built again below, at the saved catalogIndex.
		super.onCreate(null);

		setContentView(R.layout.main);

		// Order matters: the menu layouts must exist before initTitleBar looks up their lists, and
		// initTitleBar must bind rightMenuListView before initViews fills it.
		initSlidingMenu();
		initTitleBar();
		initCatalogList();
		initViews();

		// 注销用户
		if (AccountManager.getInstance().shouldLogout())
		{
			logoutUser();
		}

		// 获取地址信息
		geoCoder = GeoCoder.newInstance();
		geoCoder.setOnGetGeoCodeResultListener(this);
		Location location = CommonUtils.getUserGpsLocation(this);
		if (location != null)
		{
			LatLng pt = new LatLng(location.getLatitude(), location.getLongitude());
			ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption().location(pt);
			geoCoder.reverseGeoCode(reverseGeoCodeOption);
		}

		this.context = this;

		// Only catalogIndex is restored. cityId and the three filters start again from their
		// defaults after a recreate.
		if (savedInstanceState != null)
		{
			catalogIndex = savedInstanceState.getInt("catalogIndex");
		}

		// 获取在线用户数
		refreshOnlineCount();

		// An empty or missing list shows the loading fragment and issues request type 0.
		// onDataLoadFinished or onDataLoadFailed later replaces that fragment in the same
		// container.
		List catalogInfoList = dataRequester.getDataList();
		if (catalogInfoList == null || catalogInfoList.size() == 0)
		{
			dataRequester.setDataRequestListener(this);
			getSupportFragmentManager().beginTransaction()
					.replace(R.id.list_container, new ESLoadingFragment()).commit();

			CatalogApi requestCatalog = new CatalogApi();
			requestCatalog.setCatalogNameId(CommonUtils.getCatalogNameId(context));
			dataRequester.asyncRequestData(0, requestCatalog);
		} else
		{
			// Assumes listAdapter already holds a row at catalogIndex.
			TTCatalogInfo catalogInfo = (TTCatalogInfo) listAdapter.getItem(catalogIndex);
			showCatalog(catalogIndex, catalogInfo);
			titleView.setText(catalogInfo.getCatalogName());
		}

		if (!AccountManager.getInstance().isLogin())
		{
			CommonUtils.autoLogin(this, new AutoLoginCallback(this));
		}

		AccountManager.getInstance().setContext(this);
		ImageView topActivityView = (ImageView) this.findViewById(R.id.tt_top_activities_image);
		slidingMenu.addIgnoredView(topActivityView);
	}

	@Override
	public void onDataLoadFailed(int requestType, int errorType)
	{
		// Every failure type gets the same failure fragment. The state-loss commit is needed
		// because the callback may arrive after onSaveInstanceState.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.list_container, new ESLoadingFailedFragment())
				.commitAllowingStateLoss();
	}

	@Override
	public void onDataLoadFinished(List dataList, int index)
	{
		// The adapter is cleared and refilled from the loaded list. The selection and the shown
		// catalog both use catalogIndex, which must be below dataList.size(). For example, a
		// restored index of 3 with a two-item list makes dataList.get throw.
		listAdapter.clear();
		listAdapter.appendToList(dataList);
		// An empty list leaves the loading fragment on screen.
		if (dataList.size() > 0)
		{
			listAdapter.setSelectedIndex(catalogIndex);
			listAdapter.notifyDataSetInvalidated();

			TTCatalogInfo catalogInfo = (TTCatalogInfo) dataList.get(catalogIndex);
			showCatalog(catalogIndex, catalogInfo);
			titleView.setText(catalogInfo.getCatalogName());
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult result)
	{
	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult result)
	{
		String addrStr = null;
		// Removes every 省 and 市 character from the province name before storing it as the user's
		// city. Any exception, such as a null result or detail, is swallowed and leaves the stored
		// city unchanged.
		try
		{
			addrStr = result.getAddressDetail().province;
			addrStr = addrStr.replaceAll("省", "");
			addrStr = addrStr.replaceAll("市", "");
			AccountManager.getInstance().setUserCity(addrStr);
		} catch (Exception e)
		{
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			// The sliding helper gets the back key first. When it returns true, the key was used
			// there and the app does not move toward exit.
			boolean retValue = slidingHelper.onKeyUp(keyCode, event);

			if (retValue)
			{
				return retValue;
			}

			handleExit();
		}
		// Returns false for other keys and after handleExit has run.
		return false;
	}

	// 左侧菜单刷新
	@Override
	public void onOpen()
	{
		// Runs on each opening of either menu, so the label gets a fresh count every time.
		refreshOnlineCount();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onDestroy()
	{
		if (geoCoder != null)
		{
			// Nulling the field after destroy means a second pass through this method skips the
			// release.
			geoCoder.destroy();
			geoCoder = null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume()
	{
		// Runs on every return to the screen, so the header catches up after UserLogin, ESNameCard
		// or the auto-login finish.
		updateUserView(AccountManager.getInstance().isLogin());
		super.onResume();
	}

	@Override
	protected void onSaveInstanceState(Bundle savedInstanceState)
	{
		// The index of the shown catalog is the only state kept; onCreate reads it back under the
		// same key.
		savedInstanceState.putInt("catalogIndex", catalogIndex);
		super.onSaveInstanceState(savedInstanceState);
	}

	public void onSearch(View view)
	{
		Intent intent = new Intent();
		intent.setClass(this, TTSearch.class);
		intent.putExtra("searchType", TTSearchFragment.SEARCH_ALL);
		startActivity(intent);
	}

	public void onTabClick(View v)
	{
		// The tag is the Integer set by initTabViews. Tab 0 needs a logged-in user and shows the
		// login popup otherwise; the other tabs open straight away.
		int tag = (Integer) v.getTag();

		if (tag == 0 && !AccountManager.getInstance().isLogin())
		{
			showLoginPop();
		} else
		{
			tabLayout.setTab(tag);
		}
	}

	public void onUserLogin(View view)
	{
		// Logged-out users go to UserLogin under request code 0. Logged-in users get ESNameCard
		// with the account's user info serialized as a JSON string under userInfo. Any exception
		// along that path is only shown as a long toast.
		if (!AccountManager.getInstance().isLogin())
		{
			Intent it = new Intent();
			it.setClass(this, UserLogin.class);
			startActivityForResult(it, 0);
		} else
		{
			try
			{
				Intent it = new Intent();
				it.setClass(this, ESNameCard.class);
				Bundle bundle = new Bundle();

				bundle.putSerializable("userInfo",
						JSONUtils.ToJsonString(AccountManager.getInstance().getUserInfo()));

				it.putExtras(bundle);

				startActivity(it);
			} catch (Exception ex)
			{
				Toast.makeText(this, ex.toString(), Toast.LENGTH_LONG).show();
			}
		}
	}
}
