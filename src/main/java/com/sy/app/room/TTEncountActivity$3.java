package com.sy.app.room;

import android.view.View;

class TTEncountActivity$3 implements View.OnClickListener {
    final TTEncountActivity encountActivity;

    TTEncountActivity$3(final TTEncountActivity ttEncountActivity) {
        super();
        this.encountActivity = ttEncountActivity;
    }

    /**
     * Only hides the gift view; no request or socket call is made here.
     */
    public void onClick(final View view) {
        this.encountActivity.setShowGiftView(false);
    }
}
