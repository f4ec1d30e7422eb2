package com.sy.app.room;

import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sy.app.utils.CommonUtils;

import org.cocos2dx.giftplayer.GiftParam;

class MeetChatRoom$ESGiftAnimManager$1
  implements ImageLoadingListener
{
  final MeetChatRoom$ESGiftAnimManager this$1;

  MeetChatRoom$ESGiftAnimManager$1(MeetChatRoom$ESGiftAnimManager manager)
  {
    this.this$1 = manager;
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
    String path = ImageLoader.getInstance().getDiskCache().get(this.this$1.mGiftMsg.getGiftInfo().getAndroidIcon()).getPath();
    if ((path == null) || (!CommonUtils.fileIsExists(path)))
      return;
    GiftParam giftParam = this.this$1.getGiftParam(path);
    if (this.this$1.this$0.bShowCoCos2d(this.this$1.mGiftMsg.getCount()))
      this.this$1.mGiftParamCallBack.end(giftParam);
  }

  public void onLoadingFailed(String imageUri, View view, FailReason failReason)
  {
  }

  public void onLoadingStarted(String imageUri, View view)
  {
  }
}
