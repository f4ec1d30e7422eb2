package com.sy.app.room;

import android.os.Handler;
import android.os.Message;

class MeetChatRoom$5 extends Handler
{
  final MeetChatRoom this$0;

  MeetChatRoom$5(MeetChatRoom room)
  {
    this.this$0 = room;
  }

  /**
   * Message 1 hides the UI unless bExit is set. It then drops queued 1 messages and stops the hide
   * timer.
   */
  public void handleMessage(Message message)
  {
    if (message.what == 1)
    {
      if (!this.this$0.bExit)
        this.this$0.HideSomeUI();
      removeMessages(1);
      this.this$0.stopTimerHideUI();
    }
  }
}
