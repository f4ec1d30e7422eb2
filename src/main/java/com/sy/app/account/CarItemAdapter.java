/*
 * Backs a grid of cars for sale and the purchase flow for one car. getView binds each entry, a map
 * whose "content" value is an ESCarInfo, to a recycled item view. A purchase goes through
 * confirmBuy, then requestBuy, which shows a loading indicator and posts the request.
 * handleBuyResult then hides the indicator and reacts to the reply's tag. progressHud is shared by
 * showLoading and hideLoading, so only the most recently created indicator is dismissed.
 */
package com.sy.app.account;

import android.content.Context;
import android.content.DialogInterface;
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
import com.sy.app.common.ScreenMetrics;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.net.request.CarBuyRequest;
import com.sy.app.objects.ESCarInfo;
import com.sy.app.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class CarItemAdapter extends BaseAdapter {
	Context context;
	/**
	 * Raw list of HashMap entries that getView and getMap cast. A null list counts as empty.
	 */
	private ArrayList items;
	private DisplayImageOptions options; 
	private ProgressHUD progressHud;
	private boolean useLargeImage;
	
	public CarItemAdapter(Context context ,ArrayList items) {
		this.context = context;
		this.items = items;
		// One options set serves both the photo and icon images: cached in memory and on disk,
		// scaled exactly to the view, and drawn with 100-pixel rounded corners.
		options = new DisplayImageOptions.Builder()
		.showImageOnLoading(0)
		.showImageForEmptyUri(0)
		.cacheInMemory(true)
		.cacheOnDisk(true)
		.imageScaleType(ImageScaleType.EXACTLY)
		.bitmapConfig(Bitmap.Config.ARGB_8888)
		.displayer(new RoundedBitmapDisplayer(100))
		.build();
	}
	/**
	 * Returns null only when the list itself is null. An out-of-range position still throws from
	 * the list.
	 */
	public HashMap getMap(int position){
		if (items==null) {
			return null;
		}
		return (HashMap)items.get(position);
	}
	
	public int getCount() {
		return items==null?0:items.size();
	}

	public Object getItem(int i) {
		return getMap(i);
	}

	public long getItemId(int i) {
		return i;
	}
	
	public void showNoMoneyDialog()
	{
		DialogInterface.OnClickListener listen = new RechargeDialogListener(this);
	    // The confirm button hands the adapter to RechargeDialogListener, and cancel uses the
	    // shared cancel listener.
	    CommonUtils.showDlg(context, context.getString(R.string.app_name), context.getString(R.string.es_fill_first_no_money), context.getString(R.string.es_task_must_fillmoney), listen, context.getString(R.string.es_cancel), CommonUtils.getCancelListener(), true);
	}
	
	protected void requestBuy(ESCarInfo carinfo)
	{
		CarBuyRequest r = new CarBuyRequest();
		r.setUserId((AccountManager.getInstance().getUserInfo().getUserId()));
		r.setCarId(carinfo.getID());
		r.setType(0);
		r.setFlag(0);
 		r.setToken(AccountManager.getInstance().getUserInfo().getToken());
 		// The indicator is shown before the request starts, and handleBuyResult hides it again.
 		showLoading();
 		GalHttpRequest request = GalHttpRequest.requestWithURL(context, r.getUrl());
 		request.setPostJsonValueForKey(r.getPostJson());
 		request.startAsynRequestString(new CarBuyCallback(this,carinfo));
	}
	
	protected void handleBuyResult(JSONObject obj,ESCarInfo carinfo)
	{
		// Hidden first, so every reply clears the indicator. A null reply shows nothing else.
		hideLoading();
		if(obj!=null)
		{
			int tag = JsonWrapper.getTag(obj);
			if(tag == 0)
			{
				CommonUtils.showToast(context, context.getString(R.string.es_buy_success));
				// The cached balance is lowered locally by the car's current price, e.g. a balance
				// of 500 and a price of 120 leave 380.
				long restNumber = AccountManager.getInstance().getUserInfo().getMoney() - carinfo.getNowprice();
				AccountManager.getInstance().getUserInfo().setMoney(restNumber);
			}
			else if(tag == 510106)
			{
				showNoMoneyDialog();
			}
			else if(tag == 510104)
			{
				CommonUtils.showToast(context, context.getString(R.string.tt_car_withdrawn));
			}
			else if(tag == 510103)
			{
				CommonUtils.showToast(context, context.getString(R.string.tt_car_sold_out));
			}
			else if(tag == 301005)
			{
				// This tag hands over to the shared token-change handling with no callback.
				CommonUtils.tokenChanged(context, null);
			}
			else 
			{
				CommonUtils.showToast(context, context.getString(R.string.es_vip_fail));
			}
		}
	}

	public void setUseLargeImage(boolean ifuseLarge)
	{
		useLargeImage = ifuseLarge;
	}
	
	public void showLoading()
	{
		progressHud = ProgressHUD.create(context, context.getString(R.string.xlistview_header_hint_loading), true, true, false, new FinishOnCancelListener(this));
	}
	
	public void confirmBuy(ESCarInfo carinfo)
	{
		// The format takes the nickname and current price, and the unit is appended after the
		// formatted text.
		String msg = String.format(context.getString(R.string.tt_buy_car_format), carinfo.getNickname(),carinfo.getNowprice()) + carinfo.getUnit();
		DialogInterface.OnClickListener listen = new BuyCarDialogListener(this,carinfo);
		CommonUtils.showDlg(context, context.getString(R.string.app_name), msg, context.getString(R.string.es_sure_to_buy), listen, context.getString(R.string.es_cancel), CommonUtils.getCancelListener(), true);
	}
	
	public void hideLoading()
	{
		if(progressHud!=null)
		{
			progressHud.dismiss();
		}
	}
	
	static class ItemViewHolder {
		TextView priceText;
		ImageView thumbImage;
		ImageView badgeImage;
		ImageView iconImage;
		TextView nameText;
		View rootView;
		
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		final ItemViewHolder holder;
		// A new view is inflated and its children looked up once. Recycled views reuse the holder
		// stored in their tag.
		if (convertView == null) {
			holder = new ItemViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.gridview_item, null,false);
			holder.priceText = (TextView)convertView.findViewById(R.id.gridview_item_button);
			holder.thumbImage = (ImageView) convertView.findViewById(R.id.gridview_item_image);
			holder.badgeImage = (ImageView) convertView.findViewById(R.id.gridview_item_photo);
			holder.nameText = (TextView) convertView.findViewById(R.id.gridview_item_text);
			holder.iconImage = (ImageView) convertView.findViewById(R.id.gridview_item_activities_image);
			holder.rootView = convertView.findViewById(R.id.item_root);
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}
		
		if (items==null) {
			return convertView;
		}
		// The size is set on every bind because a recycled view may carry the other size. At
		// density 2 the large thumbnail is 240 by 120 pixels and the small one 160 by 80.
		if(useLargeImage)
		{
			android.view.ViewGroup.LayoutParams params = holder.thumbImage.getLayoutParams();
			params.width = (int) (120 * ScreenMetrics.density);
			params.height = (int) (60 * ScreenMetrics.density);
			holder.thumbImage.setLayoutParams(params);
		}
		else
		{
			android.view.ViewGroup.LayoutParams params = holder.thumbImage.getLayoutParams();
			params.width = (int) (80 * ScreenMetrics.density);
			params.height = (int) (40 * ScreenMetrics.density);
			holder.thumbImage.setLayoutParams(params);
		}
		HashMap map = (HashMap) items.get(position);
		// Binding is skipped when the layout has no price text.
		if (holder.priceText!=null) {
			ESCarInfo carinfo = (ESCarInfo) map.get("content");
			holder.nameText.setText(String.valueOf(carinfo.getNickname()));
			// Each image view is tagged with its URL before loading starts.
			holder.thumbImage.setTag(carinfo.getPhoto());
			holder.badgeImage.setTag(carinfo.getIcon());
			// When the price is cut and the car is also limited, the limited icon wins because it
			// is set second.
			if((carinfo.getNowprice() < carinfo.getOrigprice()) || (carinfo.getIfLimit()!=0))
			{
				if(carinfo.getNowprice() < carinfo.getOrigprice())
				{
					holder.iconImage.setImageResource(R.drawable.tt_car_down);
				}
				
				if(carinfo.getIfLimit()!=0)
				{
					holder.iconImage.setImageResource(R.drawable.tt_car_limited);
				}
				holder.iconImage.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.iconImage.setVisibility(View.GONE);
			}
		
			holder.priceText.setText(String.valueOf(carinfo.getNowprice()) + context.getString(R.string.tt_car_price_format) + carinfo.getUnit());
			ImageLoader.getInstance().displayImage(carinfo.getPhoto(), holder.thumbImage, options, null);
			ImageLoader.getInstance().displayImage(carinfo.getIcon(), holder.badgeImage, options, null);
			
			// The root view carries the bound car, so click handling can find it from the view. A
			// new listener is attached on every bind.
			holder.rootView.setTag(carinfo);
			
			holder.rootView.setOnClickListener(new CarItemClickListener(this));
		}
		return convertView;
	}
}
