package com.sy.app.room;

import android.content.DialogInterface;

import com.sy.app.common.AccountManager;
import com.sy.app.utils.CommonUtils;

class MeetChatRoom$8
  implements DialogInterface.OnClickListener
{
  final MeetChatRoom this$0;

  MeetChatRoom$8(MeetChatRoom room)
  {
    this.this$0 = room;
  }

  /**
   * Logs out with AccountManager.getInstance().getUserInfo(). MeetChatRoom$8$1 then leaves the room.
   */
  public void onClick(DialogInterface dialog, int which)
  {
    CommonUtils.loginOut(this.this$0.mcontext, AccountManager.getInstance().getUserInfo(), new MeetChatRoom$8$1(this));
  }
}
