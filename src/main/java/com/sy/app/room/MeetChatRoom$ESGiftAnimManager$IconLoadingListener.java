package com.sy.app.room;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sy.app.utils.CommonUtils;

import org.cocos2dx.giftplayer.GiftParam;

class MeetChatRoom$ESGiftAnimManager$IconLoadingListener
  implements ImageLoadingListener
{
  final MeetChatRoom$ESGiftAnimManager manager;

  MeetChatRoom$ESGiftAnimManager$IconLoadingListener(MeetChatRoom$ESGiftAnimManager manager)
  {
    this.manager = manager;
  }

  public void onLoadingCancelled(String imageUri, View view)
  {
  }

  /**
   * Reads the loaded icon's file path from the image loader's disk cache. A null path or a missing
   * file stops here. The param goes out only when bShowCoCos2d accepts the gift count.
   */
  public void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
  {
    String path = ImageLoader.getInstance().getDiskCache().get(this.manager.mGiftMsg.getGiftInfo().getAndroidIcon()).getPath();
    if ((path == null) || (!CommonUtils.fileIsExists(path)))
      return;
    GiftParam giftParam = this.manager.getGiftParam(path);
    if (this.manager.room.bShowCoCos2d(this.manager.mGiftMsg.getCount()))
      this.manager.mGiftParamCallBack.end(giftParam);
  }

  public void onLoadingFailed(String imageUri, View view, FailReason failReason)
  {
  }

  public void onLoadingStarted(String imageUri, View view)
  {
  }
}
