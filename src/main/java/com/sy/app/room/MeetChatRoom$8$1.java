package com.sy.app.room;

import com.sy.app.utils.CommonUtils.LogoutCallBack;

class MeetChatRoom$8$1
  implements LogoutCallBack
{
  final MeetChatRoom$8 this$1;

  MeetChatRoom$8$1(MeetChatRoom$8 listener)
  {
    this.this$1 = listener;
  }

  /**
   * Leaves the room after logout whether or not the logout succeeded.
   */
  public void end(boolean success)
  {
    this.this$1.this$0.onRoomBackBtnClick(null);
  }
}
