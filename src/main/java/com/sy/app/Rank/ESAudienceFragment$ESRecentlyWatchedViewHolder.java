/*
 * Plain holder for the views of one recently-watched row; it has no logic of its own.
 */
package com.sy.app.Rank;

import android.widget.ImageView;
import android.widget.TextView;

class ESAudienceFragment$ESRecentlyWatchedViewHolder
{
  TextView addFriendButton;
  ImageView actorView;
  TextView luckIdText;
  ImageView headerView;
  TextView nickname;
  ImageView richView; 
  ImageView luckyIdView;
}
