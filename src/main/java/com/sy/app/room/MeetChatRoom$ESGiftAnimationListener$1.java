package com.sy.app.room;

class MeetChatRoom$ESGiftAnimationListener$1
  implements Runnable
{
  final MeetChatRoom$ESGiftAnimationListener this$1;

  MeetChatRoom$ESGiftAnimationListener$1(MeetChatRoom$ESGiftAnimationListener listener)
  {
    this.this$1 = listener;
  }

  /**
   * Removes the gift image from its layout once the animation is over.
   */
  public void run()
  {
    this.this$1.relativeLayout.removeView(this.this$1.giftImageView);
  }
}
