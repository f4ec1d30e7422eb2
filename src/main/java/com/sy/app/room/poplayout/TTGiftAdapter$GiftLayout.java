/*
 * Lazily inflates the same chat-to list layout that the recipient popup uses. It applies a
 * positive width to the list and attaches a GiftListView. destroy clears the adapter and the
 * cached view, so the next getView builds everything again.
 */
package com.sy.app.room.poplayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sy.app.R;

public class TTGiftAdapter$GiftLayout {
		private View view;
		private ListView listView;
		
		private int width;
		
		TTGiftAdapter    outer;
		
		private TTGiftAdapter$GiftLayout$GiftListView chatListView;
		Context context;

		public TTGiftAdapter$GiftLayout(TTGiftAdapter giftAdapter,Context context) {
			outer = giftAdapter;
			this.context = context;
		}

		public void destroy() {
			if(listView!=null){
				listView.setAdapter(null);
			}
			listView = null;
			// Clearing view makes the next getView inflate a new layout instead of returning a
			// detached one.
			view = null;
		}

		public String getItemName(int position) {
			return null;
		}
		public View getView() {
			if (view == null) {
				view = LayoutInflater.from(context).inflate(R.layout.tt_room_pop_chat_to, null);
				listView = (ListView)view.findViewById(R.id.chat_list);
				// Width must be set before the first getView; a width of zero or less keeps the
				// XML width.
				if (width > 0) {
					LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)listView.getLayoutParams();
					layoutParams.width = width;
					listView.setLayoutParams(layoutParams);
				}
				chatListView = new TTGiftAdapter$GiftLayout$GiftListView(this, this);
				listView.setAdapter(chatListView);
			}
			return view;
		}
	}
