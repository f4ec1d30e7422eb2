/*
 * Turns touch gestures into room actions: mostly vertical scrolls raise or lower the music stream
 * volume by one step per scroll callback, and each single tap is forwarded to the
 * RoomActionListener. The constructor caches the AudioManager and the stream's maximum volume,
 * which onScroll clamps against. The other gesture callbacks take no action and return false.
 */
package com.sy.app.room;

import android.content.Context;
import android.media.AudioManager;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.sy.app.common.RoomActionListener;
import com.sy.app.utils.CommonUtils;

public class TTGestureListener extends GestureDetector.SimpleOnGestureListener {
	
	private AudioManager mAudioManager;

	private Context mContext;

    private static final int GESTURE_VOICE = 1;  

    private static final int GESTURE_PROGRESS = 3;  

    private static final int GESTURE_LIGHT = 2;  
    
    private static final int GESTURE_NONE = 0;  


    private int mCurrentGesture; 
    
    private RoomActionListener mRoomImplement;
    
    @Override  
    public boolean onDoubleTap(MotionEvent e) {  
        return false;  
    }  

    @Override  
    public boolean onDoubleTapEvent(MotionEvent e) {  
        return false;  
    }  

    @Override  
    public boolean onDown(MotionEvent e) {  
        return false;  
    }  

    @Override  
    public boolean onFling(MotionEvent e1, MotionEvent e2,float velocityX, float velocityY) {  
            return false;  
    }  

    @Override  
    public void onLongPress(MotionEvent e) {
    }  

    // minimum scroll distance in dp for one volume step
    private  static final float STEP_VOLUME = 2;

    private int maxVolume = 15;  
    
    private static final double RADIUS_SLOP = 0.6544984694978736;   
    
    // mostly vertical scrolls step the music volume up or down
    @Override  
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
    	
    	// Scrolls missing either event are ignored and reported as not consumed.
    	if(e1 != null && e2 != null) {
        
	    	// slide is the vertical share of this scroll step: for distanceX 3 and distanceY 4 it
	    	// is 4/5 = 0.8, and its sign follows distanceY. When both distances are 0 it is NaN,
	    	// so the check below fails and the volume is left alone.
	    	double slide = distanceY / Math.sqrt(Math.pow(distanceX, 2) + Math.pow(distanceY, 2));
	    	
	    	int newVolume = mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);  
	
	        // Only steps with an absolute slide above RADIUS_SLOP count; 0.8 passes, while
	        // distanceX 4 and distanceY 3 give 0.6 and are ignored.
	        if (Math.abs(slide) > RADIUS_SLOP && mCurrentGesture != GESTURE_PROGRESS) {
	
	            // GestureDetector reports distanceY as previous minus current position, so a
	            // positive value is an upward move. An upward move raises the volume one step,
	            // capped at maxVolume, and a downward move of the same size lowers it, floored at
	            // 0. Shorter moves keep the current volume.
	            if (distanceY >= CommonUtils.dip2px(mContext, STEP_VOLUME)) {  
	                if (newVolume < maxVolume) newVolume ++;  
	            } else if (distanceY <= -CommonUtils.dip2px(mContext, STEP_VOLUME)) {  
	                if (newVolume > 0) {  
	                    newVolume --;  
	                    if (newVolume == 0) {  
	                    	
	                    }  
	                }  
	            }  
	           
	            // FLAG_SHOW_UI shows the system volume panel; this runs on every counted vertical
	            // step, even when the volume did not change.
	            mAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, newVolume, AudioManager.FLAG_SHOW_UI);  
	        }
	        // The base SimpleOnGestureListener returns false, so the scroll is never reported as
	        // consumed.
	        return super.onScroll(e1, e2, distanceX, distanceY);
    	}else {
    		return false;
    	}
    }  

    @Override  
    public void onShowPress(MotionEvent e) {  
    }  

    @Override  
    public boolean onSingleTapConfirmed(MotionEvent e) {  
        return false;  
    }

    @Override  
    public boolean onSingleTapUp(MotionEvent e) {  
        // The tap is passed on with a null view, and returning false leaves the event unconsumed.
        mRoomImplement.onSurfaceClick(null);
        return false;  
    }
    
    TTGestureListener(Context context, RoomActionListener ns) {  
        mContext = context;  
        mAudioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);  
        // The stream's real maximum replaces the field's initial 15 before any scroll can use it.
        maxVolume = mAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        mRoomImplement = ns;
    }  

}
