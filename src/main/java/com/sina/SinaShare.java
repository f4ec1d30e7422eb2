package com.sina;

import android.content.Context;
import android.widget.Toast;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sy.app.R;
import com.sy.app.objects.ESShareInfo;

/**
 * Posts the share text with its link to Sina Weibo through the Weibo client.
 */
public class SinaShare {

	private static final String APP_KEY = "YOUR_WEIBO_APP_KEY";

	private final Context context;
	private final ESShareInfo shareInfo;

	public SinaShare(Context context, ESShareInfo shareInfo, int mode) {
		this.context = context;
		this.shareInfo = shareInfo;
	}

	/** A null argument shares the info given to the constructor. */
	public void share(ESShareInfo info) {
		ESShareInfo share = info != null ? info : shareInfo;
		IWeiboShareAPI api = WeiboShareSDK.createWeiboAPI(context, APP_KEY);
		if (!api.registerApp()) {
			Toast.makeText(context, R.string.es_share_failed, Toast.LENGTH_SHORT).show();
			return;
		}
		String text = share.getContent();
		if (share.getShareUrl() != null) {
			text = text + " " + share.getShareUrl();
		}
		Toast.makeText(context, api.sendText(text) ? R.string.es_share_success : R.string.es_share_failed,
				Toast.LENGTH_SHORT).show();
	}
}
