/*
 * Start button listener: only VIP accounts may begin an encounter, and any other account just gets
 * a toast. For a VIP it shows the gift view first, then posts the random-meet request.
 */
package com.sy.app.room;

import android.view.View;

import com.sy.app.common.AccountManager;
import com.sy.app.utils.CommonUtils;

class TTEncountActivity$StartOnClick implements View.OnClickListener {
    final TTEncountActivity encountActivity;

    TTEncountActivity$StartOnClick(final TTEncountActivity ttEncountActivity) {
        super();
        this.encountActivity = ttEncountActivity;
    }

    public void onClick(final View view) {
        if (!AccountManager.getInstance().getUserInfo().isVip()) {
            CommonUtils.showToast(encountActivity.context, "邂逅需要Vip权限");
            return;
        }
        this.encountActivity.setShowGiftView(true);
        this.encountActivity.postMeetRandom();
    }
}
