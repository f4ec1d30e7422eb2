package com.sy.app.room;

import com.sy.app.utils.CommonUtils.GetGiftParamCallBack;

import org.cocos2dx.giftplayer.GiftParam;

class MeetChatRoom$38
  implements GetGiftParamCallBack
{
  final MeetChatRoom this$0;

  MeetChatRoom$38(MeetChatRoom room)
  {
    this.this$0 = room;
  }

  public void end(GiftParam param)
  {
    // The gift player is touched only while MeetChatRoom.getInstance() is non-null, so a late
    // callback does nothing.
    if (MeetChatRoom.getInstance() != null)
      this.this$0.playGiftAnim.playGift(param);
  }
}
