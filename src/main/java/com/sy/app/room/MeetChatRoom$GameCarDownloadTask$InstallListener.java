package com.sy.app.room;

import com.sy.app.utils.CommonUtils;
import com.sy.app.utils.DownloadUtils;

/**
 * Progress of the gamecar.apk download (MeetChatRoom$GameCarDownloadTask). A finished download is handed to the
 * package installer.
 */
class MeetChatRoom$GameCarDownloadTask$InstallListener
  implements DownloadUtils.DownloadListener
{
  final MeetChatRoom$GameCarDownloadTask task;

  MeetChatRoom$GameCarDownloadTask$InstallListener(MeetChatRoom$GameCarDownloadTask task)
  {
    this.task = task;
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
      CommonUtils.installApk(this.task.room, fullName);
  }
}
