package com.sy.app.room;

import android.os.Message;

import java.util.TimerTask;

class MeetChatRoom$4 extends TimerTask
{
  final MeetChatRoom this$0;

  MeetChatRoom$4(MeetChatRoom room)
  {
    this.this$0 = room;
  }

  /**
   * Runs on the timer thread, so it posts message 5 for the handler to act on. It is skipped when
   * closeChatUIHandler is null.
   */
  public void run()
  {
    if (this.this$0.closeChatUIHandler != null)
    {
      Message message = this.this$0.closeChatUIHandler.obtainMessage();
      message.what = 5;
      this.this$0.closeChatUIHandler.sendMessage(message);
    }
  }
}
