package com.sy.app.room;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Message;

import com.sy.app.common.ScreenMetrics;
import com.sy.app.objects.ESGiftInfo;
import com.sy.app.objects.ESGiftMsgInfo;
import com.sy.app.utils.CommonUtils;

import java.io.File;

import org.cocos2dx.giftplayer.GiftParam;

class MeetChatRoom$GiftDownloadHandler extends Handler
{
  final MeetChatRoom room;

  MeetChatRoom$GiftDownloadHandler(MeetChatRoom room)
  {
    this.room = room;
  }

  /**
   * Handles a finished gift download. Message 65541 carries the ESGiftMsgInfo in obj.
   */
  public void handleMessage(Message message)
  {
    switch (message.what)
    {
    case 65541:
    {
      ESGiftMsgInfo giftMsg = (ESGiftMsgInfo)message.obj;
      String path;
      // Animation 1 means .gif, anything else .zip, as MeetChatRoom$GiftDownloadTask named the
      // file it wrote.
      if (giftMsg.getGiftInfo().getAnimation() == 1)
        path = ScreenMetrics.giftCacheDir + String.valueOf(giftMsg.getGiftInfo().getGiftId()) + ".gif";
      else
        path = ScreenMetrics.giftCacheDir + String.valueOf(giftMsg.getGiftInfo().getGiftId()) + ".zip";
      if (giftMsg.getGiftInfo().getAnimation() == 1)
      {
        SharedPreferences prefs = this.room.mcontext.getSharedPreferences("GiftGifPrefs", Context.MODE_PRIVATE);
        // The path is recorded under the gif URL before playing, also over an entry whose file
        // was gone. commit writes synchronously.
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(giftMsg.getGiftInfo().getAndroidGif(), path);
        editor.commit();
        GiftParam param = new GiftParam();
        param.animType = 1;
        param.resPath = path;
        param.num = giftMsg.getCount();
        if (MeetChatRoom.getInstance() != null)
          this.room.playGiftAnim.playGift(param);
        break;
      }
      // If the zip is missing, nothing is cached or played.
      File file = new File(path);
      if (file.exists())
      {
        ESGiftInfo giftInfo = giftMsg.getGiftInfo();
        // Unzips into the directory ScreenMetrics.giftCacheDir + giftId. When giftInfo is null or the unzip fails, the
        // zip stays on disk.
        if ((giftInfo != null) && (CommonUtils.UpZipFiles(file, ScreenMetrics.giftCacheDir + giftInfo.getGiftId())))
        {
          try
          {
            // The archive is removed once extracted. Playback uses the first "sam" file found in
            // the extracted directory.
            file.delete();
            String animPath = CommonUtils.getTypeFileByPath(new File(ScreenMetrics.giftCacheDir + giftInfo.getGiftId()), "sam");
            // If no "sam" file is found, no cache entry is written and nothing plays.
            if ((animPath != null) && (animPath.length() != 0))
            {
              SharedPreferences.Editor editor = this.room.mcontext.getSharedPreferences("GiftZipPrefs", Context.MODE_PRIVATE).edit();
              editor.putString(giftInfo.getAndroidZip(), animPath);
              editor.commit();
              GiftParam param = new GiftParam();
              // animType 4 marks an unpacked zip, 1 a gif and 3 an icon image.
              param.animType = 4;
              param.resPath = animPath;
              param.num = giftMsg.getCount();
              if (MeetChatRoom.getInstance() != null)
                this.room.playGiftAnim.playGift(param);
            }
          }
          catch (Exception e)
          {
            // a failure here just leaves the gift unplayed
          }
        }
      }
      break;
    }
    default:
      break;
    }
  }
}
