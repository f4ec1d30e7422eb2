package com.sy.app.room;

import android.content.DialogInterface;

import com.sy.app.utils.CommonUtils;

class MeetChatRoom$9
  implements DialogInterface.OnClickListener
{
  final MeetChatRoom this$0;

  MeetChatRoom$9(MeetChatRoom room)
  {
    this.this$0 = room;
  }

  /**
   * Recharge opens only after the network check passes. Otherwise the click does nothing.
   */
  public void onClick(DialogInterface dialog, int which)
  {
    if (CommonUtils.checkNetwork(MeetChatRoom.chatRoomView))
      CommonUtils.recharge(MeetChatRoom.chatRoomView, this.this$0.getRoomInfo().getRoomId());
  }
}
