/*
 * Whatever the logout's outcome, leaves the meet room through the click listener's room, without
 * first telling the other user.
 */
package com.sy.app.room;

import com.sy.app.utils.CommonUtils.LogoutCallBack;

class MeetChatRoom$LogoutOnClick$LogoutCallBack
  implements LogoutCallBack
{
  final MeetChatRoom$LogoutOnClick listener;

  MeetChatRoom$LogoutOnClick$LogoutCallBack(MeetChatRoom$LogoutOnClick listener)
  {
    this.listener = listener;
  }

  public void end(boolean success)
  {
    this.listener.room.onRoomBackBtnClick(null);
  }
}
