package com.sy.app.update;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;

import com.sy.app.R;
import com.sy.app.common.AppJsonParser;
import com.sy.app.common.JsonWrapper;
import com.sy.app.common.ScreenMetrics;
import com.sy.app.data.VersionInfo;
import com.sy.app.data.request.VersionCheckRequest;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.sy.app.utils.CommonUtils;
import com.sy.app.utils.DownloadUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Asks the server for the newest version. When its code is above the installed one, a dialog
 * shows the version's description and offers the download; the APK is then fetched into the
 * download folder and handed to the installer. A manual check also says so when the app is up
 * to date; an automatic one stays silent then. A reply that is not JSON, or carries a non-zero
 * CheckId, is dropped either way.
 */
public class AppUpdateChecker {
	private static final String APK_NAME = "update.apk";

	private Context mContext;
	private boolean mManualCheck = false;
	private Handler mHandler = new Handler(Looper.getMainLooper());

	public AppUpdateChecker(Context context) {
		mContext = context;
	}

	public void setManualCheck(boolean manualCheck) {
		mManualCheck = manualCheck;
	}

	public void checkUpdate() {
		VersionCheckRequest request = new VersionCheckRequest();
		request.setVersionCode(CommonUtils.getVersionCode(mContext));
		request.setChannelCode(CommonUtils.getChannelCode(mContext));
		GalHttpRequest httpRequest = GalHttpRequest.requestWithURL(mContext,
				request.getUrl());
		httpRequest.setPostJsonValueForKey(request.getPostJson());
		httpRequest.startAsynRequestString(new GalHttpLoadTextCallBack() {
			@Override
			public void textLoaded(String text) {
				try {
					onReceiveVersionMsg(new JSONObject(text));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	final void onReceiveVersionMsg(JSONObject json) {
		if (JsonWrapper.getTag(json) != 0) {
			return;
		}
		VersionInfo info = new VersionInfo();
		AppJsonParser.parseVersionInfo(json, info);
		if (info.getLatestVersionCode() > CommonUtils.getVersionCode(mContext)) {
			showUpdateDialog(info);
		} else if (mManualCheck) {
			CommonUtils.showToast(mContext, mContext.getString(R.string.tt_update_newest));
		}
	}

	private void showUpdateDialog(final VersionInfo info) {
		CommonUtils.showDlg(mContext, mContext.getString(R.string.app_name),
				info.getLatestVersionDesc(), mContext.getString(R.string.es_ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						download(info.getLatestVersionUrl());
					}
				}, mContext.getString(R.string.es_cancel),
				CommonUtils.getCancelListener(), true);
	}

	/**
	 * Downloads on a worker thread behind the loading view; the result is handled on the main
	 * thread.
	 */
	private void download(final String url) {
		final String path = ScreenMetrics.downloadDir + APK_NAME;
		CommonUtils.showLoadingView(mContext, mContext.getString(R.string.es_loading));
		new Thread(new Runnable() {
			@Override
			public void run() {
				new DownloadUtils().download(mContext, url, path,
						new DownloadUtils.DownloadListener() {
							public void onDownload(int contentLen) {
							}

							public void onDownloading(int downloaded, int contentLen) {
							}

							public void onDownloadCancelled() {
							}

							public void onDownloaded(final boolean successful,
									final String fullName) {
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										onDownloadFinished(successful, fullName);
									}
								});
							}
						});
			}
		}).start();
	}

	final void onDownloadFinished(boolean successful, String fullName) {
		CommonUtils.hideLoadingView();
		if (successful) {
			CommonUtils.installApk(mContext, fullName);
		} else {
			CommonUtils.showToast(mContext, mContext.getString(R.string.es_load_failed));
		}
	}
}
