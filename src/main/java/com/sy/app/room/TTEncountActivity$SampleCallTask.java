/*
 * Runnable that shows an incoming call on the encounter activity. It pauses mGiftView when both
 * the call layout and the gift view exist, and makes the call image visible. It then fills a user
 * with fixed values and opens the call view for that user.
 */
package com.sy.app.room;

import android.view.View;
import android.widget.ImageView;

import com.sy.app.R;
import com.sy.app.objects.TTUserInfo;

class TTEncountActivity$SampleCallTask implements Runnable {
    final TTEncountActivity encountActivity;

    TTEncountActivity$SampleCallTask(final TTEncountActivity ttEncountActivity) {
        super();
        this.encountActivity = ttEncountActivity;
    }

    @Override
    public void run() {
        if (this.encountActivity.callLayout != null && this.encountActivity.mGiftView != null) {
            this.encountActivity.mGiftView.setPause(true);
        }
        ((ImageView) this.encountActivity.findViewById(R.id.tt_encounter_call_image)).setVisibility(View.VISIBLE);
        // Shows an incoming call from a fixed sample user
        final TTUserInfo tuUserInfo = new TTUserInfo();
        tuUserInfo.setNickname("示例用户");
        tuUserInfo.setUserId(554523);
        tuUserInfo.setPortrait_128_url("http://image.example/user/554523/portrait.jpg!img128");
        this.encountActivity.mCallView.init(tuUserInfo);
        this.encountActivity.mCallView.showCallView(true);
    }
}
