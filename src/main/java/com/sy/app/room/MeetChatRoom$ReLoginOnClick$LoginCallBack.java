/*
 * Auto-login callback that ignores the success flag: it always calls reopenWS on the room, then
 * hides the loading view.
 */
package com.sy.app.room;

import com.sy.app.utils.CommonUtils.AutoLoginCallBack;

class MeetChatRoom$ReLoginOnClick$LoginCallBack
  implements AutoLoginCallBack
{
  final MeetChatRoom$ReLoginOnClick listener;

  MeetChatRoom$ReLoginOnClick$LoginCallBack(MeetChatRoom$ReLoginOnClick listener)
  {
    this.listener = listener;
  }

  public void end(boolean success)
  {
    this.listener.room.reopenWS();
    this.listener.room.hideLoadingView();
  }
}
