package com.sy.app.room;

import android.graphics.Bitmap;
import android.view.View;

import com.b.a.b.a.b;
import com.b.a.b.f.a_2;
import com.b.a.b.g_2;
import com.sy.app.utils.CommonUtils;

import org.cocos2dx.giftplayer.GiftParam;

class MeetChatRoom$ESGiftAnimManager$1
  implements a_2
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
   * Reads the loaded icon's file path from g_2.a().c().a(icon URL). A null path or a missing file
   * stops here. The param goes out only when bShowCoCos2d accepts the gift count.
   */
  public void onLoadingComplete(String imageUri, View view, Bitmap bitmap)
  {
    String path = g_2.a().c().a(this.this$1.mGiftMsg.getGiftInfo().getAndroidIcon()).getPath();
    if ((path == null) || (!CommonUtils.fileIsExists(path)))
      return;
    GiftParam giftParam = this.this$1.getGiftParam(path);
    if (this.this$1.this$0.bShowCoCos2d(this.this$1.mGiftMsg.getCount()))
      this.this$1.mGiftParamCallBack.end(giftParam);
  }

  public void onLoadingFailed(String imageUri, View view, b failReason)
  {
  }

  public void onLoadingStarted(String imageUri, View view)
  {
  }
}
