/*
 * Turns a gift message into a GiftParam for the cocos2d gift player and hands it to a callback.
 * getGiftParam(callBack) first stores the callback and then branches on the gift's animation
 * value. Values 2 and 1 look up a cached file path in SharedPreferences, keyed by the gift's zip
 * or gif URL. If that file exists, they deliver the param at once; on a miss they call
 * downloadSWFGiftZip instead. Any other value loads the icon through ImageLoader.
 * IconLoadingListener then reads mGiftMsg and mGiftParamCallBack and calls getGiftParam(String).
 */
package com.sy.app.room;

import android.content.Context;
import android.content.SharedPreferences;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sy.app.common.AccountManager;
import com.sy.app.objects.ESGiftInfo;
import com.sy.app.objects.ESGiftMsgInfo;
import com.sy.app.utils.CommonUtils;
import com.sy.app.utils.CommonUtils.GetGiftParamCallBack;

import org.cocos2dx.giftplayer.GiftParam;

public class MeetChatRoom$ESGiftAnimManager
{
  private static final int CATALOG_GIF = 10;
  private final int CATALOG_SWF = 44;
  /**
   * Set before any branch runs, so the icon listener finds it when its asynchronous load
   * completes.
   */
  CommonUtils.GetGiftParamCallBack mGiftParamCallBack;
  final MeetChatRoom room;
  ESGiftMsgInfo mGiftMsg;
  private Context mContext;

  public MeetChatRoom$ESGiftAnimManager(MeetChatRoom room, ESGiftMsgInfo giftMsg, Context context)
  {
    this.room = room;
    this.mGiftMsg = giftMsg;
    this.mContext = context;
  }

  /**
   * Builds the icon-style param with animType 3, the given disk-cache path and the gift count as
   * num.
   */
  public GiftParam getGiftParam(String resPath)
  {
    GiftParam giftParam = new GiftParam();
    giftParam.animType = 3;
    giftParam.resPath = resPath;
    giftParam.num = this.mGiftMsg.getCount();
    return giftParam;
  }

  public void getGiftParam(CommonUtils.GetGiftParamCallBack callBack)
  {
    this.mGiftParamCallBack = callBack;
    ESGiftInfo giftInfo = this.mGiftMsg.getGiftInfo();
    // Animation 2 is the zip case: it reads GiftZipPrefs and delivers animType 4.
    if (giftInfo.getAnimation() == 2)
    {
      SharedPreferences zipPrefs = this.room.mcontext.getSharedPreferences("GiftZipPrefs", Context.MODE_PRIVATE);
      // A null or empty zip URL makes this branch do nothing, so neither the callback nor a
      // download happens.
      if ((giftInfo.getAndroidZip() != null) && (giftInfo.getAndroidZip().length() != 0))
      {
        String cached = zipPrefs.getString(giftInfo.getAndroidZip(), null);
        if ((cached != null) && (CommonUtils.FileIsExists(cached)))
        {
          GiftParam giftParam = new GiftParam();
          giftParam.animType = 4;
          giftParam.resPath = cached;
          giftParam.num = this.mGiftMsg.getCount();
          this.mGiftParamCallBack.end(giftParam);
        }
        else if ((giftInfo.getAndroidZip() != null) && (giftInfo.getAndroidZip().length() != 0))
        {
          this.room.downloadSWFGiftZip(this.mGiftMsg);
        }
      }
    }
    else if (giftInfo.getAnimation() == 1)
    {
      SharedPreferences gifPrefs = this.room.mcontext.getSharedPreferences("GiftGifPrefs", Context.MODE_PRIVATE);
      String cached = gifPrefs.getString(giftInfo.getAndroidGif(), null);
      if ((cached != null) && (CommonUtils.FileIsExists(cached)))
      {
        GiftParam giftParam = new GiftParam();
        giftParam.animType = 1;
        giftParam.resPath = cached;
        giftParam.num = this.mGiftMsg.getCount();
        this.mGiftParamCallBack.end(giftParam);
      }
      else
      {
        // A gif cache miss also goes to downloadSWFGiftZip, and the callback is not called from
        // here.
        this.room.downloadSWFGiftZip(this.mGiftMsg);
      }
    }
    else
    {
      ImageLoader.getInstance().loadImage(giftInfo.getAndroidIcon(), AccountManager.getInstance().getImageOptions(), new MeetChatRoom$ESGiftAnimManager$IconLoadingListener(this));
    }
  }
}
