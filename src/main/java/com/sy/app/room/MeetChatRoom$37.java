package com.sy.app.room;

import com.sy.app.common.ScreenMetrics;
import com.sy.app.utils.DownloadUtils;

class MeetChatRoom$37
  implements Runnable
{
  final MeetChatRoom this$0;

  MeetChatRoom$37(MeetChatRoom room)
  {
    this.this$0 = room;
  }

  /**
   * Downloads gamecar.apk to the path ScreenMetrics.downloadDir + "gamecar.apk"; progress and the result go to
   * MeetChatRoom$37$1.
   */
  public void run()
  {
    String path = ScreenMetrics.downloadDir + "gamecar.apk";
    new DownloadUtils().download(this.this$0, "https://downloads.example/gamecar.apk", path, new MeetChatRoom$37$1(this));
  }
}
