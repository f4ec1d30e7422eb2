/*
 * Shows a paged list of appointments near the user, fetched from a server by the inner loader
 * ESKTVAppointInfoData and drawn by ESRoomAdapter. Each request is built by request() from the
 * device location, the logged-in account and the filter values given to the constructor. The
 * fragment passes a code to asyncRequestData (0 first load, 1 refresh, 2 load more, 3 refresh
 * inside the 15-second window), and both load callbacks switch on the same codes to update the
 * adapter, pageIndex and the list's refresh or load-more indicators. The listener is detached in
 * onStop and attached again in onResume.
 */
package com.sy.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sy.app.R;
import com.sy.app.list.ItemListAdapter;
import com.sy.app.data.DataLoadListener;
import com.sy.app.data.request.RequestParams;
import com.sy.app.data.request.AppointmentListRequest;
import com.sy.app.data.AsyncDataLoader;
import com.sy.app.common.AppJsonParser;
import com.sy.app.common.AccountManager;
import com.sy.app.galhttprequest.MyHttpClient;
import com.sy.app.main.ESAppointmentMenberActivity;
import com.sy.app.main.ESFilterActivity;
import com.sy.app.main.ESMakeAppointment;
import com.sy.app.objects.TTCatalogInfo;
import com.sy.app.objects.ESKTVAppointInfo;
import com.sy.app.objects.ESUserInfo;
import com.sy.app.ui.ESMainActivity;
import com.sy.app.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 附近约界面
 */

@SuppressLint({ "ValidFragment", "SimpleDateFormat" })
public class ESKTVSquareFragment extends ESContentFragment implements
		DataLoadListener, ESListFragment.ESListFragmentListener {
	/** 刷新时间间隔：15秒 */
	public static final int ROOM_REFRESH_TIME = 15 * 1000;
	// Page size; together with pageIndex it gives the start offset sent to the server.
	private static final int COUNTPERPAGE = 10;

	/** 上一次刷新时间 */
	private Date lastUpdateDate = null;
	/** 当前页 */
	private volatile int pageIndex = 0;
	// Created again in every onCreateView, with this fragment as its listener.
	private ESKTVAppointInfoData roomData = null;
	private ESRoomAdapter roomAdapter = new ESRoomAdapter();// 约会适配器
	private int appointTime = 0;
	// Filter values copied into every request built by request().
	private int appointGender = 2;
	private int appointType = 0;

	Context mcontext;
	ESMainActivity mainActivity;

	public ESKTVSquareFragment(TTCatalogInfo catalogInfo, Context context,
			int gender, int time, int type) {
		super(catalogInfo);
		mcontext = context;
		// The context must be an ESMainActivity, or this cast throws ClassCastException.
		mainActivity = (ESMainActivity) context;
		appointTime = time;
		appointGender = gender;
		appointType = type;
	}

	// Called after the first successful load, so the filter and create buttons are shown only once
	// the list has data.
	private void showButton() {
		Button filterBtn = (Button) fragmentView
				.findViewById(R.id.es_ktv_filter);
		if (filterBtn != null) {
			filterBtn.setVisibility(View.VISIBLE);
			filterBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.setClass(mcontext, ESFilterActivity.class);
					// Started through the main activity with request code 3, so the filter result
					// arrives in that activity's onActivityResult, not here.
					mainActivity.startActivityForResult(intent, 3);
				}
			});
		}
		Button createBtn = (Button) fragmentView
				.findViewById(R.id.es_ktv_appointment_btn);
		if (createBtn != null) {
			createBtn.setVisibility(View.VISIBLE);
			createBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.setClass(mcontext, ESMakeAppointment.class);
					mcontext.startActivity(intent);
				}
			});
		}
	}

	@Override
	protected ItemListAdapter getContentAdapter() {
		return roomAdapter;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = super.onCreateView(inflater, container, savedInstanceState);
		roomData = new ESKTVAppointInfoData(getActivity());
		roomData.setDataRequestListener(this);

		// With no cached data the loading screen is shown and the first page (offset 0) is
		// requested with code 0; otherwise the list shows at once and is reloaded with code 1 only
		// when shouldRefresh allows.
		if (roomData.isEmpty()) {
			showLoadingFragment();
			roomData.asyncRequestData(0,
					request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
		} else {
			showListFragment();

			if (shouldRefresh()) {
				pageIndex = 0;
				roomData.asyncRequestData(1,
						request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
			}
		}
		return view;
	}

	@Override
	public void onDataLoadFailed(int e, int statusCode) {
		// Matches the request code that failed: 0 replaces the content with the failure screen, 1
		// and 3 stop the pull-to-refresh indicator with the current time, 2 stops the load-more
		// indicator.
		switch (statusCode) {
		case 0: {
			showLoadingFailedFragment();
		}
			break;
		case 1:
		case 3: {
			listFragment.finishRefresh(new SimpleDateFormat("MM/dd HH:mm:ss").format(new Date()));
		}
			break;
		case 2: {
			listFragment.finishLoadMore();
		}
			break;
		}
	}

	/** 加载数据完成后调用 */
	@Override
	public void onDataLoadFinished(List dataList, int statusCode) {
		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd HH:mm:ss");
		switch (statusCode) {
		case 0: {// 第一次
			// pageIndex is not advanced here, so the first load-more asks for offset (0 + 1) * 10
			// = 10.
			listAdapter.appendToList(dataList);
			lastUpdateDate = new Date();
			showListFragment();
			showButton();
		}
			break;

		case 1: {// 刷新
			lastUpdateDate = new Date();
			String refreshTime = formatter.format(lastUpdateDate);
			listFragment.finishRefresh(refreshTime);
			// A refresh replaces the list with the first page, so paging starts over from index 0.
			pageIndex = 0;
			listAdapter.clear();
			listAdapter.appendToList(dataList);
		}
			break;

		case 2: {// 加载更多
			listAdapter.appendToList(dataList);
			listFragment.finishLoadMore();
			// Incremented only after a successful load, so a failed load-more asks for the same
			// offset next time. Example: pageIndex 1 requests offset 20; on success it becomes 2.
			pageIndex++;
		}
			break;

		case 3: {// 请求成功，内容未变化
			{
				String refreshTime = formatter.format(new Date());
				listFragment.finishRefresh(refreshTime);
			}
		}
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onListViewItemClicked(int position) {
	}

	@Override
	public void onListViewLoaded() {
		// No refresh time is shown until a first or full refresh has succeeded.
		if (lastUpdateDate != null) {
			SimpleDateFormat formatter = new SimpleDateFormat("MM/dd HH:mm:ss");
			String refreshTime = formatter.format(lastUpdateDate);
			listFragment.setRefreshTime(refreshTime);
		}
	}

	@Override
	public void onLoadMore() {
		// totalData is the server's roomTotal. Once the adapter holds that many rows, the
		// indicator is closed without a request.
		if (listAdapter.getCount() < roomData.getTotalData()) {
			roomData.asyncRequestData(2,
					request((pageIndex + 1) * COUNTPERPAGE, COUNTPERPAGE));
		} else {
			listFragment.finishLoadMore();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onRefresh() {
		// Any request still running is cancelled first, so its result cannot arrive after the
		// refresh.
		roomData.stopRequest();
		// Within 15 seconds of the last update the request uses code 3, which only closes the
		// indicator and leaves the list and lastUpdateDate unchanged.
		int type = shouldRefresh() ? 1 : 3;
		if (type == 1)
			pageIndex = 0;
		// A refresh always asks for the first page at offset 0.
		roomData.asyncRequestData(type, request(0, COUNTPERPAGE));
	}

	@Override
	public void onResume() {
		super.onResume();
		if (roomData != null) {
			roomData.setDataRequestListener(this);
			// Resumes a first load that onStop may have stopped, now that the listener is attached
			// again.
			roomData.restartStoppedFirstLoad();
		}
	}

	@Override
	public void onStop() {
		// Cancelling and detaching the listener keeps callbacks from touching the list fragment
		// while the fragment is stopped.
		roomData.stopRequest();
		roomData.setDataRequestListener(null);
		super.onStop();
	}

	// startIndex is an item offset, not a page number, though it goes into setPageIndex.
	protected AppointmentListRequest request(int startIndex, int countPerPage) {
		double latitude = 0;
		double longitude = 0;
		double altitude = 0;
		// With no GPS fix, latitude, longitude and altitude are all sent as 0.
		Location location = CommonUtils.getUserGpsLocation(mcontext);
		if (location != null) {
			latitude = location.getLatitude();
			longitude = location.getLongitude();
			altitude = location.getAltitude();
		}
		AppointmentListRequest request = new AppointmentListRequest();
		request.setPageIndex(startIndex);
		request.setPageSize(countPerPage);
		request.setLatitude(latitude);// 纬度。
		request.setLongitude(longitude);// 经度。
		request.setAltitude(altitude);// 海拔。
		request.setUserId(AccountManager.getInstance().getUserInfo().getUserId());
		request.setSessionId(AccountManager.getInstance().getToken());
		request.setGender(appointGender);
		request.setTime(appointTime);
		request.setType(appointType);
		return request;
	}

	// True when nothing has loaded yet or at least ROOM_REFRESH_TIME has passed. Example: last
	// update 10 000 ms ago gives gap 10000 < 15000, so false; at 15 000 ms it is true.
	public boolean shouldRefresh() {
		if (lastUpdateDate == null) {
			return true;
		}
		Date now = new Date();
		long timeOut = ROOM_REFRESH_TIME;
		long gap = now.getTime() - lastUpdateDate.getTime();
		if (gap >= timeOut) {
			return true;
		}
		return false;
	}

	@Override
	public void showListFragment() {
		// An empty adapter shows the no-data fragment in place of the list, so even a first load
		// with no rows ends on that screen.
		if (roomAdapter.getCount() == 0) {
			String noLookMoteMsg = mcontext.getString(R.string.es_no_dota);
			getFragmentManager().beginTransaction()
					.replace(R.id.content_layout,
							ESloadingNoDataFragment.newInstance(noLookMoteMsg, 0))
					.commitAllowingStateLoss();
		} else {
			// Committed immediately, so listFragment is already attached when the callbacks call
			// finishRefresh or finishLoadMore.
			getFragmentManager().beginTransaction()
					.replace(R.id.content_layout, listFragment)
					.commitNowAllowingStateLoss();
		}
	}

	// Runs one POST per request and turns the JSON reply into ESKTVAppointInfo rows, also setting
	// totalData for paging.
	public class ESKTVAppointInfoData extends AsyncDataLoader {

		public ESKTVAppointInfoData(Context context) {
			super(context);
		}

		@Override
		protected List requestData(RequestParams requestcont) {
			String requestUrl;
			String requestcontent;
			List dataparser;
			String response;
			// 从requestcont中获取请求的url，存入requestUrl字符串中
			requestUrl = requestcont.getUrl();

			// 从requestcont中，获取请求的内容，存入requestcontent字符串中
			requestcontent = requestcont.getPostJson();

			// 向服务器请求数据，并获取返回结果
			response = MyHttpClient.executePost(context, requestUrl,
					requestcontent);// 根据请求的url和内容向服务器获取数据，就是response

			// A null reply, or a missing or malformed roomList (getJSONArray throws
			// JSONException), returns null instead of a list.
			if (response != null) {
				try {
					dataparser = new ArrayList();
					JSONObject jobj = new JSONObject(response);

					// Without roomTotal, totalData keeps its previous value.
					if (jobj.has("roomTotal")) {
						totalData = jobj.getInt("roomTotal");
					}

					JSONArray jarray = jobj.getJSONArray("roomList");

					if (jarray != null) {
						for (int i = 0; i < jarray.length(); i++) {
							JSONObject j = (JSONObject) jarray.get(i);
							if (j != null) {
								ESKTVAppointInfo info = new ESKTVAppointInfo();
								AppJsonParser.parseKTVAppointInfo(j, info);// 数据从依次读入
								// Rows whose user id is 0 are dropped, so a page may hold fewer
								// than the requested count.
								if (info.getUserId() != 0) {// 如果id不等于0，说明有用户
									dataparser.add(info);// 显示在列表里
								}
							}
						}
					}
					return dataparser;
				} catch (JSONException e) {
					return null;
				}
			} else {
				return null;
			}
		}
	}

	class ESRoomAdapter extends ItemListAdapter {
		protected static final int CHAT_ROOM = 2;

		public ESRoomAdapter() {
			super();
		}

		/**
		 * Reuses the row's KTVRoomViewHolder when the list passes in a recycled view, so the child
		 * views are looked up only when a row is first inflated.
		 */
		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ESKTVAppointInfo mESAppionInfo = (ESKTVAppointInfo) mList.get(i);
			KTVRoomViewHolder holder;
			if (view == null) {
				holder = new KTVRoomViewHolder();
				view = ESKTVSquareFragment.this.layoutInflater.inflate(
						R.layout.es_ktv_item, null);

				holder.name = (TextView) view.findViewById(R.id.user_nickname);
				holder.level = (ImageView) view.findViewById(R.id.user_a_lv);
				holder.icon = (ImageView) view
						.findViewById(R.id.user_icon_image);
				holder.sex = (ImageView) view.findViewById(R.id.user_sex);

				holder.count = (TextView) view
						.findViewById(R.id.user_count_text);
				holder.time = (TextView) view
						.findViewById(R.id.es_ktv_time_text);
				holder.location = (TextView) view
						.findViewById(R.id.es_ktv_location_text);
				holder.requireSex = (TextView) view
						.findViewById(R.id.es_ktv_sex_text);
				holder.paytext = (TextView) view
						.findViewById(R.id.es_ktv_pay_text);
				holder.title = (TextView) view.findViewById(R.id.top_title);
				holder.distance = (TextView) view
						.findViewById(R.id.user_distance_text);

				holder.counsel = (TextView) view
						.findViewById(R.id.es_location_counsel_text);

				view.setTag(holder);
			} else {
				holder = (KTVRoomViewHolder) view.getTag();
			}

			holder.title.setText(mESAppionInfo.getTitle());
			holder.name.setText(mESAppionInfo.getNickname());
			holder.level.setImageResource(CommonUtils
					.getActorLevelIcon(mESAppionInfo.getActorLevel()));// 主播
			holder.location.setText(mESAppionInfo.getRequireAddress());
			holder.count.setText(String.format(
					mcontext.getString(R.string.es_ktv_count_format),
					mESAppionInfo.getAppointNum())); // 约会人数
			// Gender 0 shows the women icon; any other value shows the man icon.
			if (mESAppionInfo.getGender() == 0)// 获取约会人性别
			{
				holder.sex.setImageResource(R.drawable.es_register_sex_icon_women);
			} else {
				holder.sex.setImageResource(R.drawable.es_register_sex_icon_man);
			}

			// 头像已在磁盘缓存中则直接读取，否则交给图片加载器
			if (mESAppionInfo.getPortrait_path_128() != null
					&& CommonUtils.FileIsExists(ImageLoader.getInstance().getDiscCache()
							.get(mESAppionInfo.getPortrait_path_128()).getPath())) {
				holder.icon.setImageBitmap(CommonUtils
						.getBitmap(ImageLoader.getInstance().getDiscCache()
								.get(mESAppionInfo.getPortrait_path_128())
								.getPath()));
			} else {
				ImageLoader.getInstance().displayImage(
						mESAppionInfo.getPortrait_path_128(), holder.icon,
						AccountManager.getInstance().getImageOptions());
			}
			// requireGender 1 shows woman, 0 shows man, and any other value shows no requirement.
			if (mESAppionInfo.getRequireGender() == 1) {
				holder.requireSex.setText(R.string.es_sex_woman);
			} else if ((mESAppionInfo.getRequireGender() == 0)) {
				holder.requireSex.setText(R.string.es_sex_man);
			} else {
				holder.requireSex.setText(R.string.es_ktv_norequire);
			}

			// requireType 0, 1 and any other value each pick one of the three bill texts.
			if (mESAppionInfo.getRequireType() == 0) {
				holder.paytext.setText(R.string.es_my_bill);
			} else if (mESAppionInfo.getRequireType() == 1) {
				holder.paytext.setText(R.string.es_your_bill);
			} else {
				holder.paytext.setText(R.string.es_AA_bill);
			}
			if (mESAppionInfo.getIsCounsel() == 1) {
				holder.counsel.setText(mcontext.getString(R.string.es_ktv_counsel));
			} else {
				// The text is cleared because a recycled row may still show the previous item's
				// counsel text.
				holder.counsel.setText(null);
			}

			SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm");
			holder.time.setText(sdf.format(new Date(mESAppionInfo
					.getRequireTime())));

			holder.distance.setText(CommonUtils.getDistanceString(mcontext,
					mESAppionInfo.getRequirePoint()));

			// The item is stored on the view itself, so the click opens the item the recycled row
			// now shows, not the one it was first built for.
			holder.count.setTag(mESAppionInfo);
			holder.count.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					Intent intent = new Intent();
					intent.setClass(mcontext, ESAppointmentMenberActivity.class);
					Bundle bundle = new Bundle();
					ESKTVAppointInfo mInfo = (ESKTVAppointInfo) view.getTag();
					bundle.putSerializable("ESKTVAppointInfo", mInfo);
					intent.putExtras(bundle);
					mcontext.startActivity(intent);
				}
			});
			return view;
		}

		public ESUserInfo getUserInfo(int position) {
			return null;
		}
	}

	// Holds a row's child views, stored as the row's tag so rebinding skips findViewById.
	static class KTVRoomViewHolder {
		public TextView name;
		public ImageView level;
		public ImageView sex;
		public TextView count;
		public ImageView icon;
		public TextView time;
		public TextView location;
		public TextView requireSex;
		public TextView paytext;
		public TextView title;
		public TextView distance;
		public TextView counsel;// 是否请主持
	}
}
