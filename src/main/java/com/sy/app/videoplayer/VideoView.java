/*
 * A GLSurfaceView that hosts an OpenGL ES 2.0 VideoRenderer for native video output. The
 * constructor asks for 8 bits per RGBA channel, a 16-bit depth buffer and a translucent surface,
 * and renders only on request. The media index set here is passed on to the renderer and is what
 * MediaPlayer uses to address native playback.
 */
package com.sy.app.videoplayer;

import android.content.Context;
import android.graphics.PixelFormat;
import android.opengl.GLSurfaceView;
import android.util.Log;
import android.view.SurfaceHolder;

public class VideoView extends GLSurfaceView{
	
	private int videoIndex;
	private int mtype;
	
	private static native void nativeResume();
	private static native void nativePause();
	private static native void nativeStopMediaPlay(int i);
	
	 private VideoRenderer mRenderer;

     public VideoView(Context context, int nType, boolean bTranclucent) {
		 super(context);
		
		 mtype = nType; 
		 Log.i("FFMPEG","GL VideoView");
		 setEGLContextClientVersion(2);
		 setEGLConfigChooser(8, 8, 8, 8, 16, 0);
		 getHolder().setFormat(PixelFormat.TRANSLUCENT);

		 if(bTranclucent) {
			 // Puts the surface in front of the window so that the window's content does not cover
			 // it.
			 setZOrderOnTop(true);
		 }
		 
		 startGLRender(bTranclucent);
	}
     
     public void Stop() {
     	}
     
     public void enableCircle(boolean enable) {
    	 mRenderer.enableCircle(enable);
     }
     
     public void flush() {
    	 // In RENDERMODE_WHEN_DIRTY this queues exactly one frame.
    	 requestRender();
     }
     
     public int getMediaIndex() {
    	 return videoIndex;
     }
     
     @Override
     protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    	 super.onMeasure(widthMeasureSpec, heightMeasureSpec);
     }
     
     @Override
     public void onPause() {
    	 super.onPause();
    	 // The native pause runs after the GL thread has paused, and onResume calls the native
    	 // resume after resuming.
    	 nativePause();
     }
     
     @Override
     public void onResume() {
    	 super.onResume();
    	 nativeResume();
     }
     
     public void setMediaIndex(int index) {
    	 videoIndex = index;
    	 // Needs a renderer, so after stopGLRender this throws NullPointerException.
    	 mRenderer.setMediaIndex(index);
     }
     
     public void startGLRender(boolean bTranclucent ) {
    	 // A renderer that is already present is torn down before the new one is created.
    	 if(mRenderer != null)
    		 stopGLRender();
    	 
    	 mRenderer = new VideoRenderer(bTranclucent);
    	 setRenderer(mRenderer);
    	 setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
     }
     
     public void stopGLRender() {
    	 // Any failure, including an already missing renderer, is swallowed, so a second call has
    	 // no visible effect.
    	 try{
    		 nativeStopMediaPlay(mRenderer.getMediaIndex());
    		 mRenderer.uninit();
    		 mRenderer = null;
    	 }catch(Exception ex) {}
     }
     
     @Override
     public void surfaceCreated(SurfaceHolder holder) {
     	super.surfaceCreated(holder);
     }

     static {
    	 System.loadLibrary("mrecplayer");
     }
}
