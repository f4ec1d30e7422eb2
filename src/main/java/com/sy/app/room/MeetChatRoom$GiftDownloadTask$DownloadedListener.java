/*
 * Takes the callbacks from TTGiftDownloadUtils and passes each finished gift on to the room's
 * mGiftDownloadHandler. The progress and cancel callbacks do nothing.
 */
package com.sy.app.room;

import android.os.Message;

import com.sy.app.objects.ESGiftMsgInfo;
import com.sy.app.utils.TTGiftDownloadUtils.GiftDownloadListener;

class MeetChatRoom$GiftDownloadTask$DownloadedListener
  implements GiftDownloadListener
{
  final MeetChatRoom$GiftDownloadTask task;

  MeetChatRoom$GiftDownloadTask$DownloadedListener(MeetChatRoom$GiftDownloadTask task)
  {
    this.task = task;
  }

  public void onDownload(int progress)
  {
  }

  public void onDownloadCancelled()
  {
  }

  /**
   * Only a successful download is passed on; failures are dropped. 65541 must equal the case
   * MeetChatRoom$GiftDownloadHandler switches on.
   */
  public void onDownloaded(boolean success, ESGiftMsgInfo giftMsg)
  {
    if (!success)
      return;
    Message message = new Message();
    message.obj = giftMsg;
    message.what = 65541;
    // The message goes to the handler's thread, where the saved file is cached and played.
    this.task.room.mGiftDownloadHandler.sendMessage(message);
  }

  public void onDownloading(int downloaded, int total)
  {
  }
}
