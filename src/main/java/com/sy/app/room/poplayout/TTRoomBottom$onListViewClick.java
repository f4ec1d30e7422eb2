/*
 * Handles a pick in the recipient pop-up. It updates the chat_to label and selected index on the
 * owner, then closes the pop-up.
 */
package com.sy.app.room.poplayout;

import android.view.View;
import android.widget.AdapterView;

import com.sy.app.R;
import com.sy.app.objects.ESAudienceInfo;

final class TTRoomBottom$onListViewClick implements
		android.widget.AdapterView.OnItemClickListener {
	TTRoomBottom$ChatToListLayout chatToListLayout;
	final TTRoomBottom owner;

	TTRoomBottom$onListViewClick(TTRoomBottom owner,
			TTRoomBottom$ChatToListLayout layout) {
		this.owner = owner;
		this.chatToListLayout = layout;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {

		String str = "";
		long selectedTagObj = 0;
		// Position 0 is send-to-all: its tag is -1, which setChattoText maps to index 0, and the
		// private box is drawn unchecked.
		if (i == 0) {
			str = this.owner.context.getString(R.string.es_send_to_all);
			selectedTagObj = -1;
			owner.showPrivate(false);
		} else {
			// Other positions are offset by one for the send-to-all row; for example, position 3
			// reads memArray.get(2).
			ESAudienceInfo ai = (ESAudienceInfo) this.owner.memArray
					.get(i - 1);
			str = ai.getNickname();
			selectedTagObj = ai.getUserId();
		}
		this.owner.setChattoText(str, selectedTagObj);
		// This overwrites the index setChattoText derived from the id with the clicked position.
		this.owner.setSelMsgToIndex(i);
		// The pop-up is closed through the room poper after the selection has been stored.
		this.chatToListLayout.chatRoom.getRoomPoper().destroy();

	}
}
