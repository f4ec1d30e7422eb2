/*
 * Dialog click listener that, whichever button was pressed, leaves the room by calling
 * onRoomBackBtnClick with a null view.
 */
package com.sy.app.room;

import android.content.DialogInterface;

class MeetChatRoom$CancelOnClick
  implements DialogInterface.OnClickListener
{
  final MeetChatRoom room;

  MeetChatRoom$CancelOnClick(MeetChatRoom room)
  {
    this.room = room;
  }

  public void onClick(DialogInterface dialog, int which)
  {
    this.room.onRoomBackBtnClick(null);
  }
}
