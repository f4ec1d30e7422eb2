package com.sy.app.room;

import android.content.DialogInterface;

class MeetChatRoom$OKBtnOnClick
  implements DialogInterface.OnClickListener
{
  final MeetChatRoom this$0;
  private int errCode;

  MeetChatRoom$OKBtnOnClick(MeetChatRoom room, int errCode)
  {
    this.this$0 = room;
    this.errCode = errCode;
  }

  /**
   * Codes 0 and 3 reconnect, 4 and 6 open login, 5 and 7 open VIP purchase. Any other code leaves
   * the room.
   */
  public void onClick(DialogInterface dialog, int which)
  {
    if ((this.errCode == 0) || (this.errCode == 3))
    {
      this.this$0.reopenWS();
      return;
    }
    if ((this.errCode == 4) || (this.errCode == 6))
    {
      this.this$0.goLoginActivity();
      return;
    }
    if ((this.errCode == 5) || (this.errCode == 7))
    {
      this.this$0.goBuyVipActivity();
      return;
    }
    this.this$0.onRoomBackBtnClick(null);
  }
}
