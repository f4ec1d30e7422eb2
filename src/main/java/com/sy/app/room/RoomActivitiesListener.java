/*
 * Click listener that hides the soft keyboard when an input method is active and a view has focus,
 * and then finishes RoomActivities.
 */
package com.sy.app.room;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class RoomActivitiesListener
    implements android.view.View.OnClickListener
{
	
	RoomActivities roomActivities;
	
	RoomActivitiesListener(RoomActivities roomactivities)
	{
		roomActivities = roomactivities;
	}

	public final void onClick(View view)
	{
		
		InputMethodManager inputmanager = (InputMethodManager)roomActivities.getSystemService("input_method");
		if (inputmanager.isActive())
		{
			View view1 = roomActivities.getCurrentFocus();
			// No focused view means there is no window token to hide the keyboard from
			if (view1 != null)
			{
				android.os.IBinder ibinder = view1.getWindowToken();
				// Flag 2 is InputMethodManager.HIDE_NOT_ALWAYS, which leaves a keyboard that was
				// opened with SHOW_FORCED on screen.
				inputmanager.hideSoftInputFromWindow(ibinder, 2);
			}
		}
		// Runs in every case, whether or not the keyboard was hidden.
		roomActivities.finish();
	}
}
