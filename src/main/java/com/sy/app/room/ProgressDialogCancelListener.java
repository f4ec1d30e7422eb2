/*
 * Cancel listener that finishes the given ChatRoom whenever the dialog it is attached to is
 * cancelled, for example by the back key.
 */
package com.sy.app.room;

import android.content.DialogInterface;

final class ProgressDialogCancelListener
    implements android.content.DialogInterface.OnCancelListener
{
    ChatRoom cacelListener;

    ProgressDialogCancelListener(ChatRoom chatroom)
    {
        cacelListener = chatroom;
    }

    public final void onCancel(DialogInterface dialoginterface)
    {
        cacelListener.finish();
    }
}
