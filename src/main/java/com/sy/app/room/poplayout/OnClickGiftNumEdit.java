/*
 * Opens the gift-count editor: each click builds a new TTGiftNumEditPopLayout bound to the popup
 * and the room listener, then loads it into the shared roomPoper and shows it.
 */
package com.sy.app.room.poplayout;

import android.view.View;
import android.widget.TextView;

import com.sy.app.R;

class OnClickGiftNumEdit implements View.OnClickListener {

	final TTRoomGiftPop pop;
	
	TTRoomGiftPop giftPop;
	
	OnClickGiftNumEdit(TTRoomGiftPop pop, TTRoomGiftPop giftPop, TextView textView) {
		this.pop = pop;
		this.giftPop = giftPop;

	}

	@Override
	public void onClick(View view) {
		TTGiftNumEditPopLayout tPopLayout = new TTGiftNumEditPopLayout(giftPop, giftPop.getContext());
		tPopLayout.setRoomImplement(pop.chatRoom);
		pop.roomPoper.init(tPopLayout, R.style.ESListPopAnimation);
		pop.roomPoper.show();
	}
}
