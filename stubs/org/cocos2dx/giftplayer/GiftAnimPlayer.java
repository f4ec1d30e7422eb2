// Stand-in for the cocos2d-x gift animation player (org.cocos2dx.giftplayer.GiftAnimPlayer, a
// native renderer): there is no renderer here, so a gift "plays" and is over at once; it is only
// logged.
package org.cocos2dx.giftplayer;

import android.util.Log;

public class GiftAnimPlayer {

    public void playGift(GiftParam param) {
        Log.i("GiftAnimPlayer", "gift type " + param.animType + " x" + param.num + ": " + param.resPath);
    }
}
