/*
 * Handles message 1: it hides some UI unless the room is exiting, then drops pending 1 messages
 * and stops the hide timer.
 */
package com.sy.app.room;

import android.os.Handler;
import android.os.Message;

class MeetChatRoom$HideUIHandler extends Handler
{
  final MeetChatRoom room;

  MeetChatRoom$HideUIHandler(MeetChatRoom room)
  {
    this.room = room;
  }

  public void handleMessage(Message message)
  {
    if (message.what == 1)
    {
      if (!this.room.bExit)
        this.room.HideSomeUI();
      removeMessages(1);
      this.room.stopTimerHideUI();
    }
  }
}
