package com.tencent.qq;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.sy.app.R;
import com.sy.app.objects.ESShareInfo;
import com.tencent.tauth.Tencent;

/**
 * Shares a link with its text and pictures to QQ Zone. Mode 1 shares the app itself, any other
 * mode a room.
 */
public class ESQZoneShare {

	private final Context context;
	private final int mode;

	public ESQZoneShare(Context context, int mode) {
		this.context = context;
		this.mode = mode;
	}

	public void QZoneShare(ESShareInfo shareInfo) {
		Bundle params = new Bundle();
		params.putString("title", context.getString(mode == 1 ? R.string.app_name : R.string.es_room_share));
		params.putString("summary", shareInfo.getContent());
		params.putString("targetUrl", shareInfo.getShareUrl());
		params.putStringArrayList("imageUrl", shareInfo.getImageUrls());
		Tencent tencent = Tencent.createInstance(AppConstants.APP_ID, context.getApplicationContext());
		tencent.shareToQzone((Activity) context, params, new ShareResultListener(context));
	}
}
