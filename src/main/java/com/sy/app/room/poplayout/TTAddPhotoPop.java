/*
 * Shows a bottom popup with three buttons: pick a photo from the gallery, take one with the
 * camera, or cancel. Each button closes the popup after acting. The request code depends on type:
 * gallery uses 1 when type is 0 and 4 otherwise, and the camera uses 2 or 5. The camera writes to
 * a timestamped file whose path getFilepath returns, so the result handler can find it.
 * getLocationY depends on the height read during getView, so getView must run first.
 */
package com.sy.app.room.poplayout;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.sy.app.R;
import com.sy.app.common.ProgressHUD;
import com.sy.app.common.ScreenMetrics;

import java.io.File;

public class TTAddPhotoPop implements TTRoomPoperImplement {
	
	private View loginPopView;
	private int totalHeight;
	
	Context   mcontext;
	TTRoomPoper roomPoper;
	int type;
	
	public TTAddPhotoPop(Context context,TTRoomPoper roomPoper,int type){
		mcontext = context;
		this.roomPoper = roomPoper;
		this.type = type;
	}
	
	public void destroy() {

	}
	/**
	 * mcontext must be an Activity. If no camera app can handle the intent, the exception is
	 * swallowed and nothing starts.
	 */
	protected void doTakePhoto(int code) {
		try {
			Intent intent = getTakePickIntent(new File(getPhotoFileName()));
			((Activity)mcontext).startActivityForResult(intent, code);
		} catch (ActivityNotFoundException e) {
		}
	}
	
	@Override
	public Drawable getDrawable() {
		return mcontext.getResources().getDrawable(R.color.es_black_80);
	}
	
	public String getFilepath(){
		return mFilePath;
	}
	
	private String getPhotoFileName() {
		long dateTaken = System.currentTimeMillis();
		// The path is built by direct concatenation, so storageDirectory must end with a
		// separator. Each call overwrites mFilePath with a new millisecond-based name.
		mFilePath = ScreenMetrics.storageDirectory  + String.valueOf(dateTaken) + ".jpg";
		return mFilePath;
	}
	
	@Override
	public int getLocationX() {
		return 0;
	}

	@Override
	public int getLocationY() {
		// This places the popup flush with the screen bottom. Before getView runs, totalHeight is
		// 0 and this returns the full screen height.
		return ScreenMetrics.screenHeight - totalHeight;
	}

	@Override
	public int getStyle() {
		return R.style.ESRoomPopupColorAnimation;
	}

	@Override
	public View getView() {

		if (loginPopView == null) {
			loginPopView = LayoutInflater.from(mcontext).inflate(R.layout.tt_room_pop_photo_view, null);
			Button deleBtn = (Button)loginPopView.findViewById(R.id.es_delete_photo);
			deleBtn.setText(R.string.es_selsect_photo_grallery);
			deleBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);  
					intent.setType("image/*");
					if(type == 0)
					     ((Activity)mcontext).startActivityForResult(intent, 1);
					else
					    ((Activity)mcontext).startActivityForResult(intent, 4);
					roomPoper.destroy();
				}
			});
			
			
			Button brosBtn = (Button)loginPopView.findViewById(R.id.es_browse_photo);
			brosBtn.setText(R.string.es_take_photo_camera);
			brosBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE); 
					if(type == 0)
					   doTakePhoto(2);
					else
					   doTakePhoto(5);
					roomPoper.destroy();
				}
			});
			
			Button cancelBtn = (Button)loginPopView.findViewById(R.id.cancel_btn);
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					roomPoper.destroy();
					
				}
			});
			
			RelativeLayout mainLayout = (RelativeLayout)loginPopView.findViewById(R.id.view_wechat_share_layout);
			// The popup height comes from the fixed height in the XML layout params, not from a
			// measured height.
			totalHeight = mainLayout.getLayoutParams().height;
		}
		return loginPopView;
	}
    
	
	/**
	 * EXTRA_OUTPUT asks the camera app to save the full image to file f instead of returning a
	 * thumbnail.
	 */
	public static Intent getTakePickIntent(File f) {
	        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
	        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(f));
	        return intent;
	}
	@Override
	public int getWidth() {
		return RelativeLayout.LayoutParams.MATCH_PARENT;
	}

	@Override
	public void hide() {

	}

	private  ProgressHUD progressdialog;
	/**
	 * Shows a progress HUD with the deleting message. Cancelling it finishes the host activity.
	 */
	public void showLoadingView() {
		progressdialog = ProgressHUD.create(mcontext,mcontext
				.getString(R.string.es_deleting), true,
				true, false, new DialogInterface.OnCancelListener() {

					@Override
					public void onCancel(DialogInterface dialog) {
						((Activity) mcontext).finish();

					}
				});

	}
	/**
	 * The null check makes repeated calls harmless.
	 */
	public void hideLoadingView() {
		if (progressdialog != null) {
			progressdialog.dismiss();
			progressdialog = null;
		}
	}
	private String   mFilePath;
	@Override
	public void onDismiss() {

	}

}
