// Stand-in for the Qihoo 360 game ad agent (com.qihoo.gamead.QihooAdAgent): no ads on this
// device, so start-up and the floating window do nothing.
package com.qihoo.gamead;

import android.content.Context;

public class QihooAdAgent {

    public static void init(Context context) {
    }

    public static void enableFloat(Context context) {
    }
}
