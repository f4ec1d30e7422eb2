package com.sy.app.room;

import android.content.DialogInterface;

import com.sy.app.R;
import com.sy.app.utils.CommonUtils;

class MeetChatRoom$7
  implements DialogInterface.OnClickListener
{
  final MeetChatRoom this$0;

  MeetChatRoom$7(MeetChatRoom room)
  {
    this.this$0 = room;
  }

  /**
   * With no network the click does nothing. Otherwise the loading view stays up until
   * MeetChatRoom$7$1 hides it.
   */
  public void onClick(DialogInterface dialog, int which)
  {
    if (CommonUtils.checkNetwork(MeetChatRoom.chatRoomView))
    {
      this.this$0.showLoadingView(MeetChatRoom.chatRoomView.getString(R.string.es_logining));
      CommonUtils.autoLogin(MeetChatRoom.chatRoomView, new MeetChatRoom$7$1(this));
    }
  }
}
