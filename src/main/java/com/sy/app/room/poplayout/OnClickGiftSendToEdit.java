/*
 * Opens the recipient picker: it lists each room member's nickname in a GiftSendtoEditPopLayout,
 * sizes and places it from screen metrics, and shows it through the popup's roomPoper; with no
 * members it shows a toast instead.
 */
package com.sy.app.room.poplayout;

import android.view.View;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.common.ScreenMetrics;
import com.sy.app.objects.TTUserInfo;
import com.sy.app.utils.CommonUtils;

final class OnClickGiftSendToEdit implements View.OnClickListener {

	TTRoomGiftPop giftPop;
	
	final TTRoomGiftPop pop;
	
	OnClickGiftSendToEdit(TTRoomGiftPop pop, TTRoomGiftPop giftPop, TextView textView) {
		this.pop = pop;
		this.giftPop = giftPop;

	}

	@Override
	public final void onClick(View v) {
		int count = pop.chatRoom.getRoomBottom().getMemArray().size();
		if (count > 0) {
			String[] names = new String[count];
			
			for (int i = 0; i < count; i++) {
				TTUserInfo info = (TTUserInfo) pop.chatRoom.getRoomBottom().getMemArray().get(i);
				names[i] = info.getNickname();

			}
			GiftSendtoEditPopLayout layout = new GiftSendtoEditPopLayout(giftPop,
					names);
			// Each name takes 25 dp, plus 49 dp more above the bottom; e.g. 4 names at density 2
			// on a 1280 px screen give y = 1280 - 200 - 98 = 982.
			layout.setYLocation((int) (ScreenMetrics.screenHeight
					- (names.length * 25) * ScreenMetrics.density - 49
					* ScreenMetrics.density));
			layout.setXLocation((int) (ScreenMetrics.screenWidth - 229
					* ScreenMetrics.density));
			layout.setWidth((int) (ScreenMetrics.screenWidth - 222
					* ScreenMetrics.density));
			giftPop.getRoomPoper().init(layout,
					R.style.ESRoomPopupLoginAnimation);
			giftPop.getRoomPoper().show();
		} else {
			CommonUtils.showToast(pop.context,pop.context.getString(R.string.es_room_no_member));
		}
	}

}
