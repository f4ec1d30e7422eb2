/*
 * Receives the prop chosen in the encounter pop-up and stores it on the activity as mPropInfo.
 * When the prop is not null, it clears the tool-name text and loads the prop's image URL into the
 * tool image, using the account's image options.
 */
package com.sy.app.room;

import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.objects.TTMeetPropsInfo;
import com.sy.app.utils.CommonUtils.TTEncounterPopCallBack;

class TTEncountActivity$PropPopCallBack implements TTEncounterPopCallBack {
    final TTEncountActivity encountActivity;

    TTEncountActivity$PropPopCallBack(final TTEncountActivity ttEncountActivity) {
        super();
        this.encountActivity = ttEncountActivity;
    }

    @Override
    public void end(final TTMeetPropsInfo mPropInfo) {
        this.encountActivity.mPropInfo = mPropInfo;
        final TextView textView = (TextView) this.encountActivity.findViewById(R.id.tt_encounter_tool_name);
        final ImageView imageView = (ImageView) this.encountActivity.findViewById(R.id.tt_tool_image);
        // A null prop is still stored, but the name and image stay as they were.
        if (mPropInfo != null) {
            textView.setText((CharSequence) null);
            ImageLoader.getInstance().displayImage(mPropInfo.getMeetPropUrl(), imageView, AccountManager.getInstance().getImageOptions(), null);
        }
    }
}
