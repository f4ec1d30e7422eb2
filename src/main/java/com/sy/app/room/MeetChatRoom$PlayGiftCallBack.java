/*
 * Receives a resolved GiftParam and plays it through the room's playGiftAnim, only while
 * MeetChatRoom.getInstance() returns non-null.
 */
package com.sy.app.room;

import com.sy.app.utils.CommonUtils.GetGiftParamCallBack;

import org.cocos2dx.giftplayer.GiftParam;

class MeetChatRoom$PlayGiftCallBack
  implements GetGiftParamCallBack
{
  final MeetChatRoom room;

  MeetChatRoom$PlayGiftCallBack(MeetChatRoom room)
  {
    this.room = room;
  }

  public void end(GiftParam param)
  {
    if (MeetChatRoom.getInstance() != null)
      this.room.playGiftAnim.playGift(param);
  }
}
