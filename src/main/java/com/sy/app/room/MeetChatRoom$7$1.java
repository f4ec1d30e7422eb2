package com.sy.app.room;

import com.sy.app.utils.CommonUtils.AutoLoginCallBack;

class MeetChatRoom$7$1
  implements AutoLoginCallBack
{
  final MeetChatRoom$7 this$1;

  MeetChatRoom$7$1(MeetChatRoom$7 listener)
  {
    this.this$1 = listener;
  }

  /**
   * Called on success and on failure alike. reopenWS runs and the loading view is hidden either
   * way.
   */
  public void end(boolean success)
  {
    this.this$1.this$0.reopenWS();
    this.this$1.this$0.hideLoadingView();
  }
}
