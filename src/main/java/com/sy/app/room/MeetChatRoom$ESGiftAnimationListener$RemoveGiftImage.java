/*
 * When run, removes the listener's giftImageView from its relativeLayout; both fields are read
 * through the listener at that moment, not when this task is built.
 */
package com.sy.app.room;

class MeetChatRoom$ESGiftAnimationListener$RemoveGiftImage
  implements Runnable
{
  final MeetChatRoom$ESGiftAnimationListener listener;

  MeetChatRoom$ESGiftAnimationListener$RemoveGiftImage(MeetChatRoom$ESGiftAnimationListener listener)
  {
    this.listener = listener;
  }

  public void run()
  {
    this.listener.relativeLayout.removeView(this.listener.giftImageView);
  }
}
