package com.sy.app.room;

import android.widget.ImageView;
import android.widget.TextView;

import com.b.a.b.g_2;
import com.sy.app.R;
import com.sy.app.common.ar;
import com.sy.app.objects.TTMeetPropsInfo;
import com.sy.app.utils.CommonUtils.TTEncounterPopCallBack;

/**
 * Callback from the encounter prop popup. It stores the chosen prop even when it is null.
 */
class TTEncountActivity$4 implements CommonUtils.TTEncounterPopCallBack {
    final TTEncountActivity encountActivity;

    TTEncountActivity$4(final TTEncountActivity ttEncountActivity) {
        super();
        this.encountActivity = ttEncountActivity;
    }

    @Override
    public void end(final TTMeetPropsInfo mPropInfo) {
        this.encountActivity.mPropInfo = mPropInfo;
        final TextView textView = (TextView) this.encountActivity.findViewById(R.id.tt_encounter_tool_name);
        final ImageView imageView = (ImageView) this.encountActivity.findViewById(R.id.tt_tool_image);
        // A null prop leaves the name and image as they were. Otherwise the name is cleared and
        // the prop image is loaded from its URL.
        if (mPropInfo != null) {
            textView.setText((CharSequence) null);
            g_2.a().a(mPropInfo.getMeetPropUrl(), imageView, ar.d().a(), null);
        }
    }
}
