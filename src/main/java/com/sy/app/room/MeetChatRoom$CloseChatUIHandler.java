package com.sy.app.room;

import android.os.Handler;
import android.os.Message;

class MeetChatRoom$CloseChatUIHandler extends Handler
{
  final MeetChatRoom room;

  MeetChatRoom$CloseChatUIHandler(MeetChatRoom room)
  {
    this.room = room;
  }

  public void handleMessage(Message message)
  {
    // Message 5, the value MeetChatRoom$CloseTimerTask posts, quits the room only while an instance exists.
    // Queued 5s are removed.
    if ((message.what == 5) && (MeetChatRoom.getInstance() != null))
    {
      removeMessages(5);
      this.room.onRoomQuitBtnClick(null);
      this.room.stopTimerclose();
    }
  }
}
