/*
 * Turns a car's animation resource into a TTCarParam for a callback. Only caranim 1 is handled;
 * any other value returns without calling the callback. With a non-empty zip URL, a path cached in
 * CarPrefs whose file still exists is delivered with animType 1. Otherwise a DownloadManager
 * request is queued for the zip, and the method returns without calling the callback.
 */
package com.sy.app.room;

import android.app.DownloadManager;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import com.sy.app.common.ScreenMetrics;
import com.sy.app.objects.ESCarInfo;
import com.sy.app.objects.TTCarParam;
import com.sy.app.utils.CommonUtils;
import com.sy.app.utils.CommonUtils.GetCarParamCallBack;

public class MeetChatRoom$TTCarGiftAnimManager
{
  /**
   * Only the cached-file branch of getCarParam calls this callback.
   */
  private CommonUtils.GetCarParamCallBack mGiftParamCallBack;
  final MeetChatRoom room;
  private ESCarInfo mCarInfo;
  private Context mContext;

  public MeetChatRoom$TTCarGiftAnimManager(MeetChatRoom room, ESCarInfo carInfo, Context context)
  {
    this.room = room;
    this.mCarInfo = carInfo;
    this.mContext = context;
  }

  public void getCarParam(CommonUtils.GetCarParamCallBack callBack)
  {
    this.mGiftParamCallBack = callBack;
    if (this.mCarInfo.getCaranim() == 1)
    {
      SharedPreferences carPrefs = this.room.mcontext.getSharedPreferences("CarPrefs", Context.MODE_PRIVATE);
      // A null or empty zip URL ends the call silently, with no param and no download.
      if ((this.mCarInfo.getCarZip() == null) || (this.mCarInfo.getCarZip().length() == 0))
        return;
      String cached = carPrefs.getString(this.mCarInfo.getCarZip(), null);
      if ((cached != null) && (CommonUtils.FileIsExists(cached)))
      {
        TTCarParam carParam = new TTCarParam();
        carParam.animType = 1;
        carParam.resPath = cached;
        this.mGiftParamCallBack.end(carParam);
        return;
      }
      // Any exception from building or enqueuing the request is dropped, so the call simply ends
      // with no param.
      try
      {
        if ((this.mCarInfo.getCarZip() == null) || (this.mCarInfo.getCarZip().length() == 0))
          return;
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(this.mCarInfo.getCarZip()));
        // 3 is NETWORK_MOBILE | NETWORK_WIFI (1 | 2), allowing the download on either network.
        request.setAllowedNetworkTypes(3);
        String mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(this.mCarInfo.getCarZip()));
        // 2 is VISIBILITY_HIDDEN, so no notification is shown for this download.
        request.setNotificationVisibility(2);
        request.setMimeType(mimeType);
        request.setShowRunningNotification(false);
        request.setVisibleInDownloadsUi(true);
        String fileName = String.valueOf(this.mCarInfo.getID()) + ".zip";
        String filePath = ScreenMetrics.carCacheDir + fileName;
        // The zip is saved under the external public directory pwes/cache/picture, named by car
        // id, for example 12.zip for car 12.
        request.setDestinationInExternalPublicDir("pwes/cache/picture", fileName);
        ((DownloadManager) this.mContext.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
      }
      catch (Exception e)
      {
      }
    }
  }

  /**
   * Builds a car param with animType 0 and the given path.
   */
  public TTCarParam getGiftParam(String resPath)
  {
    TTCarParam carParam = new TTCarParam();
    carParam.animType = 0;
    carParam.resPath = resPath;
    return carParam;
  }
}
