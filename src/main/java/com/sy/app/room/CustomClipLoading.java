/*
 * Shows a progress image that fills over time and drives a repeating free-gift refill cycle.
 * start() resets progress and spawns a worker that, while running is true, posts a message to the
 * handler every 3 seconds and adds 100 to progress. The handler copies the progress into the
 * drawable's level on its own thread. When progress is full, the worker asks ChatRoom to refresh
 * the free-gift count and ends once that count reaches its maximum; otherwise it restarts from
 * zero. setRunning(true) must come before start(), or the loop exits at once.
 */
package com.sy.app.room;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.sy.app.R;

@SuppressLint("HandlerLeak")
public class CustomClipLoading extends FrameLayout {

	/**
	 * ClipDrawable levels run from 0 to 10000, and a full level shows the whole image.
	 */
	private static final int MAX_PROGRESS = 10000;
	ClipDrawable mClipDrawable;
	volatile boolean running;
	/**
	 * Starts full, so the image is fully shown until start() resets it.
	 */
	volatile int mProgress = MAX_PROGRESS;
	private Thread progressThread;
	
	/**
	 * Created without a looper argument, so it runs on the thread that builds the view; the worker
	 * changes the drawable only through these messages.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0x123) {
				if (mProgress > MAX_PROGRESS) {
					mClipDrawable.setLevel(MAX_PROGRESS);
				}else{
					mClipDrawable.setLevel(mProgress);
				}
				
			}
		}
	};

	public CustomClipLoading(Context context) {
		this(context, null);
	}
	public CustomClipLoading(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	public CustomClipLoading(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	private void init(Context context) {
		LayoutInflater layoutInflater = LayoutInflater.from(context);
		View view = layoutInflater.inflate(R.layout.custom_loading, null);
		addView(view);
		ImageView imageView = (ImageView) findViewById(R.id.iv_progress);
		Drawable drawable = imageView.getDrawable();
		// The cast requires the iv_progress drawable in custom_loading to be a ClipDrawable; any
		// other type throws ClassCastException.
		mClipDrawable = (ClipDrawable) drawable;
		mClipDrawable.setLevel(mProgress);
	}

	public void setRunning(boolean isRunng) {
		running = isRunng;
	}

	public void start() {
		// A start() while a thread is still held is ignored; stop() clears the reference so a
		// later start() builds a fresh thread.
		if (progressThread == null) {
			mProgress = 0;
			if (progressThread == null) {
				progressThread = new Thread(new Runnable() {

					@Override
					public void run() {
						while (running) {
							handler.sendEmptyMessage(0x123);
							if (mProgress >= MAX_PROGRESS) {//进度满时刷新免费礼物数，已达上限则结束线程，否则从头计数
								if(ChatRoom.getInstance()==null){
									return;
								}
								ChatRoom.getInstance().reFreshFreeGiftNum();
								if(ChatRoom.getInstance().getFreeGiftNum()>=ChatRoom.getInstance().getFreeGiftNumMax()){
									return;
								}
								mProgress=0;
							}
							// From 0 it takes 100 steps of 100 to reach 10000, so one full cycle
							// is 100 × 3 s = 300 s.
							mProgress = mProgress + 100;
							try {
								Thread.sleep(3000);
							} catch (InterruptedException e) {
								// The interrupt sent by stop() lands here during the sleep and
								// ends the worker.
								return;
							}
						}
					}
				});
			}
			progressThread.start();
		}
	}

	/**
	 * This only interrupts the thread and drops the reference. The loop ends when the
	 * interrupt reaches its sleep.
	 */
	public void stop() {
		if (progressThread != null) {
			progressThread.interrupt();
			progressThread = null;
		}
	}

}
