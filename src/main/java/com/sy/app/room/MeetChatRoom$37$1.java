package com.sy.app.room;

import com.sy.app.utils.CommonUtils;
import com.sy.app.utils.DownloadUtils;

/**
 * Progress of the gamecar.apk download (MeetChatRoom$37). A finished download is handed to the
 * package installer.
 */
class MeetChatRoom$37$1
  implements DownloadUtils.DownloadListener
{
  final MeetChatRoom$37 this$1;

  MeetChatRoom$37$1(MeetChatRoom$37 task)
  {
    this.this$1 = task;
  }

  public void onDownload(int contentLen)
  {
  }

  public void onDownloading(int downloaded, int contentLen)
  {
  }

  public void onDownloadCancelled()
  {
  }

  public void onDownloaded(boolean successful, String fullName)
  {
    if (successful)
      CommonUtils.installApk(this.this$1.this$0, fullName);
  }
}
