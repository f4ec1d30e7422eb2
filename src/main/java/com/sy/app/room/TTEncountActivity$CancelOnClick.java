/*
 * Click listener that hides the gift view by calling setShowGiftView(false) on the encounter
 * activity passed to its constructor.
 */
package com.sy.app.room;

import android.view.View;

class TTEncountActivity$CancelOnClick implements View.OnClickListener {
    final TTEncountActivity encountActivity;

    TTEncountActivity$CancelOnClick(final TTEncountActivity ttEncountActivity) {
        super();
        this.encountActivity = ttEncountActivity;
    }

    public void onClick(final View view) {
        this.encountActivity.setShowGiftView(false);
    }
}
