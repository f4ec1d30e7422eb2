/*
 * Contract the popup host reads to build, place and style its window, plus hide and dismiss
 * callbacks.
 */
package com.sy.app.room.poplayout;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface TTRoomPoperImplement {

	public Drawable getDrawable();
	public int getLocationX();
	public int getLocationY();
	public int getStyle();
	public View getView();
	public int getWidth();
	public void hide();
	public void onDismiss();
}
