package com.tencent.qq;

import android.app.Activity;
import android.content.Context;

import com.sy.app.objects.ESShareInfo;
import com.tencent.tauth.Tencent;

/**
 * Posts the share text with its link to Tencent Weibo. The text already says whether the app or a
 * room is shared, so the mode is not needed here.
 */
public class ESQQMicroBlogShare {

	private final Context context;
	private final ESShareInfo shareInfo;

	public ESQQMicroBlogShare(Context context, int mode, ESShareInfo shareInfo) {
		this.context = context;
		this.shareInfo = shareInfo;
	}

	/** A null argument shares the info given to the constructor. */
	public void shareByQQMiroBlog(ESShareInfo info) {
		ESShareInfo share = info != null ? info : shareInfo;
		String text = share.getContent();
		if (share.getShareUrl() != null) {
			text = text + " " + share.getShareUrl();
		}
		Tencent tencent = Tencent.createInstance(AppConstants.APP_ID, context.getApplicationContext());
		tencent.shareToWeibo((Activity) context, text, new ShareResultListener(context));
	}
}
