/*
 * A mutable holder with public fields and no accessors.
 */
package com.sy.app.objects;

/**
 * 座驾参数包装类，主要包括动画的状态参数
 * 
 */
public class TTCarParam {
    
    /**
     * Possible values for animType.
     */
    public static final int ANIM_GIF = 1;
    public static final int TTC_ANIMATIONA = 2;
    
    public int animType;
    public String resPath;
    public int num;

}
