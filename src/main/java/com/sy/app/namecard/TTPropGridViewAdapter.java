/*
 * Binds a grid of the user's props. Each cell shows the prop image (or the lucky number itself), a
 * remaining-days or expired label and, for cars, a price button. For car, title and activity
 * props, the cell whose item id equals the in-use id stored in mPropUserList under the same type
 * key gets a marker. setCardUserList changes that stored id, so the next bind moves the marker.
 * Cells are recycled through a ViewHolder, so each type branch in getView sets the visibility of
 * all four holder views. The adapter also owns a loading dialog whose cancel finishes the hosting
 * activity.
 */
package com.sy.app.namecard;

import android.app.Activity;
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
import com.sy.app.common.ProgressHUD;
import com.sy.app.objects.TTPropInfo;
import com.sy.app.objects.TTPropsUserInfo;

import java.util.ArrayList;

/**
 * 道具展示Gridview adapter
 *
 */
public class TTPropGridViewAdapter extends BaseAdapter{
	Context mContext;
	public ArrayList mList = new ArrayList();
	/**
	 * Shared by every cell. It uses no placeholder or empty-URI image and caches in memory and on
	 * disk. It resets the view before loading, so a recycled cell does not keep its old prop image
	 * while the new one loads. Bitmaps are drawn with a 100 px corner radius.
	 */
	private DisplayImageOptions options;
	private int mUcId;
	/**
	 * Stays -1 until setCardSelect is called; this class only stores and returns it.
	 */
	private int mCardSelect = -1;
	/**
	 * Entries keyed by prop type, each holding the id of the prop in use for that type.
	 */
	private ArrayList mPropUserList = new ArrayList();
	private ProgressHUD progressdialog;

	public TTPropGridViewAdapter(Context context, ArrayList mList,ArrayList mPropUserList ) {
		mContext = context;
		this.mList = mList;		
		options = new DisplayImageOptions.Builder().showImageOnLoading(0)
				.showImageForEmptyUri(0)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.resetViewBeforeLoading(true)
				.imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.ARGB_4444)				
				.displayer(new RoundedBitmapDisplayer(100))
				.build(); 
		this.mPropUserList = mPropUserList;
	}

	/**
	 * @return porp's number in list
	 */
	@Override
	public int getCount() {
		return mList == null? 0:mList.size();
	}
	
	public int getCarSelect(){
		return this.mCardSelect;
	}
	@Override
	public TTPropInfo getItem(int position) {
		return mList == null? null:(TTPropInfo) mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	/**
	 * Converts milliseconds left into whole days, rounding up. For example, 1 ms gives 1, exactly
	 * 86,400,000 ms gives 1, and 86,400,001 ms gives 2.
	 */
	public int getTime(long time){
		return (int)((time+1000*60*60*24-1)/(1000*60*60*24));//向上取整
	}
    /**
     * Returns the in-use prop id of the first entry whose key equals the type, or 0 when none
     * does. The list must be non-null and hold only TTPropsUserInfo.
     */
    protected int  getUserPropId(String mType){
		
		int value = 0;
		for(TTPropsUserInfo mUserProp : (ArrayList<TTPropsUserInfo>) mPropUserList){
			if(mUserProp.getKey().equals(mType)){
				value = mUserProp.getPropId();
				break;
			}
		}
		return value;
	}
	
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// Only a new cell is inflated and has its children looked up; a recycled cell reuses the
		// holder kept in its tag.
		if (convertView == null) {
			holder = new ViewHolder();
			LayoutInflater layoutInflater = LayoutInflater.from(mContext);
			convertView = layoutInflater.inflate(R.layout.tt_prop_gridview_item, null, false);
			holder.button = (TextView)convertView.findViewById(R.id.gridview_item_button);
			holder.prop_image = (ImageView)convertView.findViewById(R.id.gridview_prop_image);
			holder.prop_invalid_image = (ImageView)convertView.findViewById(R.id.gridview_invalid_image);
			holder.textView = (TextView)convertView.findViewById(R.id.gridview_item_text);
			holder.luckyLayout = convertView.findViewById(R.id.tt_lucky_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		if( mList != null )
        {
            final TTPropInfo mInfo = (TTPropInfo) mList.get(position);   
            // Looked up once per bind, so the car, title and activity branches can mark the prop
            // that is in use.
            int mId = getUserPropId(mInfo.getType());   
            
            if (holder.button != null) {          	
                // An expired car (left time 0 or less) gets the mp_bg_4 overlay and the no-time
                // text. A live car gets the mp_icon_3 marker only when it is in use, plus its day
                // count. The price button reads now-price, then the format string, then the unit.
                if (mInfo.getType().equals("car")) {               	
                	holder.luckyLayout.setVisibility(View.GONE);
                	holder.prop_image.setVisibility(View.VISIBLE);
                	if(mInfo.getLeftTime() <= 0 ){             		
                		holder.prop_invalid_image.setImageResource(R.drawable.mp_bg_4);
                		holder.textView.setText(mContext.getString(R.string.es_prop_lefttime_none));
                		holder.prop_invalid_image.setVisibility(View.VISIBLE);                		
                	}
                	else{
                    	
                		if(mInfo.getId() == mId) {
                			holder.prop_invalid_image.setImageResource(R.drawable.mp_icon_3);
                			holder.prop_invalid_image.setVisibility(View.VISIBLE);
                		}
                		else
                		{
                			holder.prop_invalid_image.setVisibility(View.GONE);
                		}
                		long leftTime = getTime(mInfo.getLeftTime());
    					String dayStr = String.format(mContext.getString(R.string.tt_car_date), leftTime);
    					holder.textView.setText(dayStr);
                	}
                	holder.button.setVisibility(View.VISIBLE);
                	holder.button.setText(String.valueOf(mInfo.getNowprice())+mContext.getString(R.string.tt_car_price_format)+mInfo.getUnit());
                	final String url_a = mInfo.getPhoto();                	
                	ImageLoader mimageloader = ImageLoader.getInstance();
                    mimageloader.displayImage(url_a, holder.prop_image, options, null);
                } else if (mInfo.getType().equals("vip")) {
                	holder.prop_image.setVisibility(View.VISIBLE);
                	holder.luckyLayout.setVisibility(View.GONE);
                    // The -1 check must come before the general expired check, because -1 is also
                    // 0 or less. That case shows the lifetime text with no overlay. VIP cells
                    // never get the in-use marker or the button.
                    if(mInfo.getLeftTime() == -1){
                    	holder.textView.setText(mContext.getString(R.string.tt_vip_date_life));
                    	holder.prop_invalid_image.setVisibility(View.GONE);
                    }
                    else if(mInfo.getLeftTime() <= 0 ){
                    	holder.prop_invalid_image.setVisibility(View.VISIBLE);
                        holder.prop_invalid_image.setImageResource(R.drawable.mp_bg_4);
                        holder.textView.setText(mContext.getString(R.string.es_prop_lefttime_none));
	                }
	                else {
						holder.prop_invalid_image.setVisibility(View.GONE);
						long leftTime = getTime(mInfo.getLeftTime());
						String dayStr = String.format(mContext.getString(R.string.tt_vip_date), leftTime);
						holder.textView.setText(dayStr);
	                }
                    final String url_a = mInfo.getPhoto();
                    ImageLoader mimageloader = ImageLoader.getInstance();
                    mimageloader.displayImage(url_a, holder.prop_image, options, null);
                    holder.button.setVisibility(View.GONE);
    			} else if (mInfo.getType().equals("liang")) {
    				// The lucky number shows in place of the picture, expired or not.
    				holder.luckyLayout.setVisibility(View.VISIBLE);
    				holder.prop_image.setVisibility(View.GONE);
    				 // Uses the same expiry rule as VIP, and lucky numbers get no in-use marker.
    				 if(mInfo.getLeftTime() <= 0 ){
                     	holder.prop_invalid_image.setVisibility(View.VISIBLE);
                         holder.prop_invalid_image.setImageResource(R.drawable.mp_bg_4);
                         holder.textView.setText(mContext.getString(R.string.es_prop_lefttime_none));
	                 }
	                 else {
	                	    holder.prop_invalid_image.setVisibility(View.GONE);
	 						long leftTime = getTime(mInfo.getLeftTime());
	 						String dayStr = String.format(mContext.getString(R.string.tt_vip_date), leftTime);
	 						holder.textView.setText(dayStr);
	 				}
					// This text view is not kept in the holder, so it is found again on every
					// bind.
					TextView gridview_luckyId_text = (TextView)convertView.findViewById(R.id.gridview_luckyId_text);
					gridview_luckyId_text.setText(String.valueOf(mInfo.getId()));
					holder.button.setVisibility(View.GONE);
				} else if (mInfo.getType().equals("title")) {
					// Title props follow the car rules for expiry and the in-use marker, but the
					// button stays hidden even though its text is still set.
					holder.luckyLayout.setVisibility(View.GONE);
					holder.prop_image.setVisibility(View.VISIBLE);
                	if(mInfo.getLeftTime() <= 0 ){
                		holder.prop_invalid_image.setImageResource(R.drawable.mp_bg_4);
                		holder.textView.setText(mContext.getString(R.string.es_prop_lefttime_none));
                		holder.prop_invalid_image.setVisibility(View.VISIBLE);                		
                	}
                	else{
                    	
                		if(mInfo.getId() == mId) {
                			holder.prop_invalid_image.setImageResource(R.drawable.mp_icon_3);
                			holder.prop_invalid_image.setVisibility(View.VISIBLE);
                		}
                		else
                		{
                			holder.prop_invalid_image.setVisibility(View.GONE);
                		}
                		long leftTime = getTime(mInfo.getLeftTime());
    					String dayStr = String.format(mContext.getString(R.string.tt_vip_date), leftTime);
    					holder.textView.setText(dayStr);
                	}
                	holder.button.setVisibility(View.GONE);
                	holder.button.setText(String.valueOf(mInfo.getNowprice())+mContext.getString(R.string.tt_car_price_format)+mInfo.getUnit());
                	final String url_a = mInfo.getPhoto();                	
                    ImageLoader mimageloader = ImageLoader.getInstance();
                    mimageloader.displayImage(url_a, holder.prop_image, options, null);

				}
               else if (mInfo.getType().equals("activity")) {
                	// Activity props follow the title rules: expiry overlay, in-use marker, day
                	// count and a hidden button.
                	holder.luckyLayout.setVisibility(View.GONE);
                	holder.prop_image.setVisibility(View.VISIBLE);

                	if(mInfo.getLeftTime() <= 0 ){
                		holder.prop_invalid_image.setImageResource(R.drawable.mp_bg_4);
                		holder.textView.setText(mContext.getString(R.string.es_prop_lefttime_none));
                		holder.prop_invalid_image.setVisibility(View.VISIBLE);                		
                	}
                	else{                    	
                		if(mInfo.getId() == mId) {
                			holder.prop_invalid_image.setImageResource(R.drawable.mp_icon_3);
                			holder.prop_invalid_image.setVisibility(View.VISIBLE);
                		}
                		else
                		{
                			holder.prop_invalid_image.setVisibility(View.GONE);
                		}
                		long leftTime = getTime(mInfo.getLeftTime());
    					String dayStr = String.format(mContext.getString(R.string.tt_vip_date), leftTime);
    					holder.textView.setText(dayStr);
                	}
                	holder.button.setVisibility(View.VISIBLE);
                	// This GONE comes after the VISIBLE above, so the button ends up hidden.
                	holder.button.setVisibility(View.GONE);
                	holder.button.setText(String.valueOf(mInfo.getNowprice())+mContext.getString(R.string.tt_car_price_format)+mInfo.getUnit());
                	final String url_a = mInfo.getPhoto();                	
                	ImageLoader mimageloader = ImageLoader.getInstance();
                    mimageloader.displayImage(url_a, holder.prop_image, options, null);
                	
                	
                }	
                 }         
        }
		return convertView;
	}
	
    /**
     * Sets the prop id on every entry whose key equals the prop's type, without stopping at the
     * first. The marker only moves once the grid is redrawn.
     */
    public void setCardUserList(TTPropInfo mInfo){
    	   
    	if(mPropUserList != null){
    		for(int i=0;i < mPropUserList.size();i++){
    			if(((TTPropsUserInfo) mPropUserList.get(i)).getKey().equals(mInfo.getType()))
    				( (TTPropsUserInfo) mPropUserList.get(i)).setPropId(mInfo.getId());
    		 }
    	}
    }
    
	/**
	 * Caches the cell's child views so recycled cells skip findViewById. The lucky-number text
	 * view is not cached here.
	 */
	class ViewHolder {
		public TextView textView;
		public TextView button;
		public ImageView prop_image;
		public ImageView prop_invalid_image;
		public View luckyLayout;
	}

	public void setCarUcId(int value)
	{
		this.mUcId = value;
	}
	
	public ArrayList getmPropUserList() {
		return this.mPropUserList;
	}
	public void setCardSelect(int mCardSelect)
	{
		this.mCardSelect = mCardSelect;
	}
	public void setmPropUserList(ArrayList mPropUserList) {
		this.mPropUserList = mPropUserList;
	}
	
	public void showLoadingView(){    		
		// Cancelling the dialog finishes the activity, so mContext must be an Activity for this
		// cast to succeed.
		progressdialog = ProgressHUD.create(mContext, mContext.getString(R.string.xlistview_header_hint_loading), true, true, false, new DialogInterface.OnCancelListener() {
			
			@Override
			public void onCancel(DialogInterface dialog) {
				((Activity) mContext).finish();
			}
		});
    }
    /**
     * Does nothing if showLoadingView has never been called.
     */
    public void hideLoadingView(){
    	if(progressdialog != null)
    		progressdialog.dismiss();
    }
	
}
