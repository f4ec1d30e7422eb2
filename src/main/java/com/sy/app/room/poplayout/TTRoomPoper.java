/*
 * Wraps one PopupWindow anchored to a root view: init builds and configures the window from a
 * TTRoomPoperImplement, show places it at that implementation's coordinates, and hide or destroy
 * take it down, with destroy also releasing the implementation. init must run before show, or show
 * does nothing.
 */
package com.sy.app.room.poplayout;

import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

public final class TTRoomPoper {
	private View rootView;
	private PopupWindow wnd;
	TTRoomPoperImplement roomPoperImp;

	public TTRoomPoper(View view)
	{
		rootView = view;
	}


	final class RoomPoperTouchListener
		implements View.OnTouchListener
	{
		TTRoomPoper roomPoper;

		public final boolean onTouch(View view, MotionEvent motionevent)
		{
			// Returning false leaves every touch to the popup's normal handling.
			return false;
		}

		RoomPoperTouchListener(TTRoomPoper roompoper)
		{
			super();

			roomPoper = roompoper;
		}
	}


	public final void destroy()
	{
		if(wnd != null)
		{
			wnd.dismiss();
			wnd.setContentView(null);
			if(roomPoperImp != null)
				roomPoperImp.hide();
			roomPoperImp = null;
		}
	}

	public PopupWindow getPopupWindow() {
		return wnd;
	}

	public final TTRoomPoperImplement getRoomPoperImp()
	{
		return roomPoperImp;
	}

	public final View getRootView()
	{
		return rootView;
	}

	public final void hide()
	{
		if(isRoomPop())
			wnd.dismiss();
	}

	public final void init(TTRoomPoperImplement roompoperimplement, int animationStyle)
	{
		// Only a showing window is torn down first; a hidden one is simply replaced.
		if(isRoomPop())
			destroy();
		roomPoperImp = roompoperimplement;
		// Height -2 is wrap content; true makes the popup focusable.
		wnd = new PopupWindow(roompoperimplement.getView(), roompoperimplement.getWidth(), -2, true);
		wnd.setTouchInterceptor(new RoomPoperTouchListener(this));
		wnd.setAnimationStyle(animationStyle);
		wnd.setBackgroundDrawable(roompoperimplement.getDrawable());
		wnd.setTouchable(true);
		wnd.setOutsideTouchable(false);
		wnd.setSoftInputMode(16);
		wnd.setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {

			@Override
			public void onDismiss() {
				roomPoperImp.onDismiss();
			}
		});
	}

	public final boolean isRoomPop()
	{
		return wnd != null && wnd.isShowing();
	}

	public final void show()
	{
		// After destroy the implementation is null, so show stays a no-op until init runs again.
		if(rootView != null && roomPoperImp != null && wnd != null)
			wnd.showAtLocation(rootView, 0, roomPoperImp.getLocationX(), roomPoperImp.getLocationY());
	}
}
