/*
 * Acts as the logout button's dialog listener. It does not check which button was pressed, so
 * whichever button it is attached to starts the logout.
 */
package com.sy.app.room;

import android.content.DialogInterface;

import com.sy.app.common.AccountManager;
import com.sy.app.utils.CommonUtils;

class MeetChatRoom$LogoutOnClick
  implements DialogInterface.OnClickListener
{
  final MeetChatRoom room;

  MeetChatRoom$LogoutOnClick(MeetChatRoom room)
  {
    this.room = room;
  }

  /**
   * Logs out with AccountManager.getInstance().getUserInfo(). MeetChatRoom$LogoutOnClick$LogoutCallBack then leaves the room.
   */
  public void onClick(DialogInterface dialog, int which)
  {
    CommonUtils.loginOut(this.room.mcontext, AccountManager.getInstance().getUserInfo(), new MeetChatRoom$LogoutOnClick$LogoutCallBack(this));
  }
}
