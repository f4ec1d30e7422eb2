package com.sy.app.room;

import android.content.DialogInterface;

class MeetChatRoom$CancelOnClick
  implements DialogInterface.OnClickListener
{
  final MeetChatRoom this$0;

  MeetChatRoom$CancelOnClick(MeetChatRoom room)
  {
    this.this$0 = room;
  }

  /**
   * Cancel always leaves the room through the back-button path.
   */
  public void onClick(DialogInterface dialog, int which)
  {
    this.this$0.onRoomBackBtnClick(null);
  }
}
