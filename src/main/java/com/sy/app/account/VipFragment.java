/*
 * Fragment that loads the VIP price lists from the server and lets the user buy a tier. bindViews
 * looks up the views and starts the price request, and VipPriceCallback passes the reply to
 * handlePriceList. That method fills commonPrices and superPrices from the entries with prop id
 * 1001 and 1002, then builds both adapters. The header buttons toggle one list while hiding the
 * other. Item taps lead through buildVipTitle to buyProp, whose reply BuyVipCallback handles.
 */
package com.sy.app.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Toast;

import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.common.AppJsonParser;
import com.sy.app.common.JsonWrapper;
import com.sy.app.common.ProgressHUD;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.net.request.BuyVipRequest;
import com.sy.app.net.request.VipPriceRequest;
import com.sy.app.objects.TTPropPriceInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VipFragment extends Fragment implements View.OnClickListener {
    View rootView;
    private ListView commonPriceList;
    private ListView superPriceList;
    private ImageView commonChoiceImage;
    private ImageView superChoiceImage;
    private ProgressHUD progressHud;

    /**
     * Both lists start empty and are replaced, not filled, by handlePriceList; a tier missing from
     * the reply keeps its empty list.
     */
    ArrayList commonPrices = new ArrayList();
    ArrayList superPrices = new ArrayList();

    /**
     * These are the tags on the two choice images that record whether their list is open; the
     * toggle methods read them to pick the next state.
     */
    private final int openTag = 1;
    private final int closedTag = 0;

    private void bindViews() {
        // 显示默认的图标为关闭状态
        commonChoiceImage = (ImageView) rootView.findViewById(R.id.es_vip_choice_image);
        // The tag must be set here, because the toggle methods unbox getTag() to int and that
        // fails on a null tag.
        commonChoiceImage.setTag(closedTag);
        superChoiceImage = (ImageView) rootView.findViewById(R.id.es_super_vip_choice_image);
        superChoiceImage.setTag(closedTag);
        commonPriceList = (ListView) rootView.findViewById(R.id.common_pricelist);
        superPriceList = (ListView) rootView.findViewById(R.id.super_pricelist);

        loadPriceList();
    }

    private void loadPriceList() {
        VipPriceRequest vipPriceRequest = new VipPriceRequest();
        GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(getActivity(), vipPriceRequest.getUrl());
        httpRequest.setPostJsonValueForKey(vipPriceRequest.getPostJson());

        // The loading view stays up until handlePriceList hides it; cancelling it finishes the
        // activity through DialogCancelFinishListener.
        showProgress();
        httpRequest.startAsynRequestString(new VipPriceCallback(this));
    }

    public void setCommonPrices(ArrayList commonPrices) {
        this.commonPrices = commonPrices;
    }

    private void setupCommonList() {

        commonPriceList = (ListView) rootView.findViewById(R.id.common_pricelist);
        // The adapter wraps whatever list commonPrices holds at this moment, so setCommonPrices
        // has to run first for the new prices to show.
        VipPriceAdapter adapter = new VipPriceAdapter(getActivity(), this.commonPrices);
        commonPriceList.setAdapter(adapter);
        commonPriceList.setOnItemClickListener(new CommonVipItemClickListener(VipFragment.this));
    }

    public void setSuperPrices(ArrayList superPrices) {
        this.superPrices = superPrices;
    }

    private void setupSuperList() {

        superPriceList = (ListView) rootView.findViewById(R.id.super_pricelist);
        VipPriceAdapter adapter = new VipPriceAdapter(getActivity(), this.superPrices);
        superPriceList.setAdapter(adapter);
        superPriceList.setOnItemClickListener(new SuperVipItemClickListener(VipFragment.this));
    }

    public void showProgress() {
        progressHud = ProgressHUD.create(
                getActivity(),
                getString(R.string.xlistview_header_hint_loading), true, true,
                false, new DialogCancelFinishListener(VipFragment.this));
    }

    public void hideProgress() {
        if (null != progressHud) {
            progressHud.dismiss();
        }
    }

    /**
     *  根据选中的vip类型，及它的各个档次的属性 构造展示给玩家的  title信息
     * @param info 当前选中的  vip属性
     */
    String buildVipTitle(TTPropPriceInfo info) {
        // A period of -1 selects the es_forever text; any other value, for example 3, is formatted
        // into es_buy_vip_month.
        String vipTime = getString(R.string.es_forever);
        if(info.getPeriodOfValidity() != -1) {
            vipTime = String.format(getString(R.string.es_buy_vip_month),
                    info.getPeriodOfValidity());
        }

        String vipRank = getString(R.string.es_common_vip);
        // Prop id 1002 selects the senior label and every other id selects the common one; 1002 is
        // also the id whose prices fill superPrices.
        if(info.getPropId() == 1002) {
            vipRank = getString(R.string.es_senior_vip);
        }
        String title = String.format(getString(R.string.tt_buy_vip_title),
                info.getPropPrice(), vipTime, vipRank);
        return title;
    }

    public void buyProp(TTPropPriceInfo info) {
        // Builds the request from the chosen tier's id, period and price plus the logged-in user's
        // id and token; the progress view stays up until BuyVipCallback hides it.
        BuyVipRequest buyVipReq = new BuyVipRequest();
        buyVipReq.setPeriodOfValidity(info.getPeriodOfValidity());
        buyVipReq.setPropId(info.getPropId());
        buyVipReq.setUserId(AccountManager.getInstance().getUserInfo().getUserId());
        buyVipReq.setToken(AccountManager.getInstance().getToken());
        buyVipReq.setPropPrice(info.getPropPrice());
        GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(getActivity(), buyVipReq.getUrl());
        httpRequest.setPostJsonValueForKey(buyVipReq.getPostJson());

        showProgress();
        httpRequest.startAsynRequestString(new BuyVipCallback(VipFragment.this, info));
    }

    protected void handlePriceList(JSONObject jobj) {
        if (jobj != null) {
            int tag = JsonWrapper.getTag(jobj);
            if (tag == 0) { // 0代表成功
                try {
                    JSONArray propListJsonArray = jobj.getJSONArray("propList");
                    for (int i = 0; i < propListJsonArray.length(); i++) {
                        // Each entry's propPriceList holds a JSON array as a string, so it is read
                        // with getString and parsed a second time.
                        JSONObject jobjProp = (JSONObject) propListJsonArray.get(i);
                        int propId = jobjProp.getInt("propId");
                        if (propId == 1001) // 普通vip
                        {
                            // An entry without a price list is skipped, and the list it would fill
                            // stays as it was.
                            if (!jobjProp.has("propPriceList")) {
                                continue;
                            }
                            String commonPriceStr = jobjProp.getString("propPriceList");
                            JSONArray commonPriceJson = new JSONArray(commonPriceStr);
                            ArrayList commonPrices = AppJsonParser.parsePropPriceList(commonPriceJson);
                            setCommonPrices(commonPrices);
                        } else if (propId == 1002) {

                            if (!jobjProp.has("propPriceList")) {
                                continue;
                            }
                            String superPriceStr = jobjProp.getString("propPriceList");
                            JSONArray superPriceJson = new JSONArray(superPriceStr);
                            ArrayList superPrices = AppJsonParser.parsePropPriceList(superPriceJson);
                            setSuperPrices(superPrices);
                        }
                    }

                    // Both adapters are built only after the loop, so each wraps the final list; a
                    // JSONException anywhere in the loop skips the adapter setup entirely.
                    hideProgress();

                    setupCommonList();
                    setupSuperList();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (tag == 100201)
            {
                // Tag 100201 closes the screen with a load-failure toast; any other nonzero tag
                // reaches only the hideProgress call below, and no adapters are set.
                getActivity().finish();

                Toast.makeText(getActivity(), R.string.es_load_failed,
                        Toast.LENGTH_LONG).show();
            }
        } else
        {
            getActivity().finish();

            Toast.makeText(getActivity(), R.string.es_load_failed, Toast.LENGTH_LONG)
                    .show();
        }

        // This runs on every path, so the loading view is hidden even when parsing fails or the
        // tag is unexpected.
        hideProgress();
    }

    public void toggleCommonList() {
        superPriceList.setVisibility(View.GONE);
        superChoiceImage.setTag(closedTag);
        superChoiceImage.setImageResource(R.drawable.es_member_up_btn);

        // All three lines read the tag before the last line flips it, so their order matters. From
        // closed, the list becomes VISIBLE, the arrow turns down and the tag becomes open. From
        // open, the list becomes INVISIBLE, the arrow turns up and the tag becomes closed.
        commonPriceList.setVisibility((int) commonChoiceImage.getTag() == closedTag ? View.VISIBLE : View.INVISIBLE);
        commonChoiceImage.setImageResource((int) commonChoiceImage.getTag() == closedTag ? R.drawable.es_member_down_btn : R.drawable.es_member_up_btn);
        commonChoiceImage.setTag((int) commonChoiceImage.getTag() == closedTag ? openTag : closedTag);
    }

    public void toggleSuperList() {
        commonPriceList.setVisibility(View.GONE);
        commonChoiceImage.setTag(closedTag);
        commonChoiceImage.setImageResource(R.drawable.es_member_up_btn);

        // This uses the same read-then-flip order as toggleCommonList, applied to the super list
        // after the common list has been hidden.
        superPriceList.setVisibility((int) superChoiceImage.getTag() == closedTag ? View.VISIBLE : View.INVISIBLE);
        superChoiceImage.setImageResource((int) superChoiceImage.getTag() == closedTag ? R.drawable.es_member_down_btn : R.drawable.es_member_up_btn);
        superChoiceImage.setTag((int) superChoiceImage.getTag() == closedTag ? openTag : closedTag);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.common_vip_btn:
                toggleCommonList();
                break;
            case R.id.super_vip_btn:
                toggleSuperList();
                break;
            default:
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.tt_member_vip, container, false);
        bindViews();
        rootView.findViewById(R.id.super_vip_btn).setOnClickListener(this);
        rootView.findViewById(R.id.common_vip_btn).setOnClickListener(this);
        return rootView;
    }
}
