/*
 * Backs a list with one row per gift group. Each row shows its catalog name and a grid of gifts.
 * The same adapter runs the purchase flow: buyGift shows a progress HUD and posts a
 * BuyCardRequest, then BuyGiftLoadCallback calls handleBuyResult, which hides the HUD and acts on
 * the response tag. The listener classes read the package-private context field.
 */
package com.sy.app.account;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.common.JsonWrapper;
import com.sy.app.common.ProgressHUD;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.net.request.BuyCardRequest;
import com.sy.app.objects.TTCatalogInfo;
import com.sy.app.objects.TTCardGiftInfo;
import com.sy.app.utils.CommonUtils;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 礼物adpater。
 */
public class GiftCardAdapter extends BaseAdapter {

	/**
	 * Replaced by the constructor argument. getView reads it by the same position as giftGroups,
	 * so it must hold at least as many entries.
	 */
	private ArrayList catalogs = new ArrayList();
	private ArrayList giftGroups;
	/**
	 * Read by BuyGiftConfirmListener, RechargeClickListener2 and ProgressCancelListener2. The last
	 * one casts it to Activity.
	 */
	Context context;
	/**
	 * Holds the HUD from the latest showProgress call, and hideProgress dismisses that one.
	 */
	private ProgressHUD progressHud;

	public GiftCardAdapter(ArrayList giftGroups, ArrayList catalogs,
			Context context) {
		this.giftGroups = giftGroups;
		this.context = context;
		this.catalogs = catalogs;
	}

	/**
	 * Returns null when there are no groups. A position outside the list throws from
	 * ArrayList.get.
	 */
	public ArrayList getGiftGroup(int position) {
		if (giftGroups == null) {
			return null;
		}
		return (ArrayList) giftGroups.get(position);
	}
	
	public void showNoMoneyDialog()
    {
        RechargeClickListener2 l = new RechargeClickListener2(this);
        // The recharge button runs RechargeClickListener2, and the cancel button uses
        // CommonUtils.getCancelListener.
        CommonUtils.showDlg(
            context,
            context.getString(R.string.app_name),
            context.getString(R.string.es_fill_first_no_money), 
            context.getString(R.string.es_task_must_fillmoney),
            l,
            context.getString(R.string.es_cancel),
            CommonUtils.getCancelListener(), true);
    }

	protected void buyGift(final TTCardGiftInfo gift) {

		BuyCardRequest mt = new BuyCardRequest();
        // The user id and token come from AccountManager's current user. Room, receiver and pay
        // type are fixed at 0.
        mt.setUserId(AccountManager.getInstance().getUserInfo().getUserId());
        mt.setCardId(gift.getCardId());
        mt.setPrice(gift.getNowprice());
        mt.setRoomId(0);
        mt.setReceiverId(0);
        mt.setPayType(0);
        mt.setToken(AccountManager.getInstance().getUserInfo().getToken());
        // The HUD goes up before the asynchronous request so that handleBuyResult, reached through
        // BuyGiftLoadCallback, can take it down.
        showProgress();
        GalHttpRequest request = GalHttpRequest
                    .requestWithURL(context, mt.getUrl());
        request.setPostJsonValueForKey(mt.getPostJson());
        request.startAsynRequestString(new BuyGiftLoadCallback(this, gift));
	}

	protected void handleBuyResult(JSONObject jsonObject, TTCardGiftInfo gift) 
	{
		// The HUD is hidden first for every input. A null object, which means the text did not
		// parse, then shows no message.
		hideProgress();
		if (jsonObject != null) 
		{
			int tag = JsonWrapper.getTag(jsonObject);
			if (tag == 0) 
			{
				CommonUtils.showToast(context, context.getString(R.string.es_buy_success));
				long money = AccountManager.getInstance().getUserInfo().getMoney();
				long cost = gift.getNowprice();
				// Lowers the stored balance locally by the price. For example, a balance of 500
				// and a price of 120 leave 380.
				AccountManager.getInstance().getUserInfo().setMoney(money - cost);
			} 
			else if (tag == 510106) 
			{
				showNoMoneyDialog();
			} 
			else if (tag == 510104) 
			{
				CommonUtils.showToast(context, context.getString(R.string.tt_car_withdrawn));
			} 
			else if (tag == 510103) 
			{
				CommonUtils.showToast(context, context.getString(R.string.tt_car_sold_out));
			} 
			else if (tag == 301005) 
			{
				// Passes the context and a null callback to CommonUtils.tokenChanged.
				CommonUtils.tokenChanged(context, null);
			} 
			else if (tag == 301006) 
			{
				CommonUtils.showToast(context, context.getString(R.string.tt_buy_gift_warning));
			} 
			else 
			{
				// Any tag not matched above falls back to the es_vip_fail message.
				CommonUtils.showToast(context, context.getString(R.string.es_vip_fail));
			}
		}
	}
	

	public void showProgress()
	{
		// Cancelling the HUD runs ProgressCancelListener2, which finishes the activity. A new call
		// replaces the stored reference without dismissing the earlier HUD.
		this.progressHud = ProgressHUD.create(context, context.getString(R.string.xlistview_header_hint_loading), true, true, false, new ProgressCancelListener2(this));
	}
	
	public void hideProgress()
	{
		// Guards against calls made before any showProgress.
		if (progressHud != null)
		{
			progressHud.dismiss();
		}
	}
	
	@Override
	public int getCount()
	{
		return giftGroups == null ? 0 : giftGroups.size();
	}

	@Override
	public Object getItem(int position) {

		return getGiftGroup(position);
	}

	@Override
	public long getItemId(int position) {

		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftViewHolder2 viewHolder = null;
		// A recycled row keeps its holder in the view tag, so findViewById runs only for newly
		// inflated rows.
		if (convertView == null) {
			viewHolder = new GiftViewHolder2(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.listview_item, null, false);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.listview_item_imageview);
			viewHolder.grid = (GridView) convertView
					.findViewById(R.id.listview_item_gridview);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (GiftViewHolder2) convertView.getTag();
		}
		if (giftGroups != null) {
			// 礼物分类名称赋值
			if (viewHolder.title != null) {
				// The title comes from catalogs at the same position as the gift group.
				TTCatalogInfo esCarCatalogInfo = (TTCatalogInfo) catalogs.get(position);
				viewHolder.title.setText(esCarCatalogInfo.getCatalogName());
			}
			if (viewHolder.grid != null) {
				// Row 0 gets a one-column grid with GiftAdapter. Every other row gets four columns
				// with CardGiftAdapter. A fresh adapter is built on each bind.
				if (position == 0)
				{
					viewHolder.grid.setNumColumns(1);
					final ArrayList list = (ArrayList) giftGroups
							.get(position);
					GiftAdapter giftAdapter = new GiftAdapter(context, list);
					viewHolder.grid.setAdapter(giftAdapter);
				}
				else
				{
					viewHolder.grid.setNumColumns(4);
					final ArrayList list = (ArrayList) giftGroups
							.get(position);
					CardGiftAdapter cardAdapter = new CardGiftAdapter(context, list);
					viewHolder.grid.setAdapter(cardAdapter);
				}
			}
		}
		return convertView;
	}
}
