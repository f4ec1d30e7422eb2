/*
 * Shows a paged list of users under a fixed header image, loading them through PagedDataLoader
 * with the device's location. A loading, list or failure fragment is swapped into one child
 * container. Loads are tagged by request type: 0 is the first page, 1 is a refresh that replaces
 * the list, 2 is the next page, and 3 is a refresh that only closes the pull indicator. The load,
 * refresh and callback methods share the page counter and the last update time. onStop detaches
 * the loader's listener and onStart reattaches it.
 */
package com.sy.app.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sy.app.R;
import com.sy.app.list.ItemListAdapter;
import com.sy.app.data.request.EncounterListRequest;
import com.sy.app.data.DataLoadListener;
import com.sy.app.data.PagedDataLoader;
import com.sy.app.common.ScreenMetrics;
import com.sy.app.common.AccountManager;
import com.sy.app.namecard.TTMyNameCard;
import com.sy.app.namecard.TTOtherNameCard;
import com.sy.app.objects.TTCatalogInfo;
import com.sy.app.objects.TTMeetPropsInfo;
import com.sy.app.objects.TTUserInfo;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.utils.CommonUtils;
import com.sy.app.utils.JSONUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint( { "ValidFragment", "SimpleDateFormat" })
public class TTEncounterFragment extends TTContentFragment implements DataLoadListener, ESListFragment.ESListFragmentListener {
	// Page size: page n is requested from offset n * 20.
	private static final int COUNTPERPAGE = 20;
	// Milliseconds that must pass after the last update before a refresh reloads the list.
	public static final int ROOM_REFRESH_TIME = 15000;

	// Null until a first page or a full refresh succeeds; shouldRefresh treats null as stale.
	private Date lastUpdateDate = null;
	private boolean bInit;
	// Index of the last page appended. Full refreshes reset it to 0, and only a successful
	// next-page load raises it.
	private volatile int pageIndex = 0;
	private PagedDataLoader roomData = null;

	private ImageView mGiftView;
	private View mheadView;
	
	private ESRoomAdapter roomAdapter = null;

	protected ImageLoader imageLoader = ImageLoader.getInstance();

	Handler mHandler = new Handler();

	// Caches one row's views in the row's tag so that recycled rows skip findViewById.
	static class TTEncounterRoomViewHolder {
		final TTEncounterFragment fragment;
		public ImageView roomImage1;
		public TextView anchorNickName1;
		public TextView city1;
		public TextView age1;
		public TextView sign1;
		public TextView constellation;
		public ImageView sex;
		public ImageView propImage;

		TTEncounterRoomViewHolder(TTEncounterFragment f) {
			this.fragment = f;
		}
	}

	
	/**
	 * 邂逅头部按钮
	 */
	private void initListHeadView(){
		mheadView = layoutInflater.inflate(R.layout.tt_encounter_top_fragment, null);
		listFragment.setHeadView(mheadView);
		
		RelativeLayout topView = (RelativeLayout) mheadView.findViewById(R.id.tt_encounter_top);
		
		mGiftView = new ImageView(TTEncounterFragment.this.getActivity());		
		// Full screen width and 136 dp tall, e.g. 272 px at density 2.
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ScreenMetrics.screenWidth, (int) (136 * ScreenMetrics.density));
		params.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);// 顶部对齐
		mGiftView.setLayoutParams(params);
		mGiftView.setImageResource(R.drawable.tt_encounter_top);
		mGiftView.setScaleType(ImageView.ScaleType.FIT_XY);
		topView.addView(mGiftView);
		listFragment.setHeadView(mheadView);
	}
	
	public static TTEncounterFragment newInstance(TTCatalogInfo info) {
		TTEncounterFragment fragment = new TTEncounterFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("catalogInfo", info);
		fragment.setArguments(bundle);

		return fragment;
	}

	@Override
	protected ItemListAdapter getContentAdapter() {
		return roomAdapter;
	}

	// Binds the loaded items to tt_encounter_item rows. Items are cast from the inherited mList to
	// TTUserRoomInfo, so the list must hold only that type.
	class ESRoomAdapter extends ItemListAdapter {
		final TTEncounterFragment fragment;
		protected static final int CHAT_ROOM = 2;

		public ESRoomAdapter(TTEncounterFragment fragment) {
			this.fragment = fragment;
		}

		/**
		 * 获取动画地址
		 */
		private String getPorpUrl(TTUserRoomInfo roomInfo) {
			// Only the first meet prop is shown; with none, the null return makes getView hide the
			// prop image.
			if (roomInfo.getMeetProps().size() > 0) {
				return ((TTMeetPropsInfo) roomInfo.getMeetProps().get(0)).getMeetPropUrl();
			} else {
				return null;
			}
		}

		public int getCount() {
			return mList.size();
		}

		public TTUserInfo getUserInfo(int index) {
			return (TTUserRoomInfo) mList.get(index);
		}

		public TTUserRoomInfo getUserRoomInfo(int i) {
			return (TTUserRoomInfo) mList.get(i);
		}

		public View getView(int i, View view, ViewGroup viewgroup) {
			try {
				TTUserRoomInfo roomInfo = (TTUserRoomInfo) mList.get(i);
				TTEncounterRoomViewHolder holder = null;
				// A new row inflates its views and caches them; a recycled row reuses the holder
				// from its tag.
				if (view == null) {
					holder = new TTEncounterRoomViewHolder(fragment);
					view = fragment.layoutInflater.inflate(R.layout.tt_encounter_item, null);
					holder.roomImage1 = (ImageView) view.findViewById(R.id.room_image);					
					holder.anchorNickName1 = (TextView) view.findViewById(R.id.room_name);					
					holder.city1 = (TextView) view.findViewById(R.id.tt_city);
					holder.age1 = (TextView) view.findViewById(R.id.tt_age);
					holder.sign1 = (TextView) view.findViewById(R.id.tt_qianming);
					holder.constellation = (TextView) view.findViewById(R.id.tt_constellation);//星座
					holder.sex = (ImageView) view.findViewById(R.id.tt_user_sex);
					holder.propImage = (ImageView) view.findViewById(R.id.tt_prop_image);
					view.setTag(holder);
				} else {
					holder = (TTEncounterRoomViewHolder) view.getTag();
				}

				if (roomInfo != null) {
					View li = view.findViewById(R.id.tt_encounter_list_item_layout);
					// The item is stored on the clickable layout at each bind, so the listener
					// reads the row's current item rather than the one bound when the listener was
					// created.
					li.setTag(roomInfo);
					li.setOnClickListener(new View.OnClickListener() {
						public void onClick(View view) {
							TTUserRoomInfo roomInfo = (TTUserRoomInfo) view.getTag();
							if (roomInfo != null) {
								Intent userInfo = new Intent();
								// A logged-in user's own row opens their own card. Any other row
								// opens the other-user card, with the item passed as JSON under
								// "userInfo".
								if (AccountManager.getInstance().isLogin() && roomInfo.getUserId() == AccountManager.getInstance().getUserInfo().getUserId()) {// 自己
									userInfo.setClass(fragment.getActivity(), TTMyNameCard.class);
								} else { // 其他人
									userInfo.setClass(fragment.getActivity(), TTOtherNameCard.class);
									Bundle b = new Bundle();
									b.putString("userInfo", JSONUtils.ToJsonString(roomInfo));
									userInfo.putExtras(b);
								}
								fragment.getActivity().startActivity(userInfo);
							}
						}
					});
					fragment.imageLoader.displayImage(roomInfo.getPortrait_128_url(), holder.roomImage1, AccountManager.getInstance().getImageOptions(), null);
					holder.city1.setText(roomInfo.getCityName());
					holder.anchorNickName1.setText(roomInfo.getNickname());
					holder.age1.setText(String.valueOf(roomInfo.getAge()));
					holder.constellation.setText(roomInfo.getStarSign());
					// Gender 1 shows the male icon; any other value shows the female icon.
					if (roomInfo.getGender() == 1) {
						holder.sex.setImageResource(R.drawable.tt_chancemeeting_men);
					} else {
						holder.sex.setImageResource(R.drawable.tt_chancemeeting_women);
					}
					// A null or empty signature shows the tt_no_sign placeholder string.
					if (roomInfo.getSignature() == null || roomInfo.getSignature().length() == 0) {
						holder.sign1.setText(fragment.getString(R.string.tt_no_sign));
					} else {
						holder.sign1.setText(roomInfo.getSignature());
					}
					String porpUrl = getPorpUrl(roomInfo);
					if (porpUrl != null) {
						holder.propImage.setVisibility(View.VISIBLE);
						// 礼物动画
						ImageLoader.getInstance().displayImage(porpUrl, holder.propImage, AccountManager.getInstance().getImageOptions(), null);
					} else {
						holder.propImage.setVisibility(View.GONE);
					}
				}
			} catch (Exception e) {
				
			}
		
			return view;
		}

	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		setCatalogInfo((TTCatalogInfo) getArguments().getSerializable("catalogInfo"));
		// The adapter and the inflater are set before the list fragment and the header are built,
		// since both read them.
		roomAdapter = new ESRoomAdapter(this);
		layoutInflater = inflater;
		fragmentView = layoutInflater.inflate(R.layout.tt_encounter_list_fragment, null);

		this.listAdapter = getContentAdapter();
		listFragment = new ESListFragment(listAdapter, this, this);
		failedFragment = new ESLoadingFailedFragment(this, this);

		roomData = new PagedDataLoader(getActivity());
		roomData.setDataRequestListener(this);
		// With nothing loaded, show the loading view and request page 0 as type 0. Otherwise show
		// the list and, if the data is stale, reload from page 0 as type 1.
		if (roomData.isEmpty()) {
			showLoadingFragment();
			roomData.asyncRequestData(0, request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
		} else {
			showListFragment();
			if (shouldRefresh()) {
				// 刷新列表
				pageIndex = 0;
				roomData.asyncRequestData(1, request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
			}
		}
		if (roomData != null) {
			roomData.setDataRequestListener(this);
		}
		initListHeadView();
		
		return fragmentView;
	}

	public void onDataLoadFailed(int requestType, int errorCode) {

		// Chooses by errorCode: 0 shows the failure view with the current time, 1 and 3 close the
		// pull indicator with the last update time or the current time, and 2 closes the load-more
		// footer.
		switch (errorCode) {
			case 0: {
				showLoadingFailedFragment();
				onsetFailedTime();
				break;
			}
			case 1:
			case 3:
				listFragment.finishRefresh(new SimpleDateFormat("MM/dd HH:mm:ss")
						.format(lastUpdateDate != null ? lastUpdateDate : new Date()));
				break;
			case 2:
				listFragment.finishLoadMore();
				break;
			default:
				break;
		}
	}

	@SuppressWarnings( { "rawtypes", "unchecked" })
	public void onDataLoadFinished(List roomList, int requestType) {
		SimpleDateFormat formater = new SimpleDateFormat("MM/dd HH:mm:ss");
		// Type 0 appends the first page. Type 1 clears and replaces the list and resets the page
		// counter. Type 2 appends and advances the counter. Type 3 only closes the pull indicator,
		// keeping the list and the update time.
		switch (requestType) {
			case 0: {
				showListFragment();
				listAdapter.appendToList(roomList);
				lastUpdateDate = new Date();
				break;
			}
			case 1: {
				lastUpdateDate = new Date();
				String dateString = formater.format(lastUpdateDate);
				listFragment.finishRefresh(dateString);
				pageIndex = 0;
				listAdapter.clear();
				listAdapter.appendToList(roomList);
				break;
			}
			case 2: {
				listAdapter.appendToList(roomList);
				listFragment.finishLoadMore();
				pageIndex++;
				break;
			}
			case 3:{
				
				String dateString = formater.format(new Date());
				listFragment.finishRefresh(dateString);
			}
			default:
				break;
		}
	}

	public void onDestroy() {
		super.onDestroy();
	}

	public void onListViewItemClicked(int index) {

	}

	public void onListViewLoaded() {
		// Shows the last update time on the list's refresh header once the list view is ready.
		if (lastUpdateDate != null) {
			SimpleDateFormat formater = new SimpleDateFormat("MM/dd HH:mm:ss");
			String dateString = formater.format(lastUpdateDate);
			listFragment.setRefreshTime(dateString);
		}
	}

	public void onLoadMore() {
		// Stops once the adapter holds the loader's total. E.g. with a total of 45, 40 shown and
		// pageIndex 1, it requests offset 40 for 20 more, and success sets pageIndex to 2.
		if (listAdapter.getCount() < roomData.getTotalData()) {
			roomData.asyncRequestData(2, request((pageIndex + 1) * COUNTPERPAGE, COUNTPERPAGE));
		} else {
			listFragment.finishLoadMore();
		}
	}

	public void onPause() {
		super.onPause();
	}

	public void onRefresh() {
		// Any load in flight is stopped first. Data under 15 s old is only re-requested as type 3,
		// which closes the indicator without replacing the list.
		roomData.stopRequest();
		int type = 3;
		if(shouldRefresh()){
			type = 1;
			pageIndex = 0;
		}
		// A refresh always asks from offset 0.
		roomData.asyncRequestData(type, request(0, COUNTPERPAGE));
	}

	public void onStart() {
		super.onStart();
		if (roomData != null) {
			roomData.setDataRequestListener(this);
			roomData.restartStoppedFirstLoad();
		}
	}

	public void onStop() {
		// Stopping the request and detaching the listener keep callbacks from reaching a stopped
		// fragment, and onStart reattaches the listener. This assumes onCreateView has created the
		// loader.
		roomData.stopRequest();
		roomData.setDataRequestListener(null);
		super.onStop();
	}

	public void onsetFailedTime() {
		// Shows the current time, as MM/dd HH:mm:ss, on the failure view.
		Date currentDate = new Date();
		SimpleDateFormat formater = new SimpleDateFormat("MM/dd HH:mm:ss");
		String dateString = formater.format(currentDate);

		failedFragment.setFailedTime(dateString);

	}

	protected EncounterListRequest request(int index, int number) {
		EncounterListRequest request = new EncounterListRequest();
		// Location is optional: without a fix, the request carries no coordinates.
		Location lc = CommonUtils.getUserGpsLocation(getActivity());
		if(lc != null){
			request.setAltitude(lc.getAltitude()); // 高度
			request.setLatitude(lc.getLatitude()); // 纬度
			request.setLongitude(lc.getLongitude()); // 经度
		}
	
		request.setStart(index);
		request.setCount(number);

		request.setUserId(AccountManager.getInstance().getUserInfo().getUserId());

		return request;
	}

	public boolean shouldRefresh() {
		// E.g. 14999 ms after the last update this is false; 15000 ms, or no update yet, gives
		// true.
		return lastUpdateDate == null || new Date().getTime() - lastUpdateDate.getTime() >= ROOM_REFRESH_TIME;
	}

	public void showListFragment() {
		try {
			// Does nothing when the view or its child container is missing. Otherwise it also
			// stamps the current time onto the failure view.
			if ((fragmentView == null) || (fragmentView.findViewById(R.id.tt_encounter_content_list_layout) == null))
				return;
			getChildFragmentManager().beginTransaction()
					.replace(R.id.tt_encounter_content_list_layout, listFragment).commitAllowingStateLoss();
			onsetFailedTime();
		} catch (Exception e) {
			e.getMessage();
		}
	}

	public void showLoadingFailedFragment() {
		try {
			 if ((fragmentView == null) ||
			 (fragmentView.findViewById(R.id.tt_encounter_content_list_layout) == null))
			 return;
			 getChildFragmentManager().beginTransaction().replace(R.id.tt_encounter_content_list_layout,
			 failedFragment).commitAllowingStateLoss();
		} catch (Exception e) {
		}
		 
	}

	public void showLoadingFragment() {
		try {
			// Each call adds a new loading fragment in place of whatever the container holds.
			if ((fragmentView != null) && (fragmentView.findViewById(R.id.tt_encounter_content_list_layout) != null))
				getChildFragmentManager()
						.beginTransaction()
						.replace(R.id.tt_encounter_content_list_layout, new ESLoadingFragment())
						.commitAllowingStateLoss();
		} catch (Exception e) {
			e.getMessage();
		}
	}

}
