/*
 * Dialog button listener whose action depends on the error code it was built with. Codes 0 or 3
 * call reopenWS, 4 or 6 open login, 5 or 7 open VIP purchase, and any other code leaves the room.
 */
package com.sy.app.room;

import android.content.DialogInterface;

class MeetChatRoom$OKBtnOnClick
  implements DialogInterface.OnClickListener
{
  final MeetChatRoom room;
  private int errCode;

  MeetChatRoom$OKBtnOnClick(MeetChatRoom room, int errCode)
  {
    this.room = room;
    this.errCode = errCode;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    if ((this.errCode == 0) || (this.errCode == 3))
    {
      this.room.reopenWS();
      return;
    }
    if ((this.errCode == 4) || (this.errCode == 6))
    {
      this.room.goLoginActivity();
      return;
    }
    if ((this.errCode == 5) || (this.errCode == 7))
    {
      this.room.goBuyVipActivity();
      return;
    }
    this.room.onRoomBackBtnClick(null);
  }
}
