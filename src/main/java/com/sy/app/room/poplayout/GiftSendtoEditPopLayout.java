/*
 * Provides the content of a popup that lists possible gift recipients. getView inflates the layout
 * once and applies any positive width to the list. It then attaches an adapter and a click
 * listener, both pointing back at this instance so they share roomGiftPoper and nameList. setWidth
 * and the location setters must be called before the popup reads them; width takes effect only on
 * the first getView.
 */
package com.sy.app.room.poplayout;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sy.app.R;

class GiftSendtoEditPopLayout implements TTRoomPoperImplement {

	private GiftSendtoEditPopLayout$GiftSendToEditAdapter giftSendToEditAdapter;

	/**
	 * Both coordinates stay -1 until setXLocation or setYLocation is called.
	 */
	private int xLocation = -1;
	private int yLocation = -1;
	
	private View view;
	private ListView listView;
	
	private int width;
	
	TTRoomGiftPop    roomGiftPoper;
	
	private String[] nameList;

	GiftSendtoEditPopLayout(
			TTRoomGiftPop roomGiftPoper,String[]nameList) {
		this.roomGiftPoper = roomGiftPoper;
		this.nameList = nameList;
	}

	/**
	 * Detaches the adapter first so the list stops asking for rows, then drops references. After
	 * this, nameList is null, so rows must not be rendered again.
	 */
	public void destroy() {
		if(listView!=null){
			listView.setAdapter(null);
		}
		listView = null;
		nameList = null;
		giftSendToEditAdapter = null;
	}

	@Override
	public Drawable getDrawable() {
		return roomGiftPoper.getContext().getResources().getDrawable(R.drawable.es_room_color_font_bg);
	}

	public final String getItemName(int index) {
		return nameList[index];
	}

	@Override
	public int getLocationX() {
		return xLocation;
	}

	@Override
	public int getLocationY() {
		return yLocation;
	}

	@Override
	public int getStyle() {
		return R.style.ESRoomPopupColorAnimation;
	}

	@Override
	public final View getView() {
		if (view == null) {
			view = LayoutInflater.from(roomGiftPoper.getContext()).inflate(R.layout.tt_room_pop_chat_to, null);
			listView = (ListView)view.findViewById(R.id.chat_list);
			// A width of zero or less leaves the list at the width set in the XML layout.
			if (width > 0) {
				LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)listView.getLayoutParams();
				layoutParams.width = width;
				listView.setLayoutParams(layoutParams);
			}
			giftSendToEditAdapter = new GiftSendtoEditPopLayout$GiftSendToEditAdapter(this, this);
			listView.setAdapter(giftSendToEditAdapter);
			listView.setOnItemClickListener(new GiftSendtoEditPopLayout$onListViewClick(this, this));
		}
		return view;
	}

	@Override
	public int getWidth() {
		// Always reports WRAP_CONTENT, whatever the width field holds.
		return LinearLayout.LayoutParams.WRAP_CONTENT;
	}

	@Override
	public void hide() {
	}

	@Override
	public void onDismiss() {
	}

	public final void setWidth(int width) {
		this.width = width;
	}
	
	public void setXLocation(int initX) {
		xLocation = initX;
	}

	public void setYLocation(int initY) {
		yLocation = initY;
	}
}
