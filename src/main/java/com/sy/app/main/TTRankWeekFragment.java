/*
 * Loads one page of ten ranking entries from the server for the rank type given at creation and
 * shows them in a list, with the period fixed to the weekly ranking. onCreateView inflates the
 * layout and calls postRankData, which shows a loading dialog and posts the request. When the text
 * arrives, onReceiveRankMsg parses it into mRoomList and hides the dialog, and a new
 * ESRankRoomAdapter is then set on the list. Parser, adapter and click handler all share mRoomList
 * and the rank type, and tapping a row opens a name card unless the rank type is 2.
 */
package com.sy.app.main;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.common.AppJsonParser;
import com.sy.app.common.ProgressHUD;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.sy.app.namecard.TTMyNameCard;
import com.sy.app.namecard.TTOtherNameCard;
import com.sy.app.objects.TTUserInfo;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.protocol.request.RankRequestParams;
import com.sy.app.utils.CommonUtils;
import com.sy.app.utils.JSONUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own list click listener, registered from the request callback.
 */
public class TTRankWeekFragment extends Fragment implements
        AdapterView.OnItemClickListener {

    /**
     * Root view from onCreateView; the callback finds the ListView inside it, so it must be set
     * before postRankData runs.
     */
    View mFragmentView;
    /**
     * Raw list of TTUserRoomInfo entries, cleared and refilled per response, and read by position
     * in the adapter and in onItemClick.
     */
    ArrayList mRoomList = new ArrayList();
    private int rankType;

    /**
     * Most recent loading dialog, or null before the first request.
     */
    private ProgressHUD mProgressdialog;

    /**
     * The rank type is stored in the arguments as an autoboxed Integer and read back with getInt
     * in onCreateView, so it outlives fragment recreation.
     */
    public static TTRankWeekFragment newInstance(int rankType) {
        TTRankWeekFragment fragment = new TTRankWeekFragment();
        Bundle args = new Bundle();
        args.putSerializable("rankType", rankType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the request from the stored rank type, sends it asynchronously, and on a parsed
     * response sets a new adapter over the refilled list.
     */
    private void postRankData() {
        RankRequestParams params = new RankRequestParams();
        params.setRankType(getRankType());
        // 0 selects the weekly ranking
        params.setPeriod(0);
        // Limits the response to ten entries.
        params.setPageSize(10);

        GalHttpRequest request = GalHttpRequest.requestWithURL(getActivity(),
                params.getUrl());
        // The parameters are sent as a JSON body to the URL that RankRequestParams builds.
        request.setPostJsonValueForKey(params.getPostJson());

        // Shown before the request starts; hidden by onReceiveRankMsg on success or by the catch
        // block on bad text.
        showLoadingView();
        request.startAsynRequestString(new GalHttpLoadTextCallBack() {
            @Override
            public void textLoaded(String content) {
                try {

                    // Non-JSON text throws here, so the list keeps whatever adapter it had.
                    JSONObject jsonObject = new JSONObject(content);
                    onReceiveRankMsg(jsonObject);

                    ListView lstView = (ListView) mFragmentView
                            .findViewById(R.id.tt_home_rank_content_layout);

                    // A fresh adapter is needed because the one already on the list does not hear
                    // about mRoomList changing.
                    lstView.setAdapter(new ESRankRoomAdapter());
                    lstView.setOnItemClickListener(TTRankWeekFragment.this);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // onReceiveRankMsg did not run, so the dialog is hidden here instead.
                    hideLoadingView();
                }
            }
        });
    }

    protected void freshList() {
        postRankData();
    }

    public int getRankType() {
        return rankType;
    }

    public void hideLoadingView() {

        if (mProgressdialog != null)
            mProgressdialog.dismiss();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        // Must precede postRankData, which reads the rank type into the request.
        setRankType(getArguments().getInt("rankType"));
        mFragmentView = inflater.inflate(R.layout.tt_home_rank_fragme, null);
        // Runs after mFragmentView is assigned, since the callback searches it for the list.
        postRankData();

        return mFragmentView;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {

        // the gift ranking (type 2) does not open name cards
        if (getRankType() == 2)
            return;
        if (mRoomList == null || mRoomList.size() < position) {
            return;
        }


        // 当前列表中的用户信息
        TTUserInfo cur_Vip = (TTUserInfo) mRoomList.get(position);
        Intent intent = new Intent();
        // The viewer's own entry opens the own-card screen with no extras; login is checked first
        // so the account's user info is read only when logged in.
        if (AccountManager.getInstance().isLogin()
                && cur_Vip.getUserId() == AccountManager.getInstance()
                        .getUserInfo().getUserId()) {
            intent.setClass(getActivity(), TTMyNameCard.class);

        } else {
            intent.setClass(getActivity(), TTOtherNameCard.class);
            Bundle bundle = new Bundle();
            // Any other user is passed to their card as the entry serialised to JSON under
            // "userInfo".
            bundle.putString("userInfo", JSONUtils.ToJsonString(cur_Vip));
            intent.putExtras(bundle);
        }

        startActivity(intent);

    }

    public void onListViewItemClicked(int idx) {
    }

    /**
     * Rebuilds mRoomList from "giftsList" when the rank type is 2, otherwise from "roomList". A
     * JSONException mid-loop keeps the entries added so far and is ignored, and the dialog is
     * hidden either way.
     */
    protected void onReceiveRankMsg(JSONObject resObj) {
        try {
            mRoomList.clear();

            if (getRankType() == 2) {
                JSONArray array = resObj.getJSONArray("giftsList");
                if (array != null) {
                    for (int idx = 0; idx < array.length(); idx++) {
                        JSONObject obj = (JSONObject) array.get(idx);
                        if (obj != null) {
                            TTUserRoomInfo userInfo = new TTUserRoomInfo();
                            // The freshly built object is replaced by the parser's return value.
                            userInfo = AppJsonParser.parseGiftRoomInfo(obj);

                            mRoomList.add(userInfo);

                        }
                    }
                }
            } else {
                JSONArray array = resObj.getJSONArray("roomList");

                if (array != null) {
                    for (int idx = 0; idx < array.length(); idx++) {
                        JSONObject obj = (JSONObject) array.get(idx);
                        if (obj != null) {
                            TTUserRoomInfo userInfo = new TTUserRoomInfo();
                            AppJsonParser.parseUserRoomInfo(obj, userInfo);

                            // Room entries whose parsed user id is 0 are left out.
                            if (userInfo.getUserId() != 0) {
                                mRoomList.add(userInfo);
                            }
                        }
                    }
                }
            }

        }
        catch (JSONException e) {
        }

        hideLoadingView();
    }

    /**
     * Repeats the full request; freshList does the same.
     */
    public void onRefresh() {
        postRankData();
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public void showLoadingView() {

        // Replaces the dialog reference with a new dialog for this request.
        mProgressdialog = ProgressHUD.create(getActivity(),
                getString(R.string.es_loading), true, true, false,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling the dialog finishes the whole host activity.
                        getActivity().finish();
                    }
                });
    }

    /**
     * Draws rows directly from mRoomList, so a list change needs a new adapter or a notify call.
     */
    class ESRankRoomAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return mRoomList.size();
        }

        @Override
        public Object getItem(int index) {
            return null;
        }

        @Override
        public long getItemId(int index) {

            return 0;
        }

        /**
         * Returns the entry at that position as its TTUserInfo supertype; out-of-range positions
         * throw.
         */
        public TTUserInfo getUserInfo(int position) {
            return (TTUserRoomInfo) mRoomList.get(position);
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {

            TTUserRoomInfo userInfo = (TTUserRoomInfo) mRoomList.get(index);

            ESRankViewHolder viewHolder = new ESRankViewHolder();

            // Inflates a fresh row on every call instead of reusing convertView.
            convertView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.tt_rank_list_item, null);

            ImageView imgRank = (ImageView) convertView
                    .findViewById(R.id.rank_idx);

            // The badge comes from the row position, so the first row gets getRankIcon(0).
            imgRank.setImageResource(CommonUtils.getRankIcon(index));

            viewHolder.name = (TextView) convertView.findViewById(R.id.name);
            viewHolder.actorView = (ImageView) convertView
                    .findViewById(R.id.a_lv);
            viewHolder.richView = (ImageView) convertView.findViewById(R.id.r_lv);
            viewHolder.icon = (ImageView) convertView
                    .findViewById(R.id.avatar);
            viewHolder.giftView =(TextView) convertView
                    .findViewById(R.id.moneyText);

            // 设置标签
            convertView.setTag(viewHolder);

            // 设置用户名
            viewHolder.name.setText(userInfo.getNickname());

            // 设置用户头像
            viewHolder.icon.setTag(userInfo.getPortrait_128_url());

            // 设置用户等级信息
            if (getRankType() == 0){
                // Rank type 0 sets only the actor-level icon, type 1 only the rich-level icon, and
                // other types only the count text.
                viewHolder.actorView.setImageResource(CommonUtils.getActorLevelIcon(userInfo.getActorLevel()));
            }
            else if (getRankType() == 1){
                viewHolder.richView.setImageResource(CommonUtils.getRichLevelIcon(userInfo.getRichLevel()));
            }
            else{
                String format = getString(R.string.es_count_format);
                // Example: for rank type 2 the entry's getMax value fills the es_count_format
                // string shown in moneyText.
                viewHolder.giftView.setText(String.format(format, userInfo.getMax()));
            }

            // Loads the avatar into the icon whose tag was set to the same URL above.
            ImageLoader.getInstance().displayImage(
                    userInfo.getPortrait_128_url(), viewHolder.icon,
                    AccountManager.getInstance().getDisplayOptions());

            return convertView;
        }

    }

    /**
     * Row subviews, stored as the row's tag though a new holder is built for each row.
     */
    static class ESRankViewHolder {
        public TextView name;
        public TextView giftView;

        public ImageView icon;
        public ImageView actorView;
        public ImageView richView;
    }

}
