package com.sy.app.room;

import android.os.Message;

import com.sy.app.objects.ESGiftMsgInfo;
import com.sy.app.utils.TTGiftDownloadUtils.GiftDownloadListener;

class MeetChatRoom$39$1
  implements GiftDownloadListener
{
  final MeetChatRoom$39 this$1;

  MeetChatRoom$39$1(MeetChatRoom$39 task)
  {
    this.this$1 = task;
  }

  public void onDownload(int progress)
  {
  }

  public void onDownloadCancelled()
  {
  }

  /**
   * Only a successful download is passed on; failures are dropped. 65541 must equal the case
   * MeetChatRoom$40 switches on.
   */
  public void onDownloaded(boolean success, ESGiftMsgInfo giftMsg)
  {
    if (!success)
      return;
    Message message = new Message();
    message.obj = giftMsg;
    message.what = 65541;
    this.this$1.this$0.mGiftDownloadHandler.sendMessage(message);
  }

  public void onDownloading(int downloaded, int total)
  {
  }
}
