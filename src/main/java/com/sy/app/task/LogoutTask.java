package com.sy.app.task;

import android.content.Context;

import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.utils.CommonUtils;

/**
 * Logs the current user out: the server ends the session, and the stored auto-login data is
 * cleared so the next start does not log in again. With progress shown, the loading view stays
 * until the server answers.
 */
public class LogoutTask {

	private final Context context;
	private boolean showProgress = true;

	public LogoutTask(Context context) {
		this.context = context;
	}

	public void setShowProgress(boolean showProgress) {
		this.showProgress = showProgress;
	}

	public void start() {
		if (showProgress) {
			CommonUtils.showLoadingView(context, context.getString(R.string.es_logouting));
		}
		CommonUtils.loginOut(context, AccountManager.getInstance().getUserInfo(), ret -> {
			if (showProgress) {
				CommonUtils.hideLoadingView();
			}
		});
	}
}
