package com.sy.app.room;

import android.content.DialogInterface;

import com.sy.app.R;
import com.sy.app.utils.CommonUtils;

class MeetChatRoom$ReLoginOnClick
  implements DialogInterface.OnClickListener
{
  final MeetChatRoom room;

  MeetChatRoom$ReLoginOnClick(MeetChatRoom room)
  {
    this.room = room;
  }

  /**
   * With no network the click does nothing. Otherwise the loading view stays up until
   * MeetChatRoom$ReLoginOnClick$LoginCallBack hides it.
   */
  public void onClick(DialogInterface dialog, int which)
  {
    if (CommonUtils.checkNetwork(MeetChatRoom.chatRoomView))
    {
      this.room.showLoadingView(MeetChatRoom.chatRoomView.getString(R.string.es_logining));
      CommonUtils.autoLogin(MeetChatRoom.chatRoomView, new MeetChatRoom$ReLoginOnClick$LoginCallBack(this));
    }
  }
}
