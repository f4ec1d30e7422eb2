/*
 * Holds the child views of one room ranking row; the adapter fills a new one for each row it
 * inflates.
 */
package com.sy.app.Rank;

import android.widget.ImageView;
import android.widget.TextView;

class ESRank$ESRankFragment$RankHolder
{
    final  ESRank$ESRankFragment fragment;
    ImageView actorView;
    TextView nickname;
    ImageView rankIdx;
    ImageView richView;
    TextView moneyText;
    ESRank$ESRankFragment$RankHolder(ESRank$ESRankFragment fragment) {
        this.fragment = fragment;
    }

}
