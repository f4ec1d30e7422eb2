/*
 * Lays the adapter's photo tiles out in one horizontal row, with the add-photo tile last when the
 * adapter returns one.
 */
package com.sy.app.namecard;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class TTPhotoLayout extends LinearLayout {
	private TTPhotoAdapter photoAdapter;

	public TTPhotoLayout(Context context) {
		super(context);
		photoAdapter = new TTPhotoAdapter(context);
	}

	public TTPhotoLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public TTPhotoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Existing children are not cleared, so each call appends another full set of tiles. The
	 * padding is 10 raw pixels on each side, not dp.
	 */
	public void setAdapter(TTPhotoAdapter adapter) {
		this.photoAdapter = adapter; 
		for (int i =0; i<photoAdapter.getCount(); i++) {
			View view = photoAdapter.getView(i, null, null);
			view.setPadding(10, 0, 10, 0);
			this.setOrientation(LinearLayout.HORIZONTAL);
			this.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
		View addPhoto = photoAdapter.addPhotoView();
		if(addPhoto != null){
			addPhoto.setPadding(10, 0, 10, 0);
			this.setOrientation(LinearLayout.HORIZONTAL);
			this.addView(addPhoto, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		}
	}

}
