/*
 * Holds a TTRoomPoper and destroys it when its onDismiss is called.
 */
package com.sy.app.room.poplayout;

final class TTRoomPoperDismissListener
{

	public final void onDismiss()
	{
		roomPoper.destroy();
	}

	TTRoomPoperDismissListener(TTRoomPoper roompoper)
	{
		super();
		roomPoper = roompoper;
	}

	TTRoomPoper roomPoper;
}
