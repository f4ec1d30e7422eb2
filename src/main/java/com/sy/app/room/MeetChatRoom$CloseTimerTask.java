/*
 * Runs on the timer's thread and posts message 5 to the room's closeChatUIHandler, which then
 * quits the room; nothing is posted while that handler is null.
 */
package com.sy.app.room;

import android.os.Message;

import java.util.TimerTask;

class MeetChatRoom$CloseTimerTask extends TimerTask
{
  final MeetChatRoom room;

  MeetChatRoom$CloseTimerTask(MeetChatRoom room)
  {
    this.room = room;
  }

  public void run()
  {
    if (this.room.closeChatUIHandler != null)
    {
      Message message = this.room.closeChatUIHandler.obtainMessage();
      message.what = 5;
      this.room.closeChatUIHandler.sendMessage(message);
    }
  }
}
