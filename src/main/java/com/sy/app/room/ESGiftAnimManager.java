/*
 * Resolves how one gift message should be animated, either from a file cached earlier or after a
 * download. The callback form of getGiftParam branches on the gift's animation code. Code 2 looks
 * up a zip entry and code 1 a gif entry, each stored in its own SharedPreferences file. Any other
 * code loads the gift icon through ImageLoader. On a cache miss, downloadSWFGiftZip fetches the
 * file on a new thread and posts GIFT_MESSAGE_DOWNLOADED to mGiftDownloadHandler. The handler
 * records the result in preferences and plays it through the room listener instead of the stored
 * callback.
 */
package com.sy.app.room;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sy.app.common.AccountManager;
import com.sy.app.common.RoomActionListener;
import com.sy.app.common.ScreenMetrics;
import com.sy.app.objects.ESGiftInfo;
import com.sy.app.objects.ESGiftMsgInfo;
import com.sy.app.utils.CommonUtils;
import com.sy.app.utils.TTGiftDownloadUtils;

import java.io.File;

import org.cocos2dx.giftplayer.GiftParam;

public class ESGiftAnimManager {

	ESGiftMsgInfo mGiftMsg; 
	final Context m_context;
	final RoomActionListener m_roomImplement;
	private final String GIFTZIP = "GiftZipPrefs"; //zip
	private final String giftGif = "GiftGifPrefs"; //gif
	CommonUtils.GetGiftParamCallBack mGiftParamCallBack;
	
	public ESGiftAnimManager(ESGiftMsgInfo mGiftMsgInfo, Context context, RoomActionListener roomActon)  {
		mGiftMsg = mGiftMsgInfo;
		m_context = context;
		m_roomImplement = roomActon;
	}
	
	/**
	 * Runs the download off the calling thread. Only a successful download posts a message, so a
	 * failed or cancelled one plays nothing.
	 */
	private void downloadSWFGiftZip(final ESGiftMsgInfo info) {		
		Thread thread = new Thread(new Runnable() {
			public void run() {
				String path;
				// Uses the same naming rule as the handler, so both compute the same file: gift id
				// 12 gives giftCacheDir + "12.gif" for code 1 and "12.zip" otherwise.
				if (info.getGiftInfo().getAnimation() == 1) {
					path = ScreenMetrics.giftCacheDir + String.valueOf(info.getGiftInfo().getGiftId()) + ".gif";
				} else {
					path = ScreenMetrics.giftCacheDir + String.valueOf(info.getGiftInfo().getGiftId()) + ".zip";
				}			
				File file = new File(path);
				// Any earlier file at this path is removed so the download starts from an empty
				// target.
				if (file.exists()) {
					file.delete();
				}
				
				TTGiftDownloadUtils util = new TTGiftDownloadUtils();
				util.download(m_context, info, path, new TTGiftDownloadUtils.GiftDownloadListener(){

					@Override
					public void onDownload(int totalSize) {						
					}

					@Override
					public void onDownloaded(boolean downSuccess, ESGiftMsgInfo mgiftMsgInfo) {
						if (downSuccess)
						{
							Message msg = new Message();
							msg.obj =  mgiftMsgInfo;
							msg.what = GIFT_MESSAGE_DOWNLOADED ;
							mGiftDownloadHandler.sendMessage(msg);	
						}
					}

					@Override
					public void onDownloadCancelled() {
					
					}

					@Override
					public void onDownloading(int current, int total) {
		
					}
					
				});
			}
		});
		thread.start();
	}
	
	//等待下载完成播放
	public final int GIFT_MESSAGE_DOWNLOADED = 0x10005;

	/**
	 * True for exactly the eight listed counts and false for any other count, including zero. The
	 * icon path below calls back only when this holds.
	 */
	public boolean bShowCoCos2d(int count) {
		return (count == 50 || count == 99 || count == 100 || count == 300 
				|| count == 520 || count == 999 || count == 1314 || count == 3344);			
	}
	
	/**
	 * Builds parameters for an icon file, using animation type 3 and the count of the message
	 * given to the constructor rather than any downloaded message.
	 */
	public GiftParam getGiftParam(String path) {
		GiftParam giftParam = new GiftParam();		
		giftParam.animType = 3;
		giftParam.resPath = path;

		giftParam.num = mGiftMsg.getCount();
		return giftParam;
	}
	
	/**
	 * A Handler made with the no-argument constructor binds to the Looper of the thread that
	 * builds this manager, so the download result is handled on that thread.
	 */
	public Handler mGiftDownloadHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
		
			case GIFT_MESSAGE_DOWNLOADED:

				final ESGiftMsgInfo mGiftMsgInfo = (ESGiftMsgInfo)msg.obj;
					
				String path;				
				// Rebuilds the path with the same rule used in downloadSWFGiftZip, so it names the
				// file just written.
				if (mGiftMsgInfo.getGiftInfo().getAnimation() == 1) {
					path =	ScreenMetrics.giftCacheDir + String.valueOf(mGiftMsgInfo.getGiftInfo().getGiftId()) + ".gif";
				} else {
					path =	ScreenMetrics.giftCacheDir + String.valueOf(mGiftMsgInfo.getGiftInfo().getGiftId()) + ".zip";
				}
			
				if (mGiftMsgInfo.getGiftInfo().getAnimation() == 1) {
					SharedPreferences giftPrefs = m_context.getSharedPreferences(giftGif, Context.MODE_PRIVATE);
					String value = giftPrefs.getString(mGiftMsgInfo.getGiftInfo().getAndroidGif(), null);
					// A gif already recorded under this key keeps its entry; the entry is written
					// only when missing, and the downloaded gif is played either way.
					if (value == null || value.length() == 0) {
			      		SharedPreferences.Editor editor = giftPrefs.edit();
			      		editor.putString(mGiftMsgInfo.getGiftInfo().getAndroidGif(), path);
			      		editor.commit();
					}
					
					GiftParam giftParam = new GiftParam();
					giftParam.animType = 1;
					giftParam.resPath = path;
					giftParam.num = mGiftMsgInfo.getCount();
					// Only this gif branch checks ChatRoom.getInstance(); the zip branch below
					// plays without that check.
					if (ChatRoom.getInstance()!=null)
						m_roomImplement.getPlayGiftAnim().playGift(giftParam);	
					
				} else {
				
					// If the zip file is missing, the message is dropped without playing anything.
					File file = new File(path);
							
					if(file.exists()) {
						ESGiftInfo giftInfo = mGiftMsgInfo.getGiftInfo();	
						if (giftInfo == null) {							
							return ;
						}
							
						// Unpacks into a folder named by the gift id with no extension, next to
						// the zip.
						String codeFolder = ScreenMetrics.giftCacheDir +giftInfo.getGiftId();
						
						boolean bResult = false; 
				
						bResult = CommonUtils.UpZipFiles(file, codeFolder);
							
						// A failed unzip returns early, so no preference is written and the zip is
						// kept.
						if (bResult == false ) {
							return ;
						}
			
						try {
							// The zip is deleted before the "sam" file is looked up. Any exception
							// from here on ends handling silently, with nothing played.
							file.delete();				
							File newFile = new File(codeFolder);
							String filename = CommonUtils.getTypeFileByPath(newFile, "sam");
							if (filename == null || filename.length() == 0  ) {
								return;
							}
							SharedPreferences giftPrefs = m_context.getSharedPreferences(GIFTZIP, Context.MODE_PRIVATE);
				      		SharedPreferences.Editor editor = giftPrefs.edit();
				      		// Stores the found file under the gift's zip key, so a later
				      		// getGiftParam call finds it and skips the download.
				      		editor.putString(giftInfo.getAndroidZip(), filename);
				      		editor.commit();
				      		
				      		GiftParam giftParam = new GiftParam();
				      		giftParam.animType = 4;
				      		giftParam.resPath = filename;
				      		giftParam.num = mGiftMsgInfo.getCount();
				      		m_roomImplement.getPlayGiftAnim().playGift(giftParam);				
						} catch(Exception e) {
							return;
						}
					}
				}
			
				break;				
			}
		}		
	};
	
	/**
	 * The callback is kept in a field so the asynchronous icon listener can reach it later. Only
	 * cache hits and qualifying icon loads call end(); downloads play through the handler instead.
	 */
	public void getGiftParam(CommonUtils.GetGiftParamCallBack callBack) {
		mGiftParamCallBack = callBack;
		ESGiftInfo mGiftInfo = mGiftMsg.getGiftInfo();

		if (mGiftInfo.getAnimation() == 2) {
			SharedPreferences giftPrefs = m_context.getSharedPreferences(GIFTZIP, Context.MODE_PRIVATE);
			// A null or empty zip key makes the method do nothing, so the callback is never
			// called.
			if (mGiftInfo.getAndroidZip() !=null && mGiftInfo.getAndroidZip().length() !=0 ) {
				String value = giftPrefs.getString(mGiftInfo.getAndroidZip(), null);
				// A stored path is used only if its file still exists; a stale entry triggers a
				// new download.
				if (value != null && CommonUtils.FileIsExists(value)) {
					GiftParam giftParam = new GiftParam();
					giftParam.animType = 4;
					giftParam.resPath = value;
					giftParam.num = mGiftMsg.getCount();
					mGiftParamCallBack.end(giftParam);
				} else {
					if (mGiftInfo.getAndroidZip() !=null && mGiftInfo.getAndroidZip().length() !=0 ) {
						downloadSWFGiftZip(mGiftMsg);
					}
				}
			}
		} else if (mGiftInfo.getAnimation() == 1)
		{
			SharedPreferences giftPrefs = m_context.getSharedPreferences(giftGif, Context.MODE_PRIVATE);
			String value = giftPrefs.getString(mGiftInfo.getAndroidGif(), null);
			if (value != null && CommonUtils.FileIsExists(value)) {
				GiftParam giftParam = new GiftParam();
				giftParam.animType = 1;
				giftParam.resPath = value;
				giftParam.num = mGiftMsg.getCount();
				mGiftParamCallBack.end(giftParam);
			} else {
				downloadSWFGiftZip(mGiftMsg);
			}
		} else {
			ImageLoader.getInstance().loadImage(mGiftInfo.getAndroidIcon(), AccountManager.getInstance().getImageOptions(), new ImageLoadingListener(){

				@Override
				public void onLoadingCancelled(String arg0, View arg1) {					
				}

				@Override
				public void onLoadingComplete(String arg0, View v,
						Bitmap bitmap) {
					// Takes the icon's file path from the ImageLoader disk cache, keyed by the
					// same icon URL that was loaded.
					String path = ImageLoader.getInstance().getDiskCache().get(mGiftMsg.getGiftInfo().getAndroidIcon()).getPath();
					if (path == null || !CommonUtils.fileIsExists(path)) 
						return;
					
					GiftParam giftParam = getGiftParam(path);	
					if (bShowCoCos2d(mGiftMsg.getCount()) == true) {
						mGiftParamCallBack.end(giftParam);
					} 
				}

				@Override
				public void onLoadingFailed(String arg0, View arg1,
						FailReason arg2) {					
				}

				@Override
				public void onLoadingStarted(String arg0, View arg1) {					
				}});
		}
	}
}
