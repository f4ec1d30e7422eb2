/*
 * Opens or closes the action panel of a tapped member row and keeps at most one panel open. The
 * arrow icon's Integer tag holds the row's state, 0 closed and 1 open. The list's tag holds the
 * last tapped row, which RoomMemView.getCurrentUserInfo later reads.
 */
package com.sy.app.room;

import android.view.View;
import android.widget.AdapterView;

import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.objects.ESAudienceInfo;

final class RoomMemItemClickListener implements AdapterView.OnItemClickListener {
	
	final RoomMemView memView;
	
	RoomMemItemClickListener(RoomMemView memview, RoomMemView memview2, RoomMemLayout roomMemLayout) {
		memView = memview;
	}

	public final void onItemClick(AdapterView adapterview, View view, int i, long l) {
		if(i < 0 || i >= memView.memArray.size())
			return;
		// Taps on the signed-in user's own row are ignored, matching getView hiding that row's
		// arrow.
		if(((ESAudienceInfo)memView.memArray.get(i)).getUserId() == AccountManager.getInstance().getUserInfo().getUserId())
			return;
		RoomMemHolder holder = (RoomMemHolder)view.getTag();
		int arrowTag = ((Integer)holder.arrow_icon.getTag()).intValue();
		holder.mem_action_layout.setVisibility(arrowTag == 0?View.VISIBLE:View.GONE);
		holder.arrow_icon.setImageResource(arrowTag == 0?R.drawable.es_room_mem_arrow_pressed:R.drawable.es_room_mem_arrow_normal);
		holder.arrow_icon.setTag(arrowTag == 0?1:0);
		View lastSelect = (View)memView.listView.getTag();
		// Closes the previously tapped row only when a different row was tapped; tapping the same
		// row twice just toggles it closed.
		if(lastSelect != null && lastSelect != view){
			RoomMemHolder lastHolder=(RoomMemHolder)lastSelect.getTag();
			lastHolder.mem_action_layout.setVisibility(View.GONE);
			lastHolder.arrow_icon.setImageResource(R.drawable.es_room_mem_arrow_normal);
			lastHolder.arrow_icon.setTag(0);
		}
		memView.listView.setTag(view);
	}
}
