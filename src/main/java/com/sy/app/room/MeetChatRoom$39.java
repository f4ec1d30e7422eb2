package com.sy.app.room;

import com.sy.app.common.ScreenMetrics;
import com.sy.app.objects.ESGiftMsgInfo;
import com.sy.app.utils.TTGiftDownloadUtils;

import java.io.File;

class MeetChatRoom$39
  implements Runnable
{
  final MeetChatRoom this$0;
  final ESGiftMsgInfo val$info;

  MeetChatRoom$39(MeetChatRoom room, ESGiftMsgInfo info)
  {
    this.this$0 = room;
    this.val$info = info;
  }

  public void run()
  {
    String path;
    // Animation 1 gifts are saved as <giftId>.gif, others as <giftId>.zip; gift 12 gives ScreenMetrics.giftCacheDir +
    // "12.zip".
    if (this.val$info.getGiftInfo().getAnimation() == 1)
      path = ScreenMetrics.giftCacheDir + String.valueOf(this.val$info.getGiftInfo().getGiftId()) + ".gif";
    else
      path = ScreenMetrics.giftCacheDir + String.valueOf(this.val$info.getGiftInfo().getGiftId()) + ".zip";
    // An existing file at the path is deleted first, so the download writes into an empty target.
    File file = new File(path);
    if (file.exists())
      file.delete();
    new TTGiftDownloadUtils().download(this.this$0, this.val$info, path, new MeetChatRoom$39$1(this));
  }
}
