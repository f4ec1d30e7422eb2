/*
 * Shows one catalog's rooms as a paged, pull-to-refresh list of two-room rows, under a header that
 * holds an auto-rotating activities banner and a recommended-anchor list grouped by part.
 * onCreateView starts the room load through a PagedDataLoader and sends the header's two HTTP
 * requests. The loader answers through onDataLoadFinished or onDataLoadFailed with a type code: 0
 * is the first load, 1 a refresh that replaces the list, 2 load more, and 3 a refresh that keeps
 * the list. Each room batch is checked against whatever recommendAnchorList holds at that moment,
 * so anchors already shown in the header are dropped from the rows. The banner timer runs on
 * mHandler; onPause stops it and onResume restarts it.
 */
package com.sy.app.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sy.app.R;
import com.sy.app.data.request.ActivitiesRequest;
import com.sy.app.data.request.GroupDataRequest;
import com.sy.app.data.request.RecommendAnchorRequest;
import com.sy.app.data.DataLoadListener;
import com.sy.app.data.PagedDataLoader;
import com.sy.app.common.ScreenMetrics;
import com.sy.app.common.AppJsonParser;
import com.sy.app.common.JsonWrapper;
import com.sy.app.common.AccountManager;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.sy.app.main.ESTaskActivity;
import com.sy.app.objects.TTCatalogInfo;
import com.sy.app.objects.ESPartRoomInfo;
import com.sy.app.objects.TTUserInfo;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.ui.TTActivitiesViewPageAdapter;
import com.sy.app.ui.ESMainActivity;
import com.sy.app.list.ItemListAdapter;
import com.sy.app.utils.CommonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({"ValidFragment", "SimpleDateFormat"})
public class ESSquareFragment extends ESContentFragment implements DataLoadListener, ESListFragment.ESListFragmentListener
{

    // Page size for room requests; a request starts at pageIndex * 20, so page 2 starts at item
    // 40.
    private static final int COUNTPERPAGE = 20;
    
    // Minimum age, in milliseconds, of the last full load before a refresh replaces the list;
    // shouldRefresh compares against it.
    public static final int ROOM_REFRESH_TIME = 15 * 1000;
    
    // Set only when a first load or full refresh finishes. While it is null, shouldRefresh returns
    // true and the refresh header shows no time.
    private Date lastUpdateDate = null;
    
    // onCreateView and a type-1 refresh set this to 0, and each finished load-more adds one;
    // onLoadMore asks for page pageIndex + 1.
    private volatile int pageIndex = 0; // 当前数据页索引

    // Created in onCreateView. onStop detaches its listener and onResume attaches it again, so
    // callbacks arrive only while started.
    private PagedDataLoader roomData = null;
    
    private ESRoomAdapter roomAdapter = null;
    
    // Holds every room with a non-zero user id from the latest recommend response; getListData
    // uses it to drop those anchors from the main rows.
    ArrayList recommendAnchorList = new ArrayList();
    
    protected ImageLoader imageLoader = ImageLoader.getInstance();
    
    // Banner activities, replaced by each parsed response; its size sets where the pager's
    // wrap-around positions are.
    ArrayList mActivitiesInfoList = new ArrayList();
    
    ViewPager mViewPager;
    
    private View mheadView;
    // Next pager position for the auto-switch task. It is static, so all instances of this
    // fragment share it.
    static int page_id = 1;
    // Starts false and is only ever set to true, so only the switch task's very first run skips
    // the page change; that run just schedules the next one.
    boolean cunhuan = false;
    // Runs switchTask again every 5000 ms until stopSwitchPage removes it.
    Handler mHandler = new Handler();
    // Null whenever no rotation is scheduled; stopSwitchPage clears it so initStartSwitchPagerView
    // builds a fresh task.
    Runnable switchTask;
    
    // The constructor's context cast to ESMainActivity; the feedback button uses it to show the
    // login popup.
    ESMainActivity mainActivity;
    
    // Dot indicator row under the banner, with one ImageView per activity in list order.
    ViewGroup groupIconImageViewList;
    
    
    // Adapter whose items are TTUserRoomInfo and whose rows each show two rooms side by side.
    class ESRoomAdapter extends ItemListAdapter
    {
        protected static final int CHAT_ROOM = 2;
        
        public ESRoomAdapter()
        {
        }
        
        /**
         * i is an item index in mList, not a row position; row r shows items 2r and 2r+1.
         */
        public TTUserInfo getUserInfo(int i)
        {
            return (TTUserRoomInfo)mList.get(i);
        }
        
        public TTUserRoomInfo getUserRoomInfo(int i) {
            return (TTUserRoomInfo)mList.get(i);
        }
        
        @Override
        public int getCount()
        {
            // Rounds up so an odd item is still shown: 5 rooms give 3 rows, and the last row's
            // right cell is hidden. An empty list gives 0 rows.
            return (mList.size() + 1) / 2;
        }
        
        @Override
        public View getView(final int position, View convertView, ViewGroup parent)
        {
            View rowView = convertView;
            RoomViewHolder holder;
            try
            {
                TTUserRoomInfo roomInfo;
                TTUserRoomInfo roomInfo2;
                // The left cell takes item position*2 and the right takes position*2+1. With 5
                // items, row 2 gets item 4 and null for the right cell.
                if (position * 2 < mList.size())
                    roomInfo = (TTUserRoomInfo)mList.get(position * 2);
                else
                    roomInfo = null;
                
                if ((position * 2 + 1 < mList.size()))
                    roomInfo2 = (TTUserRoomInfo)mList.get(position * 2 + 1);
                else
                    roomInfo2 = null;
                
                // A new row inflates the layout once and caches both cells' views in a holder
                // stored as the row's tag. Recycled rows reuse that holder instead of searching
                // again.
                if (rowView == null)
                {
                    holder = new RoomViewHolder();
                    rowView = layoutInflater.inflate(R.layout.room_new_item, null);
                    RelativeLayout item2m_1 = (RelativeLayout)rowView.findViewById(R.id.roomitem2_1);
                    
                    holder.roomImage1 = (ImageView)item2m_1.findViewById(R.id.room_image);
                    holder.anchorImage1 = (ImageView)item2m_1.findViewById(R.id.room_thumb);
                    holder.anchorLv1 = (ImageView)item2m_1.findViewById(R.id.room_lv_icon);
                    holder.anchorNickName1 = (TextView)item2m_1.findViewById(R.id.room_name);
                    holder.roomNum1 = (TextView)item2m_1.findViewById(R.id.room_mem_count);
                    
                    RelativeLayout item2_2 = (RelativeLayout)rowView.findViewById(R.id.roomitem2_2);
                    holder.roomImage2 = (ImageView)item2_2.findViewById(R.id.room_image);
                    holder.anchorImage2 = (ImageView)item2_2.findViewById(R.id.room_thumb);
                    holder.anchorLv2 = (ImageView)item2_2.findViewById(R.id.room_lv_icon);
                    holder.anchorNickName2 = (TextView)item2_2.findViewById(R.id.room_name);
                    holder.roomNum2 = (TextView)item2_2.findViewById(R.id.room_mem_count);
                    
                    rowView.setTag(holder);
                }
                else
                {
                    holder = (RoomViewHolder)rowView.getTag();
                }
                // The section title shows only on the first row. Because rows are recycled, the
                // other rows must set GONE explicitly or they keep a title from an earlier use.
                View title_layout = rowView.findViewById(R.id.room_new_title_layout);
                if (position == 0) {
                    title_layout.setVisibility(View.VISIBLE);
                } else {
                    title_layout.setVisibility(View.GONE);
                }
                
                if (roomInfo != null)
                {
                    RelativeLayout item2_1 = (RelativeLayout)rowView.findViewById(R.id.roomitem2_1);
                    item2_1.setVisibility(View.VISIBLE);
                    // The room travels in the view's tag. The click listener reads v.getTag()
                    // rather than a captured variable, so a recycled row opens the room it shows
                    // now.
                    holder.anchorImage1.setTag(roomInfo);
                    // If the poster is already in the image loader's disk cache, the file is
                    // decoded straight into the view. Otherwise displayImage loads it
                    // asynchronously with the account's shared display options.
                    if (roomInfo.getPoster_272_url() != null && CommonUtils.FileIsExists(ImageLoader.getInstance().getDiskCache()
                            .get(roomInfo.getPoster_272_url()).getPath()))
                    {
                        holder.roomImage1.setImageBitmap(CommonUtils.getBitmap(ImageLoader.getInstance().getDiskCache()
                                .get(roomInfo.getPoster_272_url()).getPath()));
                    }
                    else
                    {
                        imageLoader.displayImage(roomInfo.getPoster_272_url(),
                                holder.roomImage1, AccountManager.getInstance().getDisplayOptions(), null);
                    }
                    // The thumb view gets a fixed drawable and becomes the cell's click target;
                    // tapping it enters the chat room in its tag.
                    holder.anchorImage1.setImageDrawable(getResources().getDrawable(R.drawable.button_default_style));
                    holder.anchorImage1.setClickable(true);
                    holder.anchorImage1.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            CommonUtils.enterChatRoom((TTUserRoomInfo)v.getTag(), mcontext,0);
                        }
                    });
                    // The level icon comes from the anchor level, and the count label shows the
                    // room's online number as text.
                    holder.anchorLv1.setImageResource(CommonUtils.getActorLevelIcon(roomInfo.getActorLevel()));
                    holder.roomNum1.setText(String.valueOf(roomInfo.getOnlineNum()));
                    holder.anchorNickName1.setText(roomInfo.getNickname());
                }
                else
                {
                    RelativeLayout item2_1 = (RelativeLayout)rowView.findViewById(R.id.roomitem2_1);
                    // INVISIBLE keeps the cell's space in the layout, so the remaining cell stays
                    // in its column.
                    item2_1.setVisibility(View.INVISIBLE);
                }
                // The right cell is bound the same way as the left one, from item position*2+1.
                if (roomInfo2 != null)
                {
                    RelativeLayout item2_2 = (RelativeLayout)rowView.findViewById(R.id.roomitem2_2);
                    item2_2.setVisibility(View.VISIBLE);
                    holder.anchorImage2.setTag(roomInfo2);
                    if (roomInfo2.getPoster_272_url() != null && CommonUtils.FileIsExists(ImageLoader.getInstance().getDiskCache()
                            .get(roomInfo2.getPoster_272_url()).getPath()))
                    {
                        holder.roomImage2.setImageBitmap(CommonUtils.getBitmap(ImageLoader.getInstance().getDiskCache()
                                .get(roomInfo2.getPoster_272_url()).getPath()));
                    }
                    else
                    {
                        imageLoader.displayImage(roomInfo2.getPoster_272_url(),
                                holder.roomImage2, AccountManager.getInstance().getDisplayOptions(), null);
                    }
                    holder.anchorImage2.setImageDrawable(getResources().getDrawable(R.drawable.button_default_style));
                    holder.anchorImage2.setClickable(true);
                    holder.anchorImage2.setOnClickListener(new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            CommonUtils.enterChatRoom((TTUserRoomInfo)v.getTag(), mcontext,0);
                        }
                    });
                    holder.anchorLv2.setImageResource(CommonUtils.getActorLevelIcon(roomInfo2.getActorLevel()));
                    holder.roomNum2.setText(String.valueOf(roomInfo2.getOnlineNum()));
                    holder.anchorNickName2.setText(roomInfo2.getNickname());
                }
                else
                {
                    RelativeLayout item2_2 = (RelativeLayout)rowView.findViewById(R.id.roomitem2_2);
                    item2_2.setVisibility(View.INVISIBLE);
                }
            }
            catch (Exception e)
            {
                // Any exception while binding shows its message in a dialog, and the row is
                // returned as far as it got.
                CommonUtils.showDlg(mcontext, e.getMessage(), null);
            }
            return rowView;
        }
    }
    
    // Adapter for the header's recommended ListView. initRecommendView rebuilds it from mArrayList
    // and mUserRoomCatalogList.
    private ESUserRoomListViewAdapter mListViewAdapter;
    
    private ListView mRoomPart;
    
    // One ESPartRoomInfo per part of the recommend response, in response order.
    ArrayList mUserRoomCatalogList = new ArrayList();
    
    // Kept in step with mUserRoomCatalogList: entry i is part i's list of maps, each holding one
    // room under the key "content".
    ArrayList mArrayList = new ArrayList();
    
    Context mcontext;
    
    
    // Returns the input list itself when there are no recommended anchors. Otherwise it returns a
    // new LinkedList without any room whose user id matches one. For example, ids [5, 7, 9] with
    // recommended [7] give [5, 9], and all duplicates of a matched id are dropped.
    private List getListData(List dsta)
    {
        if (recommendAnchorList.size() > 0) {
            List l = new LinkedList();
            
            for (int i = 0; i < dsta.size(); i++) {   
                TTUserRoomInfo info = (TTUserRoomInfo)dsta.get(i);
                boolean exit = false;
                for (int j = 0; j < recommendAnchorList.size(); j++) {
                    if (info.getUserId() == ((TTUserRoomInfo)recommendAnchorList.get(j)).getUserId()) {
                        exit = true;
                    }
                }
                if (!exit) {
                    l.add(info);
                }
            }
            
            return l;
        } else {
            return dsta;
        }
    }
    
    // Leaves roomAdapter, mcontext, mainActivity and the catalog unset; only the two-argument
    // constructor fills them.
    public ESSquareFragment()
    {}
    
    // context must be an ESMainActivity, or the cast throws ClassCastException.
    public ESSquareFragment(TTCatalogInfo info, Context context)
    {
        super(info);
        roomAdapter = new ESRoomAdapter();
        mcontext = context;
        mainActivity = (ESMainActivity)context;
    }
    
    // Installs the header into the list fragment, then sends the recommend request (not as a
    // refresh) and the activities request. Both answer asynchronously and fill the header later.
    private void initListHeadView() {
        mheadView = layoutInflater.inflate(R.layout.room_new_head_item, null);
        
        listFragment.setHeadView(mheadView);
        boolean refresh = false;
        postRecommendAnchorData(refresh);
        initTopActivities();
    }
    
    // Rebuilds the dots from scratch, one per activity. The first dot starts blue because
    // initViewPage opens the pager on the first real activity.
    private void initPageGroupView() {
        groupIconImageViewList.removeAllViews();
        for (int i = 0; i < mActivitiesInfoList.size(); i++)
        {
            ImageView imageView = new ImageView(mcontext);
            // The 10-pixel right padding is the gap between dots.
            imageView.setPadding(0, 0, 10, 0);
            imageView.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.MarginLayoutParams.WRAP_CONTENT,
                    LinearLayout.MarginLayoutParams.WRAP_CONTENT));
            if (i == 0)
            {
                // 默认选中第一张图片
                imageView.setImageResource(R.drawable.img_blue_point);
            }
            else
            {
                imageView.setImageResource(R.drawable.img_white_point);
            }
            groupIconImageViewList.addView(imageView);
        }
    }
    
    // Creates a new adapter over the current part and room lists each time. This runs after every
    // recommend response and from showRefleshListFragment.
    final void initRecommendView(boolean refresh) {
        mRoomPart = (ListView)mheadView.findViewById(R.id.list_view);
        mListViewAdapter = new ESUserRoomListViewAdapter(mArrayList, mUserRoomCatalogList,mcontext);
        mRoomPart.setAdapter(mListViewAdapter);
    }
    // Any scheduled task is removed first, so at most one copy of the rotation is posted to
    // mHandler. The new task then runs once at once on the calling thread.
    private void initStartSwitchPagerView()
    {
        if (switchTask != null)
            stopSwitchPage();
        if (switchTask == null)
        {
            switchTask = new Runnable()
            {
                @Override
                public void run()
                {
                    // With no activities the task returns without posting itself again, so
                    // rotation stops until initStartSwitchPagerView runs again.
                    if (mActivitiesInfoList.size() == 0)
                        return;
                    if (cunhuan)
                    {
                        // Wraps the shared counter into the pager's size + 2 pages. For example,
                        // with 3 activities page_id goes 1..4 and then cycles through 2..4, and the
                        // wrap copies are handled by onPageSelected.
                        page_id = (page_id - 2) % mActivitiesInfoList.size() + 2;
                        mViewPager.setCurrentItem(page_id);
                        page_id++;
                    }
                    cunhuan = true;
                    // The task reposts itself, giving one page change every 5 seconds after the
                    // first run.
                    mHandler.postDelayed(switchTask, 5000);
                }
            };
            switchTask.run();
        }
    }
    
    // Requests the banner activities with request type 1 and passes the parsed JSON to
    // onReceiveActivitiesMsg. A body that is not valid JSON is only logged, and the banner keeps
    // its previous state.
    private void initTopActivities() {
        ActivitiesRequest request = new ActivitiesRequest();
        request.setType(1);
        GalHttpRequest galHttpRequest = GalHttpRequest.requestWithURL(mcontext,
                request.getUrl());
        galHttpRequest.setPostJsonValueForKey(request.getPostJson());
        galHttpRequest.startAsynRequestString(new GalHttpLoadTextCallBack()
        {

            @Override
            public void textLoaded(final String content)
            {
                try
                {
                    final JSONObject jsonObject = new JSONObject(content);
                    onReceiveActivitiesMsg(jsonObject);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        });
    }
    
    // The banner area is shown and wired only when activities exist. It opens on item 1 because
    // onPageSelected treats position 0 as a copy of the last activity, and then the rotation is
    // restarted.
    private void initViewPage()
    {
        
        mViewPager = (ViewPager)mheadView.findViewById(R.id.viewPager);
        groupIconImageViewList = (ViewGroup)mheadView.findViewById(R.id.es_page_icon_view);
        if (mActivitiesInfoList!=null&&mActivitiesInfoList.size()>0)
        {
            
            ((RelativeLayout)mheadView.findViewById(R.id.viewpager_layout)).setVisibility(View.VISIBLE);
            TTActivitiesViewPageAdapter adapter = new TTActivitiesViewPageAdapter(mcontext, mActivitiesInfoList);
            mViewPager.setAdapter(adapter);
            mViewPager.setOnPageChangeListener(listener);
            mViewPager.setCurrentItem(1);
            ((RelativeLayout)mheadView.findViewById(R.id.viewpager_layout)).setVisibility(View.VISIBLE);
            initStartSwitchPagerView();
        }
    }
    
    // Acts only when JsonWrapper reports tag 0. A response that parses to no activities leaves the
    // pager and dots as they were.
    final void onReceiveActivitiesMsg(JSONObject result) {
        if ((result != null) && (JsonWrapper.getTag(result) == 0))
        {
            
            mActivitiesInfoList.clear();
            mActivitiesInfoList = AppJsonParser.parseActivityList(result);
            if (mActivitiesInfoList.size() != 0 ) {
                initViewPage();
                initPageGroupView();
            }
        }
    }
    

    // Asks for the first 10 recommended rooms of this catalog and hands the response to
    // onCheckReviewStateRequestMsg along with the refresh flag.
    private void postRecommendAnchorData(final boolean refresh) {
        
        RecommendAnchorRequest request = new RecommendAnchorRequest();
        request.setPageStart(0);
        request.setPageCount(10);
        request.setMessageType(1);
        request.setFilter(0);
        request.setCatalogId(catalogInfo.getCatalogId());
        GalHttpRequest galHttpRequest = GalHttpRequest.requestWithURL(mcontext,
                request.getUrl());
        galHttpRequest.setPostJsonValueForKey(request.getPostJson());
        galHttpRequest.startAsynRequestString(new GalHttpLoadTextCallBack()
        {

            @Override
            public void textLoaded(final String content)
            {
                try
                {
                    final JSONObject jsonObject = new JSONObject(content);
                    onCheckReviewStateRequestMsg(jsonObject, refresh);
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                }

            }
        });
    }
    
    // On tag 0 it clears the three header lists and rebuilds them from partList. initRecommendView
    // runs whatever the tag, so a rejected response redraws the previous lists. On a JSONException
    // the lists keep only what was parsed before the error.
    private void onCheckReviewStateRequestMsg(JSONObject json,boolean refresh) {
        
        if ((json != null) && (JsonWrapper.getTag(json) == 0))
        {
            
            try
            {
                recommendAnchorList.clear();
                mUserRoomCatalogList.clear();
                mArrayList.clear();
                
                JSONArray partList = json.getJSONArray("partList");
                if (partList != null)
                {
                    for (int i = 0; i < partList.length(); i++)
                    {
                        JSONObject part = (JSONObject)partList.get(i);
                        ESPartRoomInfo info = new ESPartRoomInfo();
                        info.setPartId(part.getInt("partId"));
                        info.setPartName(part.getString("partName"));
                        info.setOnlineCount(part.getInt("onlineCount"));
                        mUserRoomCatalogList.add(info);
                        JSONArray roomList = part.getJSONArray("roomList");
                        ArrayList Roomlist = new ArrayList();
                        
                        if (roomList != null)
                        {
                            for (int j = 0; j < roomList.length(); j++)
                            {
                                Map map = new HashMap();
                                JSONObject o = (JSONObject)roomList.get(j);
                                TTUserRoomInfo roomInfo = new TTUserRoomInfo();
                                AppJsonParser.parseUserRoomInfo(o, roomInfo);
                                // A user id of 0 marks an unusable room, which is left out of both
                                // the part's list and recommendAnchorList.
                                if (roomInfo.getUserId()!=0)
                                {
                                    map.put("content", roomInfo);
                                    Roomlist.add(map);
                                    recommendAnchorList.add(roomInfo);
                                }
                            }
                        }
                        
                        // The list is added even when empty, so index i of mArrayList still
                        // matches part i in mUserRoomCatalogList.
                        mArrayList.add(Roomlist);
                    }
                }

            }
            catch (JSONException e)
            {
                
                e.printStackTrace();
            }
        }
        initRecommendView(refresh);

    }
    
    
    
    // Supplies the two-room-per-row adapter to ESContentFragment.
    @Override
    protected ItemListAdapter getContentAdapter()
    {
        return roomAdapter;
    }
    
    // Each view creation builds a new loader. If it holds no data, the loading page shows and page
    // 0 is requested as a first load (type 0). Otherwise the list shows, and a type-1 refresh from
    // page 0 is sent only if shouldRefresh allows it. The header is set up in both cases.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        roomData = new PagedDataLoader(getActivity());
        roomData.setDataRequestListener(this);
        if (roomData.isEmpty())
        {
            showLoadingFragment();
            roomData.asyncRequestData(0,
                    request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
        }
        else
        {
            showListFragment();
            if (shouldRefresh())
            {
                pageIndex = 0;
                roomData.asyncRequestData(1,
                        request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
            }
        }
        initListHeadView();
        
        return view;
    }
    
    @Override
    public void onDataLoadFailed(int reason, int type)
    {
        // Only a failed first load switches to the failure page. Failed refreshes and load-more
        // requests only stop their indicators.
        switch (type)
        {
            case 0:
                showLoadingFailedFragment();
                // Stamps the failure page with the current time.
                onsetFailedTime();
                break;
            case 1:
            case 3:
                // The refresh indicator closes showing the last successful load time, or the
                // current time if nothing has loaded yet.
                listFragment.finishRefresh(new SimpleDateFormat("MM/dd HH:mm:ss")
                        .format(lastUpdateDate != null ? lastUpdateDate : new Date()));
                break;
            case 2:
                listFragment.finishLoadMore();
                break;
        }
    }
    
    @Override
    public void onDataLoadFinished(List data, int type)
    {
        SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm:ss");
        switch (type)
        {
        // 第一次加载数据完成
            case 0:
                // First load: the rooms are checked against the recommended anchors and appended,
                // the time is stamped, and the floating feedback button is added.
                showListFragment();
                data = getListData(data);
                listAdapter.appendToList(data);
                lastUpdateDate = new Date();
                addFeedbackButton();
                break;
            // 刷新数据请求完成
            case 1:
                // If the list fragment's ListView does not exist yet, showRefleshListFragment runs
                // the first-load steps instead of closing a refresh.
                if (listFragment.getListView() == null)
                {
                        showRefleshListFragment(data);
                    format.format(lastUpdateDate);
                }
                else
                {
                    // A full refresh stamps the time, resets paging to page 0 and replaces the
                    // list contents with the new batch.
                    lastUpdateDate = new Date();
                    String time = format.format(lastUpdateDate);
                    listFragment.finishRefresh(time);
                    pageIndex = 0;
                    listAdapter.clear();
                    data = getListData(data);
                    listAdapter.appendToList(data);
                }
                break;
            // Load more appends the batch and advances pageIndex. After the request starting at 20
            // succeeds, pageIndex becomes 1 and the next request starts at 40.
            case 2:
                data = getListData(data);
                listAdapter.appendToList(data);
                listFragment.finishLoadMore();
                pageIndex++;
                break;
            // A type-3 refresh only closes the indicator; the list and lastUpdateDate stay
            // unchanged, so shouldRefresh still measures from the last full load.
            case 3:
                Date now = new Date();
                String time = format.format(now);
                listFragment.finishRefresh(time);
                break;
        }
    }
    
    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
    
    // Nothing happens here; rooms are opened by the click listeners that getView sets on each
    // cell.
    @Override
    public void onListViewItemClicked(int position)
    {
        
    }
    
    // Once data has loaded, the pull-to-refresh header shows the last update time.
    @Override
    public void onListViewLoaded()
    {
        if (lastUpdateDate != null)
        {
            SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm:ss");
            String time = format.format(lastUpdateDate);
            listFragment.setRefreshTime(time);
        }
    }
    
    // Requests the next page while the list adapter's count is below the loader's total. Otherwise
    // it ends the load-more indicator straight away.
    @Override
    public void onLoadMore()
    {
        if (listAdapter.getCount() < roomData.getTotalData())
        {
            roomData.asyncRequestData(2,
                    request((pageIndex + 1) * COUNTPERPAGE, COUNTPERPAGE));
        }
        else
        {
            listFragment.finishLoadMore();
        }
    }
    // Stops the banner rotation so it does not keep posting while paused.
    @Override
    public void onPause()
    {
        stopSwitchPage();
        super.onPause();
    }
    
    // Reloads both header sections, then cancels any room request in flight before sending a new
    // one for the first 20 rooms. If the last full load is at least 15 s old this is type 1 and
    // replaces the list; a pull after 10 s is type 3 and only ends the indicator.
    @Override
    public void onRefresh()
    {
        initTopActivities();
        boolean refresh = true;
        postRecommendAnchorData(refresh);
        roomData.stopRequest();
        int type = shouldRefresh() ? 1 : 3;
        if (type == 1)
            pageIndex = 0;
        roomData.asyncRequestData(type,
                request(0, COUNTPERPAGE));
    }
    
    // Reattaches the listener removed in onStop, lets the loader restart a first load that was
    // stopped, and restarts the banner rotation.
    @Override
    public void onResume()
    {
        super.onResume();
        if (roomData != null)
        {
            roomData.setDataRequestListener(this);
            roomData.restartStoppedFirstLoad();
        }
        initStartSwitchPagerView();
    }
    
    // Cancels the pending request and detaches this fragment, so no load callback reaches it while
    // stopped.
    @Override
    public void onStop()
    {
        roomData.stopRequest();
        roomData.setDataRequestListener(null);
        super.onStop();
    }
    // Writes the current time into the failure page; showListFragment calls it as well.
    public void onsetFailedTime()
    {
        Date date=new Date();
        SimpleDateFormat format = new SimpleDateFormat("MM/dd HH:mm:ss");
        String nowTime=format.format(date);
        failedFragment.setFailedTime(nowTime);
    }
    
    // Builds a room page request for this catalog from a start index and a page size, for example
    // (40, 20) for the third page.
    protected GroupDataRequest request(int startIndex, int size)
    {
        GroupDataRequest request = new GroupDataRequest();
        request.setStartIndex(startIndex);
        request.setPageSize(size);
        request.setSortType(1);
        request.setFilter(0);
        request.setCatalogId(catalogInfo.getCatalogId());
        return request;
    }
    
    // Returns true when no load has finished yet or the last one is at least 15000 ms old; exactly
    // 15000 ms counts as due.
    public boolean shouldRefresh()
    {
        if (lastUpdateDate == null)
            return true;
        long intv = (new Date().getTime() - lastUpdateDate.getTime());
        return intv >= ROOM_REFRESH_TIME;
    }
    
    // Views of both cells in one row, cached in the row's tag by getView.
    static class RoomViewHolder
    {
        public ImageView roomImage1;
        public ImageView anchorImage1;
        public ImageView anchorLv1;
        public TextView anchorNickName1;
        public TextView roomNum1;
        
        public ImageView roomImage2;
        public ImageView anchorImage2;
        public ImageView anchorLv2;
        public TextView anchorNickName2;
        public TextView roomNum2;
    }
    
    // commitAllowingStateLoss lets the swap go through even after the activity has saved its
    // state, where commit() would throw.
    @Override
    public void showListFragment()
    {
        getFragmentManager().beginTransaction().replace(R.id.content_layout, listFragment).commitAllowingStateLoss();
        onsetFailedTime();
    }
    
    // Removes any pending run and clears the task, so the rotation stays stopped until
    // initStartSwitchPagerView creates a new one.
    public void stopSwitchPage()
    {
        if (mHandler != null && switchTask != null)
        {
            mHandler.removeCallbacks(switchTask);
            switchTask = null;
        }
    }
    
    // Rebuilds the header list, shows the list page and then does the first-load steps with the
    // refreshed batch.
    public void showRefleshListFragment(List data) {
            initRecommendView(false);
            showListFragment();
            data = getListData(data);
            listAdapter.appendToList(data);
            lastUpdateDate = new Date();
            addFeedbackButton();
    }
        
        // The pager has size + 2 pages, with the two ends acting as wrap-around copies. Landing on
        // one jumps without animation to the matching real page: with 3 activities, position 0
        // goes to 3 and position 4 goes to 1. The dot at index - 1 then turns blue.
        ViewPager.OnPageChangeListener listener = new ViewPager.OnPageChangeListener()
        {
            
            @SuppressLint("NewApi")
            @Override
            public void onPageSelected(int position)
            {
                int index = 0;
                if (position == 0)
                {
                    index = mActivitiesInfoList.size();
                }
                else if (position == mActivitiesInfoList.size() + 1)
                {
                    index = 1;
                }
                else
                {
                    index = position;
                }
                if (position != index)
                {
                    // The jump without animation calls onPageSelected again with the real index,
                    // which maps to itself, so it does not loop.
                    mViewPager.setCurrentItem(index, false);
                }
                // 滚动过程中 底部的白色点切换蓝色点
                for (int i = 0; i < groupIconImageViewList.getChildCount(); i++)
                {
                    // 获取布局中的子view对象
                    ImageView imageView = (ImageView)groupIconImageViewList
                            .getChildAt(i);
                    // Dot i belongs to real page i + 1, because page 0 is a wrap copy.
                    if (index - 1 == i)
                    {
                        // 蓝色点
                        imageView.setImageResource(R.drawable.img_blue_point);
                    }
                    else
                    {
                        // 白色点
                        imageView.setImageResource(R.drawable.img_white_point);
                    }
                }
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2)
            {
            }

            @Override
            public void onPageScrollStateChanged(int arg0)
            {
            }
        };
        
        // Adds a floating button at the bottom right of the fragment's root view, which must be a
        // RelativeLayout. The -1 passed to addRule equals RelativeLayout.TRUE.
        public void addFeedbackButton() {
            //添加浮动的 用于反馈意见的按钮
            ImageButton closeTaskView = new ImageButton(getActivity());
            
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.rightMargin = 0;
            // Converts 40 dp to pixels; with a density of 2 the bottom margin is 80 px.
            lp.bottomMargin = (int)(40 * ScreenMetrics.density);
            lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT,-1);
            lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,-1);
            closeTaskView.setBackgroundResource(R.drawable.es_room_task_btn);  
            ((RelativeLayout) fragmentView).addView(closeTaskView,lp);
            closeTaskView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Users who are not logged in get the login popup; logged-in users are taken
                    // to ESTaskActivity.
                    if (!AccountManager.getInstance().isLogin()) {
                        mainActivity.showLoginPop();
                    } else {
                        Intent intent = new Intent();
                        intent.setClass(mcontext, ESTaskActivity.class);
                        startActivity(intent);
                    }
                }
            });
        }
        

}
