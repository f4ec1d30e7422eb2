/*
 * Loads one page of ten ranking entries from the server for the rank type given at creation and
 * shows them in a list, with the period fixed to the monthly ranking. onCreateView inflates the
 * layout and calls postRankData, which shows a loading dialog and posts the request. When the text
 * arrives, onReceiveRankMsg parses it into mRoomList and hides the dialog, and a fresh
 * ESRankRoomAdapter then draws each row from that list. The parser, the adapter and the click
 * handler all share mRoomList and the rank type. Tapping a row opens a name card unless the rank
 * type is 2.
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
 * Also serves as the list's item click listener, so the callback in postRankData can register the
 * fragment itself.
 */
public class TTRankMonthFragment extends Fragment implements
        AdapterView.OnItemClickListener {

    /**
     * Root view from onCreateView; the request callback finds the ListView inside it, so it must
     * be assigned before postRankData starts.
     */
    View mFragmentView;
    /**
     * Raw list of TTUserRoomInfo entries, cleared and refilled on every response and read by
     * position in both the adapter and onItemClick.
     */
    ArrayList mRoomList = new ArrayList();
    ESRankRoomAdapter mAdapter;
    private int rankType;

    /**
     * Current loading dialog, or null before the first request.
     */
    private ProgressHUD mProgressdialog;

    /**
     * The rank type travels in the arguments Bundle as an autoboxed Integer and is read back with
     * getInt in onCreateView, so it survives the fragment being recreated.
     */
    public static TTRankMonthFragment newInstance(int rankType) {
        TTRankMonthFragment fragment = new TTRankMonthFragment();
        Bundle args = new Bundle();
        args.putSerializable("rankType", rankType);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the request from the stored rank type, starts it asynchronously, and rebuilds the
     * list adapter once the response text has been parsed.
     */
    private void postRankData() {
        RankRequestParams params = new RankRequestParams();
        params.setRankType(getRankType());
        // 1 selects the monthly ranking
        params.setPeriod(1);
        // Asks the server for ten entries only.
        params.setPageSize(10);

        GalHttpRequest request = GalHttpRequest.requestWithURL(getActivity(),
                params.getUrl());
        // The parameters go as a JSON body to the URL that RankRequestParams builds.
        request.setPostJsonValueForKey(params.getPostJson());

        // The dialog is shown before the request starts; it is hidden by onReceiveRankMsg or by
        // the catch block below.
        showLoadingView();
        request.startAsynRequestString(new GalHttpLoadTextCallBack() {
            @Override
            public void textLoaded(String content) {
                try {

                    // Text that is not a JSON object throws here and skips straight to the catch
                    // block, so the list keeps its old adapter.
                    JSONObject jsonObject = new JSONObject(content);

                    onReceiveRankMsg(jsonObject);
                    onReceiveRankMsg(jsonObject);
                    ListView lstView = (ListView) mFragmentView
                            .findViewById(R.id.tt_home_rank_month_layout);

                    // A new adapter over the now-filled mRoomList, so getCount reflects this
                    // response.
                    mAdapter = new ESRankRoomAdapter();
                    lstView.setAdapter(mAdapter);
                    lstView.setOnItemClickListener(TTRankMonthFragment.this);

                } catch (JSONException e) {
                    e.printStackTrace();
                    // onReceiveRankMsg never ran on this path, so the dialog must be hidden here.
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

        // Must run before postRankData, which reads the rank type into the request.
        setRankType(getArguments().getInt("rankType"));
        mFragmentView = inflater.inflate(R.layout.tt_fragment_rank_month, null);
        mAdapter = new ESRankRoomAdapter();
        // Called after mFragmentView is assigned, because the callback looks up the list inside
        // it.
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
        // The viewer's own entry opens the own-card screen with no extras; the logged-in check
        // comes first, so getUserInfo is reached only after login.
        if (AccountManager.getInstance().isLogin()
                && cur_Vip.getUserId() == AccountManager.getInstance()
                        .getUserInfo().getUserId()) {
            intent.setClass(getActivity(), TTMyNameCard.class);

        } else {
            intent.setClass(getActivity(), TTOtherNameCard.class);
            Bundle bundle = new Bundle();
            // Other users are passed to their card as the entry serialised to JSON under the key
            // "userInfo".
            bundle.putString("userInfo", JSONUtils.ToJsonString(cur_Vip));
            intent.putExtras(bundle);
        }

        startActivity(intent);

    }

    /**
     * Replaces mRoomList with the entries of this response: "giftsList" for rank type 2,
     * "roomList" for any other type. A JSONException part way through leaves the entries added so
     * far and is ignored, and the dialog is hidden in every case.
     */
    protected void onReceiveRankMsg(JSONObject resObj) {
        try
        {
            mRoomList.clear();

            if (getRankType() == 2) {
                JSONArray array = resObj.getJSONArray("giftsList");
                if (array != null) {
                    for (int idx = 0; idx < array.length(); idx++) {
                        JSONObject obj = (JSONObject) array.get(idx);
                        if (obj != null) {
                            TTUserRoomInfo userInfo = new TTUserRoomInfo();
                            // The parser's return value replaces the freshly built object, so gift
                            // entries are exactly what parseGiftRoomInfo returns.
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

                            // Room entries are filled in place and dropped when the parsed user id
                            // is 0.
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
     * Re-runs the whole request; freshList does the same.
     */
    public void onRefresh() {
        postRankData();
    }

    public void setRankType(int rankType) {
        this.rankType = rankType;
    }

    public void showLoadingView() {

        // Dismisses any dialog still showing before its reference is overwritten, so repeated
        // refreshes leave only one dialog open.
        hideLoadingView();
        mProgressdialog = ProgressHUD.create(getActivity(),
                getString(R.string.es_loading), true, true, false,
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // Cancelling the loading dialog closes the host activity, not just this
                        // fragment.
                        getActivity().finish();
                    }
                });
    }

    /**
     * Reads rows straight from mRoomList, so it must be recreated or notified after the list
     * changes.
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
         * Returns the entry at that position as its TTUserInfo supertype; a position outside the
         * list throws.
         */
        public TTUserInfo getUserInfo(int position) {
            return (TTUserRoomInfo) mRoomList.get(position);
        }

        @Override
        public View getView(int index, View convertView, ViewGroup parent) {

            TTUserRoomInfo userInfo = (TTUserRoomInfo) mRoomList.get(index);

            ESRankViewHolder viewHolder = new ESRankViewHolder();

            // A new row is inflated on every call and convertView is not reused.
            convertView = LayoutInflater.from(getActivity()).inflate(
                    R.layout.tt_rank_list_item, null);

            ImageView imgRank = (ImageView) convertView
                    .findViewById(R.id.rank_idx);

            // The rank badge comes from the row position: row 0 gets getRankIcon(0).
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
                // Rank type 0 fills only the actor-level icon, type 1 only the rich-level icon,
                // and any other type only the count text; the other two views keep their layout
                // defaults.
                viewHolder.actorView.setImageResource(CommonUtils.getActorLevelIcon(userInfo.getActorLevel()));
            }
            else if (getRankType() == 1){
                viewHolder.richView.setImageResource(CommonUtils.getRichLevelIcon(userInfo.getRichLevel()));
            }
            else{
                // Example: for rank type 2 the entry's getMax value is put into the
                // es_count_format string and shown in moneyText.
                String format = getString(R.string.es_count_format);
                viewHolder.giftView.setText(String.format(format, userInfo.getMax()));
            }

            // The avatar URL was also set as the icon's tag just above, before the image load into
            // that view starts.
            ImageLoader.getInstance().displayImage(
                    userInfo.getPortrait_128_url(), viewHolder.icon,
                    AccountManager.getInstance().getDisplayOptions());

            return convertView;
        }

    }

    /**
     * Holds the row's subviews; it is stored as the row's tag but each getView still builds a new
     * one.
     */
    static class ESRankViewHolder {
        public TextView name;
        public TextView giftView;

        public ImageView icon;
        public ImageView actorView;
        public ImageView richView;
    }

}
