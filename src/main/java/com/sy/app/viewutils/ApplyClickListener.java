/*
 * Handles the apply button of the time dialog: when a time-change callback is set, it calls the
 * callback's end and then dismisses the dialog, otherwise nothing happens.
 */
package com.sy.app.viewutils;

import android.view.View;

class ApplyClickListener implements View.OnClickListener {
    ApplyClickListener(TTComTimeDlg dialog) {
        super();
        this.dialog = dialog;
    }

    final TTComTimeDlg dialog;

    @Override
    public void onClick(View v) {
        if (this.dialog.timeChangeCallback != null) {
            this.dialog.timeChangeCallback.end();
            this.dialog.dismiss();
        }
    }
}
