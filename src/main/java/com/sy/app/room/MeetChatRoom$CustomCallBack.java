/*
 * Declares one callback, end, which takes no arguments and returns nothing.
 */
package com.sy.app.room;

public abstract interface MeetChatRoom$CustomCallBack
{
  public abstract void end();
}
