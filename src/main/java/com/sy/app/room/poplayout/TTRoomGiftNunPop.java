/*
 * Shows a popup where the user types a custom gift count. Each call to getView clears the field
 * and asks for the soft keyboard after a delay. Confirming passes a non-zero count to the room's
 * gift layout, hides the popper and closes the keyboard, and a zero or unreadable entry shows a
 * warning instead. On dismiss the room closes the keyboard and shows the gift view again.
 */
package com.sy.app.room.poplayout;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.sy.app.R;
import com.sy.app.common.RoomActionListener;
import com.sy.app.common.ScreenMetrics;
import com.sy.app.utils.CommonUtils;

import java.util.Timer;
import java.util.TimerTask;

public class TTRoomGiftNunPop implements View.OnClickListener,TTRoomPoperImplement
{
	public Context context;
	public TTRoomPoper roomPoper;
	public View mGiftNumEditPopView;
	public ImageView Image;
	private RoomActionListener mRoomImplement;
	
	public void destroy()
	{
	}
	
	public TTRoomGiftNunPop(Context context,TTRoomPoper poper,RoomActionListener impl)
	{
		this.context = context;
		roomPoper = poper;
		mRoomImplement = impl;
	}
	
	@Override
	public Drawable getDrawable()
	{
		return context.getResources().getDrawable(R.color.es_background_white);
	}
	
	@Override
	public int getStyle()
	{
		return 0;
	}
	
	@Override
	public View getView()
	{
		// The view is inflated and the button listener attached only once; later calls reuse the
		// view.
		if(mGiftNumEditPopView == null)
		{
			mGiftNumEditPopView = LayoutInflater.from(context).inflate(R.layout.tt_gift_other_num_pop, null);
			mGiftNumEditPopView.findViewById(R.id.next_btn).setOnClickListener(this);
			EditText edit = (EditText) mGiftNumEditPopView.findViewById(R.id.tt_gift_other_num_edit);
			edit.setFocusable(true);
			
			
		}
		((EditText) mGiftNumEditPopView.findViewById(R.id.tt_gift_other_num_edit)).setText("");
		
		// Runs on every showing, after the field has been cleared.
		openKeyboard();
		
		return mGiftNumEditPopView;
	}
	
	@Override
	public int getWidth()
	{
		return ViewGroup.LayoutParams.FILL_PARENT;
	}
	
	@Override
	public int getLocationX()
	{
		return 0;
	}
	
	@Override
	public int getLocationY()
	{
		// For example, density 3 on a 1920 px screen gives 1920 - 150 = 1770, so the popup sits 50
		// dp above the bottom edge.
		return ScreenMetrics.screenHeight - (int)(50 * ScreenMetrics.density);
	}
	
	@Override
	public void onDismiss()
	{
		// Keyboard is closed first, then the room shows the gift view again.
		mRoomImplement.closeKeyboard();
		mRoomImplement.OnShowGiftView();
	}
	
	@Override
	public void hide()
	{
		
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.next_btn:
			onOkClick();
			break;
		default:
			break;
		}
	}
	
	private int getGiftNum()
	{
		// Empty text, or text that is not an int (letters, overflow), leaves num at 0.
		int num = 0;
		try
		{
			EditText edit = (EditText) mGiftNumEditPopView.findViewById(R.id.tt_gift_other_num_edit);
			if(edit.getText().toString() != null && edit.getText().toString().length() != 0) num = Integer.valueOf(edit.getText().toString());
		}
		catch (Exception e)
		{
			
		}
		return num;
	}
	
	private void onOkClick()
	{
		
		int num = 0;
		num = getGiftNum();
		// 0 covers both a typed zero and an unreadable entry, so both get the warning.
		if(num == 0)
		{
			CommonUtils.showToast(context, context.getString(R.string.tt_other_gift_warning));
		}
		else
		{
			// The count is handed to the gift layout before the popper hides.
			mRoomImplement.getGiftLayout().setSendGiftsNum(num);
			roomPoper.hide();
			closenKeyboard();
		}
	}
	
	private void openKeyboard()
	{
		
		// One-shot timer: the task runs once after 500 ms, then cancels the timer so its thread
		// ends.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {  
		    @Override  
		    public void run()
		    {  
		    	EditText text = (EditText) mGiftNumEditPopView.findViewById(R.id.tt_gift_other_num_edit);
		    	CommonUtils.ShowSoftInput(context, text);
		    	timer.cancel();
		    }  
		}, 500);
	}
	
	private void closenKeyboard()
	{
		// Same one-shot 500 ms timer as openKeyboard, but it hides the soft input.
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {  
		    @Override  
		    public void run()
		    {  
		    	EditText text = (EditText) mGiftNumEditPopView.findViewById(R.id.tt_gift_other_num_edit);
		    	CommonUtils.hideSoftInput(context, text);
		    	timer.cancel();
		    }  
		}, 500);
	}


	
}
