/*
 * Uploads a bitmap as a Base64 string split into 6 KB chunks and sends them one at a time over
 * GalHttpRequest. doUploadImage shows a progress dialog and sends chunk 1. Each response runs
 * onReceiveuplaadlMsg, which updates progress through mHandler and then sends the next chunk, so
 * the chunks go strictly in sequence. interceptFlag is set by a failed response, a parse error or
 * the dialog's cancel button; once set, the next send attempt shows a failure toast and dismisses
 * the dialog instead of posting. The chain ends once the serial passes mtotal.
 */
package com.sy.app.namecard;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.sy.app.R;
import com.sy.app.data.request.PhotoUploadRequest;
import com.sy.app.common.JsonWrapper;
import com.sy.app.common.AppJsonParser;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.sy.app.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class ESUplaodImageTask {

	private Context mContext;
	private Bitmap mFileBitmap;
	private int mPhotoType;
	/**
	 * Stop flag that is checked before each chunk; nothing in this class clears it once it is set.
	 */
	boolean interceptFlag = false;
	private int mBufferSize = 6 * 1024; // 每次上传的分片大小
	private String mImageString;
	private int totalBytes;
	private int mtotal;
	private String mServerFilePath;

	private TTMyNameCard.HttpUploadCompleteCallBack mCallBack;

	Dialog mUploadloadDialog;

	int mProgress;
	ProgressBar mProgressBar;

	public ESUplaodImageTask(Context context, Bitmap bmp, String serverFillPath, int photoType) {
		mContext = context;
		mPhotoType = photoType;
		mFileBitmap = bmp;
		mServerFilePath = serverFillPath;
		mImageString = CommonUtils.imgToBase64(mFileBitmap);
		totalBytes = mImageString.length();
		// Ceiling division: a 13000-char string gives (13000 + 6143) / 6144 = 3 chunks.
		mtotal = (mImageString.length() + mBufferSize - 1) / mBufferSize;
	}

	final void onReceiveuplaadlMsg(JSONObject result, final int serial) {
		// Integer percentage: chunk 2 of 3 gives 66, and the last chunk always gives 100.
		mProgress = 100 * serial / mtotal;
		Message message = new Message();
		message.what = 0;
		mHandler.sendMessage(message);
		// A tag of 0 counts as success, and the callback runs for any successful response that
		// carries a non-null body, whichever chunk it answers.
		if (result != null && JsonWrapper.getTag(result) == 0) {
			if (result.has("body")) {
				JSONObject body = AppJsonParser.getBody(result);
				if (body != null) {
					if (mCallBack != null) {
						mCallBack.end(AppJsonParser.parseUserPhotoInfo(result));
					}
				}
			}
		} else {
			// 添加上传失败的处理
			interceptFlag = true;
		}

		// Runs even after a failure; the next call then sees interceptFlag and ends the upload.
		postUplaodData(serial + 1);

	}

	protected void doUploadImage(TTMyNameCard.HttpUploadCompleteCallBack callback) {
		mCallBack = callback;
		showUploadloadDialog();
		postUplaodData(1);
	}

	public void postUplaodData(final int serial) {
		if (interceptFlag) {
			Toast.makeText(mContext, R.string.es_upload_failed, Toast.LENGTH_LONG).show();
			mUploadloadDialog.dismiss();
		} else {
			try {
				// A serial past mtotal sends nothing, which ends the chain after the last chunk.
				if (serial <= mtotal) {
					String url = String.format("%s&se=%d", mServerFilePath, serial);
					PhotoUploadRequest params = new PhotoUploadRequest(url);
					params.setSerial(serial);
					params.setTotal(mtotal);
					params.setLength(totalBytes);
					String sub;
					// Chunk n covers characters (n-1)*6144 up to n*6144, and the last chunk takes
					// the remainder, e.g. 12288 to 13000 in the 3-chunk example.
					if (serial == mtotal) {
						sub = mImageString.substring((serial - 1) * mBufferSize);
					} else {
						sub = mImageString.substring((serial - 1) * mBufferSize, serial * mBufferSize);
					}
					params.setData(sub);
					GalHttpRequest request = GalHttpRequest.requestWithURL(mContext, params.getUrl());

					request.setPostJsonValueForKey(params.getPostJson());

					// The next chunk is only posted from this callback, so one request is in
					// flight at a time.
					request.startAsynRequestString(new GalHttpLoadTextCallBack() {

						@Override
						public void textLoaded(String result) {
							try {
								JSONObject jsonObject = new JSONObject(result);
								onReceiveuplaadlMsg(jsonObject, serial);
							} catch (JSONException e) {
								e.printStackTrace();
								interceptFlag = true;
								postUplaodData(serial + 1);
							}
						}

					});
				}
			} catch (Exception e) {
				Log.e("ero", e.getMessage());
			}
		}
	}

	public void showUploadloadDialog() {

		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setTitle(mContext.getResources().getString(R.string.es_uploading));
		View layout = LayoutInflater.from(mContext).inflate(R.layout.es_progress, null);
		mProgressBar = (ProgressBar) layout.findViewById(R.id.updata_progress);
		builder.setView(layout);
		builder.setNegativeButton(mContext.getResources().getString(R.string.es_cancel), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				interceptFlag = true;
			}
		});
		mUploadloadDialog = builder.create();

		mUploadloadDialog.setCanceledOnTouchOutside(false);

		mUploadloadDialog.show();
	}

	/**
	 * Progress updates go through this Handler, which is bound to the looper of the thread that
	 * created the task, so the ProgressBar is touched on that thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				mProgressBar.setProgress(mProgress);
				// Reaching 100 closes the dialog and resets the counter.
				if (mProgress == 100) {
					mUploadloadDialog.dismiss();
					mProgress = 0;
				}
				break;
			}
		}
	};
};
