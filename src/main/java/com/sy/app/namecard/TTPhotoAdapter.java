/*
 * Builds one thumbnail tile per photo in PhotoList and, for the profile owner, an extra add-photo
 * tile. TTPhotoLayout fetches these tiles through getView and addPhotoView and places them itself.
 * Tapping a tile depends on whether userInfo's id equals the logged-in account's id: the owner
 * gets a select popup for that photo, and anyone else opens ImagePagerActivity over the
 * original-size URLs. Both popups go through the room poper from mNameCard. The URL array is built
 * once, in the four-argument constructor.
 */
package com.sy.app.namecard;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.objects.TTUserInfo;
import com.sy.app.photoviewer.ImagePagerActivity;
import com.sy.app.room.poplayout.TTAddPhotoPop;
import com.sy.app.room.poplayout.TTPhotoSelectPop;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

public class TTPhotoAdapter extends BaseAdapter{
	Context mcontext;
	ArrayList PhotoList = new ArrayList();
	TTPhotoActionsImplement mNameCard;
	private String[] mFileList;	
	public TTAddPhotoPop mTakePhotolocalp;//用户选择择照片过程中本地照片和拍照选择窗口	
	private JSONObject mphotoListJson;
	TTUserInfo userInfo;
	private static final String IMAGES = "images";
	private static final String IMAGE_POSITION = "image_index";	
	
	/**
	 * Leaves PhotoList empty and the other collaborators null, so only getCount and the list
	 * getter work on an adapter built this way.
	 */
	public TTPhotoAdapter(Context context ){
		this.mcontext = context;
	}
	public TTPhotoAdapter(Context context, ArrayList mPhotoList,TTUserInfo userInfo, TTPhotoActionsImplement mNameCard) {
		this.mcontext = context;	
		this.PhotoList = mPhotoList;
		this.userInfo = userInfo;
		this.mNameCard = mNameCard;
		// Created here so that getAddPhotoPop can return it before the add tile is ever tapped.
		mTakePhotolocalp = new TTAddPhotoPop(this.mcontext, this.mNameCard.getRoomPoper(),1);
		setFilelist();
	}
	
	/**
	 * Copies each entry's original-size URL in list order, so index i in the pager matches tile i.
	 * Every element must be an ESUserPhotoListInfo or the cast throws.
	 */
	private void setFilelist(){
		mFileList = new String[PhotoList.size()];
		for( int i=0; i<PhotoList.size(); i++)
		{						
			mFileList[i] = ((ESUserPhotoListInfo)PhotoList.get(i)).getPhoto_original_url();
		}		
	}
	
	public void addObject(Map o) { 
		}
	public TTAddPhotoPop getAddPhotoPop(){
		return mTakePhotolocalp;
	}
	public View addPhotoView(){
		View convertView = null;
		// Only the profile owner gets the add tile. For anyone else this returns null, which
		// TTPhotoLayout checks before adding.
		if( userInfo.getUserId() == AccountManager.getInstance().getUserInfo().getUserId()){
			LayoutInflater inflater = LayoutInflater.from(mcontext);
			convertView = inflater.inflate(R.layout.tt_namecard_photo_item,null);
			
			ImageView photo = (ImageView)convertView.findViewById(R.id.photo_img);
			photo.setImageResource(R.drawable.mp_bg_2_n);
			photo.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
			photo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Rebuilds the popup if it is null, then re-inits the shared poper each time
					// because the poper also hosts the photo-select popup.
					if (mTakePhotolocalp == null) {
						mTakePhotolocalp = new TTAddPhotoPop(mcontext, mNameCard.getRoomPoper(), 1);
					}
					mNameCard.getRoomPoper().init(mTakePhotolocalp,R.style.ESRoomPopupLoginAnimation);
					mNameCard.getRoomPoper().show();
				}
			});
		}
		return convertView;
		
	}
	public View getView(final int position ,View convertView, ViewGroup parent) {	
		
		LayoutInflater inflater = LayoutInflater.from(mcontext);
		// Every call inflates a new item and ignores convertView, so each position gets its own
		// independent view.
		convertView = inflater.inflate(R.layout.tt_namecard_photo_item,null);
		ImageView pho = (ImageView)convertView.findViewById(R.id.photo_img);
		ESUserPhotoListInfo photo = new ESUserPhotoListInfo();
		photo = (ESUserPhotoListInfo)PhotoList.get(position);
		// The click handler reads the position back from this tag on v.
		pho.setTag(position);
		
		if(photo.getMobilethumburl()!= null)
		{
			ImageLoader mimageloader = ImageLoader.getInstance();
			mimageloader.displayImage(photo.getMobilethumburl(), pho, AccountManager.getInstance().getImageOptions());
		}
		
		
		pho.setClickable(true);
		pho.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
			    try{	

			    	// The owner's tap looks up the photo id from the thumbnail URL and opens the
			    	// select popup. A visitor's tap opens the pager at the same index. Any
			    	// exception is only printed, so a failed tap shows nothing.
			    	if( userInfo.getUserId() == AccountManager.getInstance().getUserInfo().getUserId())
					{
			    		int mPosition = (Integer)v.getTag();
			    		String mPhotoID = getPhotoID(((ESUserPhotoListInfo)PhotoList.get(mPosition)).getMobilethumburl());
						showESPhotoSelectPop(mPhotoID,v);
		    		}
			    	else
			    	{
			    		int mPosition = (Integer)v.getTag();
			    		browsePictures(mPosition);
			    	}
			    }catch(Exception e)
			    {
			    	e.printStackTrace();
			    	
			    }
			}
		});

		return convertView;
	}
	/**
	 * Creates a new select popup on each call, hands it this adapter and the tapped view, then
	 * swaps it into the shared poper.
	 */
	public void showESPhotoSelectPop(String PhotoId,View v){
		
	
		TTPhotoSelectPop photoselect = new TTPhotoSelectPop(this.mcontext, mNameCard.getRoomPoper(),this.mNameCard);
		photoselect.setPhotoId(PhotoId);
		photoselect.setView(v);
		photoselect.setPhotoAdapter(this);
		mNameCard.getRoomPoper().init(photoselect, R. style.ESRoomPopupLoginAnimation);
		mNameCard.getRoomPoper().show();
	}
	/**
	 * @return photo's number in list
	 */
	public int getCount() {
		return  PhotoList.size();
	}
	public Map getItem(int position) {
		return null;
	}

	public long getItemId(int key) {
		return key;
	}
	public void setUserInfo(TTUserInfo userInfo){
		this.userInfo = userInfo;
	}
	
	/**
	 * Linear scan that returns the first matching entry's photo id, or null when nothing matches.
	 */
	public String getPhotoID(String mPhotoUrl)
	{
		String mPhotoID = null;
		for( int i=0; i<PhotoList.size(); i++)
		{
			if (((ESUserPhotoListInfo)PhotoList.get(i)).getMobilethumburl()==mPhotoUrl)
			{
				mPhotoID = ((ESUserPhotoListInfo)PhotoList.get(i)).getPhotoId();
				break;
			}
		}
		return mPhotoID;	
	}
	
	public ArrayList getESUserPhotoList()
	{
		return this.PhotoList;		
	}
	public void setPhotoListJson(JSONObject photoJson){
		mphotoListJson = photoJson;
	}
	
	/**
	 * Opening position 2 of five photos sends all five original URLs and starts the pager on the
	 * third.
	 */
	public void browsePictures(int position){
		Intent intent = new Intent();
    	intent.setClass(mcontext, ImagePagerActivity.class);
    	intent.putExtra(IMAGES, mFileList);
    	intent.putExtra(IMAGE_POSITION, position);
    	mcontext.startActivity(intent);
	}
}
