/*
 * Copies each new value of the year picker, limited to 1900–2100, into the dialog's year field;
 * selectedMillis is not recomputed.
 */
package com.sy.app.viewutils;

import com.sy.app.common.ESNumberPick;
import com.sy.app.common.NumberPickListener;

class YearChangeListener implements NumberPickListener {
    YearChangeListener(TTComTimeDlg dialog) {
        super();
        this.dialog = dialog;
    }

    final TTComTimeDlg dialog;

    @Override
    public void onValueChange(ESNumberPick picker, int oldVal, int newVal) {
        this.dialog.year = newVal;
    }
}
