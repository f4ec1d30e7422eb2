/*
 * Downloads a gift's animation file into ScreenMetrics.giftCacheDir on whatever thread runs this
 * task, then reports to MeetChatRoom$GiftDownloadTask$DownloadedListener.
 */
package com.sy.app.room;

import com.sy.app.common.ScreenMetrics;
import com.sy.app.objects.ESGiftMsgInfo;
import com.sy.app.utils.TTGiftDownloadUtils;

import java.io.File;

class MeetChatRoom$GiftDownloadTask
  implements Runnable
{
  final MeetChatRoom room;
  final ESGiftMsgInfo info;

  MeetChatRoom$GiftDownloadTask(MeetChatRoom room, ESGiftMsgInfo info)
  {
    this.room = room;
    this.info = info;
  }

  public void run()
  {
    String path;
    // Animation 1 gifts are saved as <giftId>.gif, others as <giftId>.zip; gift 12 gives ScreenMetrics.giftCacheDir +
    // "12.zip".
    if (this.info.getGiftInfo().getAnimation() == 1)
      path = ScreenMetrics.giftCacheDir + String.valueOf(this.info.getGiftInfo().getGiftId()) + ".gif";
    else
      path = ScreenMetrics.giftCacheDir + String.valueOf(this.info.getGiftInfo().getGiftId()) + ".zip";
    // Any file already at this path is deleted before the download starts, so an earlier copy is
    // not kept alongside the new one.
    File file = new File(path);
    if (file.exists())
      file.delete();
    // The listener is given this task, whose room and info fields it can read.
    new TTGiftDownloadUtils().download(this.room, this.info, path, new MeetChatRoom$GiftDownloadTask$DownloadedListener(this));
  }
}
