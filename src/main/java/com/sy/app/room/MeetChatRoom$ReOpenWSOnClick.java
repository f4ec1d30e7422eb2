package com.sy.app.room;

import android.content.DialogInterface;

class MeetChatRoom$ReOpenWSOnClick
  implements DialogInterface.OnClickListener
{
  final MeetChatRoom this$0;

  MeetChatRoom$ReOpenWSOnClick(MeetChatRoom room)
  {
    this.this$0 = room;
  }

  /**
   * Calls reopenWS directly, without the network check or login that MeetChatRoom$7 does.
   */
  public void onClick(DialogInterface dialog, int which)
  {
    this.this$0.reopenWS();
  }
}
