/*
 * Animation listener for a gift image. When the animation ends, it posts a RemoveGiftImage task
 * that holds this listener to a new Handler. The removal therefore runs on a later pass of the
 * current thread's looper, not inside the end callback. It keeps the ImageView and layout for that
 * task.
 */
package com.sy.app.room;

import android.os.Handler;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

public class MeetChatRoom$ESGiftAnimationListener
  implements Animation.AnimationListener
{
  final MeetChatRoom room;
  ImageView giftImageView;
  RelativeLayout relativeLayout;

  public MeetChatRoom$ESGiftAnimationListener(MeetChatRoom room, ImageView giftImageView, RelativeLayout relativeLayout)
  {
    this.room = room;
    this.giftImageView = giftImageView;
    this.relativeLayout = relativeLayout;
  }

  public void onAnimationEnd(Animation animation)
  {
    new Handler().post(new MeetChatRoom$ESGiftAnimationListener$RemoveGiftImage(this));
  }

  public void onAnimationRepeat(Animation animation)
  {
  }

  public void onAnimationStart(Animation animation)
  {
  }
}
