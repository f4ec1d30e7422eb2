/*
 * Handles a download-complete broadcast for one gift and turns the file into a GiftParam for the
 * callback. If the gift's catalog id is 10, the path is stored in GiftGifPrefs under the gift's
 * Android gif key. An animType 1 param is sent only when no path was stored for that key before.
 * Otherwise the zip is unpacked into the gift cache folder for that gift id and then deleted. A
 * "sam" file is looked up there, its path is stored in GiftZipPrefs under the Android zip key, and
 * an animType 4 param is sent.
 */
package com.sy.app.room;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.sy.app.common.ScreenMetrics;
import com.sy.app.objects.ESGiftInfo;
import com.sy.app.objects.ESGiftMsgInfo;
import com.sy.app.utils.CommonUtils;

import java.io.File;

import org.cocos2dx.giftplayer.GiftParam;

class DownloadCompleteReceiver extends BroadcastReceiver {
	private String mFilePath;
	private ESGiftMsgInfo mGiftMsg;
	private Context mcontext;
	private final String giftZip = "GiftZipPrefs";
	private final String giftGif = "GiftGifPrefs";
	private CommonUtils.GetGiftParamCallBack mGiftParamCallBack;

	public DownloadCompleteReceiver(ESGiftMsgInfo mGiftMsg, String filePath, Context context, CommonUtils.GetGiftParamCallBack mGiftParamCallBack) {
		this.mGiftParamCallBack = mGiftParamCallBack;
		this.mGiftMsg = mGiftMsg;
		this.mFilePath = filePath;
		this.mcontext = context;
	}
	
	@Override
	public void onReceive(Context context, Intent intent) {
		// With no file path the broadcast is ignored.
		if (intent.getAction()
				.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE) && mFilePath!=null) {		
			
			if(mGiftMsg.getGiftInfo().getCatalogId()==10){//catalogId为10时按gif方式处理
				SharedPreferences settings = mcontext.getSharedPreferences(giftGif, Context.MODE_PRIVATE);
				String gifPath = settings.getString(mGiftMsg.getGiftInfo().getAndroidGif(), null);
				// If a path is already cached for this gif key, nothing is stored and the callback
				// is not called.
				if (gifPath == null || gifPath.length() == 0) {
					SharedPreferences.Editor editor = settings.edit();
					editor.putString(mGiftMsg.getGiftInfo().getAndroidGif(),mFilePath);
					editor.commit();
					
					GiftParam param=new GiftParam();
					param.animType=1;
					param.resPath=mFilePath;
					// The play count comes from the gift message, for both gif and zip results.
					param.num= mGiftMsg.getCount();
					mGiftParamCallBack.end(param);
				}
			}else{
				File downloadedFile = new File(mFilePath);
				if (downloadedFile.exists()) {
					ESGiftInfo giftInfo=mGiftMsg.getGiftInfo();
					if (giftInfo != null) {
						// The target directory is the cache directory string with the gift id
						// appended directly, with no separator added.
						if (CommonUtils.UpZipFiles(downloadedFile,ScreenMetrics.giftCacheDir + giftInfo.getGiftId())) {
							try {
								// The zip is deleted only after a successful unpack; a failed
								// unpack leaves it in place and sends nothing.
								downloadedFile.delete();
								String animFile = CommonUtils.getTypeFileByPath(new File(ScreenMetrics.giftCacheDir + giftInfo.getGiftId()),"sam");
								// Without a "sam" file, nothing is stored and the callback is
								// never called.
								if (animFile == null || animFile.length() == 0){
									return;
								}
								SharedPreferences settings = mcontext.getSharedPreferences(giftZip, Context.MODE_PRIVATE);
								SharedPreferences.Editor editor = settings.edit();
								editor.putString(giftInfo.getAndroidZip(),animFile);
								editor.commit();
								
								GiftParam param=new GiftParam();
								param.animType=4;
								param.resPath=animFile;
								param.num= mGiftMsg.getCount();
								mGiftParamCallBack.end(param);
							} catch (Exception e) {
								// Any exception in this block is shown as a dialog with its
								// message, and the callback is skipped.
								CommonUtils.showDlg(mcontext,e.getMessage(), null);
							}
						}
					}
				}
			}
		
		}
	}

}
