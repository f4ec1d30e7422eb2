package com.sy.app.room;

import android.content.DialogInterface;

class MeetChatRoom$ReOpenWSOnClick
  implements DialogInterface.OnClickListener
{
  final MeetChatRoom room;

  MeetChatRoom$ReOpenWSOnClick(MeetChatRoom room)
  {
    this.room = room;
  }

  /**
   * Calls reopenWS directly, without the network check or login that MeetChatRoom$ReLoginOnClick does.
   */
  public void onClick(DialogInterface dialog, int which)
  {
    this.room.reopenWS();
  }
}
