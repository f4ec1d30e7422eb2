/*
 * Given as the result callback to each Tencent share call, it turns the outcome into a short toast
 * with the context it was built with.
 */
package com.tencent.qq;

import android.content.Context;
import android.widget.Toast;

import com.sy.app.R;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

/**
 * Tells the user how a QQ share ended; a cancelled share shows nothing.
 */
class ShareResultListener implements IUiListener {

	private final Context context;

	ShareResultListener(Context context) {
		this.context = context;
	}

	@Override
	public void onComplete(Object response) {
		// The response is not read; any completion counts as success.
		Toast.makeText(context, R.string.es_share_success, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onError(UiError error) {
		Toast.makeText(context, R.string.es_share_failed, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onCancel() {
	}
}
