/*
 * Handles a tap on a recipient row. It sets the member at the tapped position as the gift target,
 * by nickname and user id, and then closes the popup.
 */
package com.sy.app.room.poplayout;

import android.view.View;
import android.widget.AdapterView;

import com.sy.app.objects.ESAudienceInfo;

class GiftSendtoEditPopLayout$onListViewClick implements AdapterView.OnItemClickListener{
	final GiftSendtoEditPopLayout outer;
	GiftSendtoEditPopLayout giftSendtoEditPopLayout;

	GiftSendtoEditPopLayout$onListViewClick(GiftSendtoEditPopLayout outer,GiftSendtoEditPopLayout giftSendtoEditPopLayout) {
		this.outer = outer;
		this.giftSendtoEditPopLayout = giftSendtoEditPopLayout;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		// The position indexes the member array directly, so the member order must match the order
		// of the displayed names.
		ESAudienceInfo userInfo = (ESAudienceInfo) outer.roomGiftPoper.getMemArray().get(position);
		giftSendtoEditPopLayout.roomGiftPoper.setSendTo(userInfo.getNickname(),userInfo.getUserId());
		outer.roomGiftPoper.getRoomPoper().destroy();
	}
};
