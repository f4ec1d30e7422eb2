/*
 * Fills a grid of purchasable cards from a list of HashMap rows, each holding a TTCardGiftInfo
 * under "content", and runs the buy flow for them. A tap goes to CardGiftClickListener, which
 * picks the login dialog, showNoMoneyDialog or confirmBuy. Confirming through ConfirmBuyListener
 * calls buyCard, which shows a progress HUD and posts a BuyCardRequest; BuyCardCallBack parses the
 * reply into onBuyResult. onBuyResult hides the HUD and acts on the reply's tag, lowering the
 * locally held balance on success. The context must be an Activity, because the click and cancel
 * listeners cast it to one.
 */
package com.sy.app.account;

import android.content.Context;
import android.content.DialogInterface.OnClickListener;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.common.JsonWrapper;
import com.sy.app.common.ProgressHUD;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.net.request.BuyCardRequest;
import com.sy.app.objects.TTCardGiftInfo;
import com.sy.app.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class CardGiftAdapter extends BaseAdapter {

	Context context;
	private DisplayImageOptions imageOptions;
	/**
	 * Raw list of HashMap rows; null is allowed and reads as an empty grid in getCount and
	 * getView.
	 */
	private ArrayList cardList;
	private ProgressHUD progressHud;
	public CardGiftAdapter(Context contx,ArrayList cardList){
		context = contx;
		this.cardList = cardList;

		// Images are cached in memory and on disk, scaled exactly to the view and decoded as
		// ARGB_8888.
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(0)
		.showImageForEmptyUri(0)
		.cacheInMemory(true).cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.displayer(new SimpleBitmapDisplayer()).build();

	}

	public HashMap getItemMap(int position){
		
		// Null comes back only when the list itself is null; an out-of-range position throws from
		// ArrayList.get.
		if(cardList == null) return null;
		return (HashMap)cardList.get(position);
		
	}

	public void confirmBuy(final TTCardGiftInfo info){
		String msg = String.format(context.getString(R.string.tt_buy_car_format), info.getName(),info.getNowprice());
		// The unit is appended after formatting, so the format string itself only takes the name
		// and the current price.
		msg += info.getUnit();
		OnClickListener listener = new ConfirmBuyListener(this,info);

		CommonUtils.showDlg(context, context.getString(R.string.app_name), msg, context.getString(R.string.es_sure_to_buy), 
				listener, context.getString(R.string.es_cancel), CommonUtils.getCancelListener(), true);
		
	}

	public void showNoMoneyDialog(){

		OnClickListener listener = new RechargeClickListener(this);

		CommonUtils.showDlg(context, context.getString(R.string.app_name), context.getString(R.string.es_fill_first_no_money), 
				context.getString(R.string.es_task_must_fillmoney), listener, context.getString(R.string.es_cancel), 
				CommonUtils.getCancelListener(), true);
	}

	protected void buyCard(TTCardGiftInfo info){

		// Room, receiver and pay type are always sent as 0. User id and token come from the
		// logged-in user, so this must run only after login, which CardGiftClickListener checks
		// before confirmBuy.
		BuyCardRequest request = new BuyCardRequest();
		request.setUserId(AccountManager.getInstance().getUserInfo().getUserId());
		request.setCardId(info.getCardId());
		request.setPrice(info.getNowprice());
		request.setRoomId(0);
		request.setReceiverId(0);
		request.setPayType(0);
		request.setToken(AccountManager.getInstance().getUserInfo().getToken());

		// The HUD is created before the async request starts, so onBuyResult has one to dismiss.
		showProgress();

		GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(context, request.getUrl());
		httpRequest.setPostJsonValueForKey(request.getPostJson());
		httpRequest.startAsynRequestString(new BuyCardCallBack(this,info));
	}


	protected void onBuyResult(JSONObject jobj,TTCardGiftInfo info){

		// The HUD is hidden before the null check, so it also goes away when the reply could not
		// be parsed; in that case nothing else happens.
		hideProgress();
		if(jobj == null) return;

		int tag = JsonWrapper.getTag(jobj);

		switch (tag) {
		case 0:{
			CommonUtils.showToast(context, context.getString(R.string.es_buy_success));
			// On success the balance changes only locally. For example, a balance of 500 and a
			// price of 120 leave 380.
			long myMoney = AccountManager.getInstance().getUserInfo().getMoney();
			myMoney = myMoney - info.getNowprice();
			AccountManager.getInstance().getUserInfo().setMoney(myMoney);
			break;	
		}
		case 510106:{
			showNoMoneyDialog();
			break;
		}
		case 510104:{
			CommonUtils.showToast(context, context.getString(R.string.tt_card_withdrawn));
			break;
		}
		case 510103:{
			CommonUtils.showToast(context, context.getString(R.string.tt_car_sold_out));
			break;
		}
		case 301005:{
			CommonUtils.tokenChanged(context, null);
			break;
		}

		// Any tag not listed above gets the generic failure toast.
		default:{
			CommonUtils.showToast(context, context.getString(R.string.es_vip_fail));
			break;
		}
		}

	}

	/**
	 * Each call creates a new HUD and keeps only the latest one in progressHud; cancelling it
	 * finishes the host Activity through ProgressCancelListener.
	 */
	public void showProgress(){
		progressHud = ProgressHUD.create(context, context.getString(R.string.xlistview_header_hint_loading),true ,true, false, 
				new ProgressCancelListener(this));
	}

	public void hideProgress(){
		// Does nothing if showProgress never ran; the field is left set after dismissing.
		if(progressHud != null){
			progressHud.dismiss();
		}
	}

	@Override
	public int getCount() {
		return cardList == null ? 0 : cardList.size();
	}

	@Override
	public Object getItem(int position) {
		return getItemMap(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CardViewHolder holder;
		// An inflated view keeps its CardViewHolder as its tag, so a recycled view skips the
		// findViewById lookups.
		if(convertView == null){
			holder = new CardViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.tt_card_gridview_item,null,false);

			holder.buttonText = (TextView)convertView.findViewById(R.id.gridview_item_button);
			holder.photoImage = (ImageView)convertView.findViewById(R.id.gridview_item_image);
			holder.nameText = (TextView)convertView.findViewById(R.id.gridview_item_text);
			holder.activitiesImage = (ImageView)convertView.findViewById(R.id.gridview_item_activities_image);
			holder.itemRoot = convertView.findViewById(R.id.item_root);
			convertView.setTag(holder);
		}else{
			holder = (CardViewHolder)convertView.getTag();
		}

		if(cardList == null)
			return convertView;

		HashMap itemMap = (HashMap)cardList.get(position);

		// If the layout has no button view, the row is returned without binding any data.
		if(holder.buttonText != null){

			TTCardGiftInfo info = (TTCardGiftInfo)itemMap.get("content");
			holder.nameText.setText(String.valueOf(info.getName()));
			holder.photoImage.setTag(info.getPhoto());
			// The price drop and the limit can both hold, and then the limited image is set last
			// and wins. For example, nowprice 80 below origprice 100 with ifLimit 1 shows
			// tt_car_limited.
			if((info.getNowprice() < info.getOrigprice()) || (info.getIfLimit()!=0)){
				if(info.getNowprice() < info.getOrigprice())
					holder.activitiesImage.setImageResource(R.drawable.tt_car_down);
				if(info.getIfLimit()!=0)
					holder.activitiesImage.setImageResource(R.drawable.tt_car_limited);
				holder.activitiesImage.setVisibility(View.VISIBLE);
			}else
				holder.activitiesImage.setVisibility(View.GONE);


			holder.buttonText.setText(String.valueOf(info.getNowprice())+context.getString(R.string.tt_car_price_format)+info.getUnit());
			ImageLoader.getInstance().displayImage(info.getPhoto(), holder.photoImage, imageOptions, null);
			// The info is stored on the row root, and the click listener reads it at tap time, so
			// a recycled row always buys the item it currently shows.
			holder.itemRoot.setTag(info);
			holder.itemRoot.setOnClickListener(new CardGiftClickListener(this));

		}

		return convertView;
	}

}
