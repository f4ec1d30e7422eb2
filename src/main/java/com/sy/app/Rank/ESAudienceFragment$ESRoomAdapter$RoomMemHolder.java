/*
 * Holds the views of one audience row. ESRoomAdapter.getView fills it and sets it as the row's
 * tag, and it keeps a reference to the adapter that created it.
 */
package com.sy.app.Rank;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class ESAudienceFragment$ESRoomAdapter$RoomMemHolder
{
  ImageView avatarView;
  View userView;
  TextView name;
  ImageView rlvView;
  ImageView vipiconView;
  ImageView platform_icon;
  TextView name2;
  TextView useridView;
  final ESAudienceFragment$ESRoomAdapter roomAdapter;
  
  ESAudienceFragment$ESRoomAdapter$RoomMemHolder(ESAudienceFragment$ESRoomAdapter roomAdapter)
  {
    this.roomAdapter = roomAdapter;
  }
}
