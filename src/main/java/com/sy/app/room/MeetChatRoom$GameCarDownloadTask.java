package com.sy.app.room;

import com.sy.app.common.ScreenMetrics;
import com.sy.app.utils.DownloadUtils;

class MeetChatRoom$GameCarDownloadTask
  implements Runnable
{
  final MeetChatRoom room;

  MeetChatRoom$GameCarDownloadTask(MeetChatRoom room)
  {
    this.room = room;
  }

  /**
   * Downloads gamecar.apk to the path ScreenMetrics.downloadDir + "gamecar.apk"; progress and the result go to
   * MeetChatRoom$GameCarDownloadTask$InstallListener.
   */
  public void run()
  {
    String path = ScreenMetrics.downloadDir + "gamecar.apk";
    new DownloadUtils().download(this.room, "https://downloads.example/gamecar.apk", path, new MeetChatRoom$GameCarDownloadTask$InstallListener(this));
  }
}
