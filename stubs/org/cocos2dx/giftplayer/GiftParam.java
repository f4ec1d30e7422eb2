// Stand-in for the cocos2d-x gift player's parameters (org.cocos2dx.giftplayer.GiftParam).
package org.cocos2dx.giftplayer;

public class GiftParam {
    /** 1 gif, 3 icon image, 4 unpacked animation (as the callers set it). */
    public int animType;
    public String resPath;
    public int num;
}
