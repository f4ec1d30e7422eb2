/*
 * Dialog listener that starts a recharge for the current room's id through CommonUtils.recharge.
 * When checkNetwork on the chat room view fails, the click does nothing.
 */
package com.sy.app.room;

import android.content.DialogInterface;

import com.sy.app.utils.CommonUtils;

class MeetChatRoom$RechargeOnClick
  implements DialogInterface.OnClickListener
{
  final MeetChatRoom room;

  MeetChatRoom$RechargeOnClick(MeetChatRoom room)
  {
    this.room = room;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    if (CommonUtils.checkNetwork(MeetChatRoom.chatRoomView))
      CommonUtils.recharge(MeetChatRoom.chatRoomView, this.room.getRoomInfo().getRoomId());
  }
}
