/*
 * Holds the child views of one gift ranking row, so a recycled row can be refilled without looking
 * each view up again. The adapter stores it in the row view's tag.
 */
package com.sy.app.Rank;

import android.widget.ImageView;
import android.widget.TextView;

class ESQingXinActivity$ESQingXinFragment$RankHolder
{
    final  ESQingXinActivity$ESQingXinFragment fragment;
    ImageView actorView;
    TextView nickname;
    ImageView rankIdx;
    ImageView richView;
    TextView moneyText;
    ESQingXinActivity$ESQingXinFragment$RankHolder(ESQingXinActivity$ESQingXinFragment fragment) {
        this.fragment = fragment;
    }

}
