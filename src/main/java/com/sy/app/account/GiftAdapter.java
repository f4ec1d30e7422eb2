/*
 * Fills a list of gift packages, one row per HashMap whose "content" is a TTCardGiftInfo, showing
 * up to three child gifts and a price, and runs the buy flow. A row tap goes to
 * GiftItemClickListener, which picks the login dialog, showNoMoneyDialog or confirmBuy. The
 * confirm button's GiftConfirmListener calls buyGift, which shows a HUD and posts a
 * BuyCardRequest; GiftBuyCallBack hands the reply to onBuyResult. The context must be an Activity,
 * because the click and cancel listeners cast it to one.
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
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.common.JsonWrapper;
import com.sy.app.common.ProgressHUD;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.net.request.BuyCardRequest;
import com.sy.app.objects.TTCardGiftChildInfo;
import com.sy.app.objects.TTCardGiftInfo;
import com.sy.app.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class GiftAdapter extends BaseAdapter {
	
	Context context;
	private DisplayImageOptions imageOptions;
	private ArrayList cardList;
	private ProgressHUD progressHud;
	public GiftAdapter(Context contx,ArrayList cardList){
		context = contx;
		this.cardList = cardList;
		
		// Options for rounded images: ARGB_4444 decoding and RoundedBitmapDisplayer with a
		// 100-pixel corner radius.
		imageOptions = new DisplayImageOptions.Builder()
		.showImageOnLoading(0)
		.showImageForEmptyUri(0)
		.cacheInMemory(true).cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.ARGB_4444)
		.displayer(new RoundedBitmapDisplayer(100)).build();
		
	}
	
	public HashMap getItemMap(int position){
		
		// Null comes back only for a null list; an out-of-range position throws.
		if(cardList == null) return null;
		return (HashMap)cardList.get(position);
		
	}
	
	public void showNoMoneyDialog(){

		OnClickListener listener = new GiftRechargeListener(this);

		CommonUtils.showDlg(context, context.getString(R.string.app_name), context.getString(R.string.es_fill_first_no_money), 
				context.getString(R.string.es_task_must_fillmoney), listener, context.getString(R.string.es_cancel), 
				CommonUtils.getCancelListener(), true);
	}

	protected void buyGift(TTCardGiftInfo info){

		// The request is built the same way as in CardGiftAdapter.buyCard, with the logged-in
		// user's id and token. It therefore needs a login, which GiftItemClickListener checks
		// first.
		BuyCardRequest request = new BuyCardRequest();
		request.setUserId(AccountManager.getInstance().getUserInfo().getUserId());
		request.setCardId(info.getCardId());
		request.setPrice(info.getNowprice());
		request.setRoomId(0);
		request.setReceiverId(0);
		request.setPayType(0);
		request.setToken(AccountManager.getInstance().getUserInfo().getToken());

		showProgress();

		GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(context, request.getUrl());
		httpRequest.setPostJsonValueForKey(request.getPostJson());
		httpRequest.startAsynRequestString(new GiftBuyCallBack(this,info));
	}


	protected void onBuyResult(JSONObject jobj,TTCardGiftInfo info){

		// The HUD is hidden before the null check, so a failed parse still clears it.
		hideProgress();
		if(jobj == null) return;

		int tag = JsonWrapper.getTag(jobj);

		switch (tag) {
		case 0:{
			CommonUtils.showToast(context, context.getString(R.string.es_buy_success));
			// The balance is lowered only locally. For example, 300 minus a price of 50 leaves
			// 250.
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
			CommonUtils.showToast(context, context.getString(R.string.tt_car_withdrawn));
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
		// This tag has its own toast here; CardGiftAdapter sends it to the generic failure toast.
		case 301006:{
			CommonUtils.showToast(context, context.getString(R.string.tt_buy_gift_warning));
			break;
		}
		default:{
			CommonUtils.showToast(context, context.getString(R.string.es_vip_fail));
			break;
		}
		}

	}

	/**
	 * Only the latest HUD is kept; cancelling it finishes the Activity through GiftCancelListener.
	 */
	public void showProgress(){
		progressHud = ProgressHUD.create(context, context.getString(R.string.xlistview_header_hint_loading),true ,true, false, new GiftCancelListener(this));
	}

	public void hideProgress(){
		if(progressHud != null){
			progressHud.dismiss();
		}
	}
	
	public void confirmBuy(final TTCardGiftInfo info){
		// Unlike the card dialog, no unit is appended, and Cancel closes the dialog through
		// DismissListener.
		String msg = String.format(context.getString(R.string.tt_buy_card_format), info.getName(),info.getNowprice());
		OnClickListener listener = new GiftConfirmListener(this,info);
		OnClickListener dismiss = new DismissListener(this);
		CommonUtils.showDlg(context, context.getString(R.string.es_sure_to_buy), msg, context.getString(R.string.es_ok), 
				listener, context.getString(R.string.es_cancel), dismiss, true);
		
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

	private void clearChildSlot(View slot){
		ImageView imgV = (ImageView)slot.findViewById(R.id.tt_tab_sun_image);
		TextView txt = (TextView)slot.findViewById(R.id.tt_tab_sun_text);
		// Passing a null URI to ImageLoader blanks the icon, so a reused slot drops an earlier
		// item's image.
		ImageLoader.getInstance().displayImage(null, imgV);
		txt.setText("");
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		GiftViewHolder holder;
		if(convertView == null){
			holder = new GiftViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.tt_card_sun_item,null,false);
			holder.priceText = (TextView)convertView.findViewById(R.id.tt_listview_item_price);
			holder.child1View = convertView.findViewById(R.id.tt_room_sun_child1);
			holder.child2View = convertView.findViewById(R.id.tt_room_sun_child2);
			holder.child3View = convertView.findViewById(R.id.tt_room_sun_child3);
			convertView.setTag(holder);
		}else{
			holder = (GiftViewHolder)convertView.getTag();
		}
		
		HashMap itemMap = (HashMap)cardList.get(position);
		TTCardGiftInfo info = (TTCardGiftInfo)itemMap.get("content");
		ArrayList chInfos = info.getChildInfos();
		// Slots past the child count are cleared because a recycled row may still show another
		// item's children. With two children, shown is 2, so only slot three is cleared and slots
		// one and two are refilled. With null children, all three slots are cleared.
		int shown = chInfos == null ? 0 : chInfos.size();
		if(shown < 1) clearChildSlot(holder.child1View);
		if(shown < 2) clearChildSlot(holder.child2View);
		if(shown < 3) clearChildSlot(holder.child3View);
		if(chInfos != null){
			
			// Only the first three child gifts have a slot in the item layout
			for(int i= 0; i < chInfos.size(); i++){
				
				TTCardGiftChildInfo chInfo = (TTCardGiftChildInfo)chInfos.get(i);
				switch (i) {
				case 0:{
					ImageView imgV = (ImageView)holder.child1View.findViewById(R.id.tt_tab_sun_image);
					TextView txt = (TextView)holder.child1View.findViewById(R.id.tt_tab_sun_text);
					ImageLoader.getInstance().displayImage(chInfo.getGiftIcon(), imgV);
					txt.setText(chInfo.getGiftName());
					break;	
				}
				case 1:{
					ImageView imgV = (ImageView)holder.child2View.findViewById(R.id.tt_tab_sun_image);
					TextView txt = (TextView)holder.child2View.findViewById(R.id.tt_tab_sun_text);
					ImageLoader.getInstance().displayImage(chInfo.getGiftIcon(), imgV);
					txt.setText(chInfo.getGiftName());
					break;	
				}
				case 2:{
					ImageView imgV = (ImageView)holder.child3View.findViewById(R.id.tt_tab_sun_image);
					TextView txt = (TextView)holder.child3View.findViewById(R.id.tt_tab_sun_text);
					ImageLoader.getInstance().displayImage(chInfo.getGiftIcon(), imgV);
					txt.setText(chInfo.getGiftName());
					break;	
				}
					
				// A fourth or later child falls here and is dropped; five children still fill only
				// three slots.
				default:
					break;
				}
				
			}
			
		}
		
		holder.priceText.setText(String.valueOf(info.getNowprice())+context.getString(R.string.tt_car_price_format)+info.getUnit());
		// A new listener is made on each bind and captures this row's info, so taps follow the
		// item last bound to the view.
		convertView.setOnClickListener(new GiftItemClickListener(this,info));
		
		return convertView;
	}
	
}
