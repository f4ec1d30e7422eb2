package com.sy.app.room;

import android.os.Handler;
import android.os.Message;

class MeetChatRoom$6 extends Handler
{
  final MeetChatRoom this$0;

  MeetChatRoom$6(MeetChatRoom room)
  {
    this.this$0 = room;
  }

  public void handleMessage(Message message)
  {
    // Message 5, the value MeetChatRoom$4 posts, quits the room only while an instance exists.
    // Queued 5s are removed.
    if ((message.what == 5) && (MeetChatRoom.getInstance() != null))
    {
      removeMessages(5);
      this.this$0.onRoomQuitBtnClick(null);
      this.this$0.stopTimerclose();
    }
  }
}
