package com.sy.app.room;

import android.content.DialogInterface;

import com.sy.app.common.ar;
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
   * Logs out with ar.d().r(). MeetChatRoom$8$1 then leaves the room.
   */
  public void onClick(DialogInterface dialog, int which)
  {
    CommonUtils.loginOut(this.this$0.mcontext, ar.d().r(), new MeetChatRoom$8$1(this));
  }
}
