/*
 * Handles clicks on the gift category tabs built by TTRoomGiftPop.initTabView; a tab's plain tag
 * is its index, and the index equal to the category count is the lucky-gift store tab. Other
 * clicks scroll the strip, move the selected styling and marker tag to the clicked tab, and load
 * the gift scroller with that category's gifts or with the lucky-gift list.
 */
package com.sy.app.room.poplayout;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.room.gift.GiftCategory;
import com.sy.app.room.gift.GiftManager;

final class GiftCategoryTabClick implements View.OnClickListener {

	TTRoomGiftPop giftPop;
	
	final TTRoomGiftPop pop;
	
	
	GiftCategoryTabClick(TTRoomGiftPop pop, TTRoomGiftPop giftPop, HorizontalScrollView scrollView, LinearLayout linearLayout) {
		this.pop = pop;
		this.giftPop = giftPop;
	}

	@Override
	public final void onClick(View view) {
		int idex = (Integer) view.getTag();
		if (view.getTag() == null) {
			return;
		}

		// the last tab is the lucky-gift store, which requires login
		if ((idex == GiftManager.getGiftManager()
				.getGiftCategroyArray().size())
				&& !AccountManager.getInstance().isLogin()) {
			pop.chatRoom.hideGiftPopView();
			pop.chatRoom.showHideLoginDialog(true);
		} else {
			int whichTab = (Integer) view.getTag();
			int[] lCoords = new int[2];
			view.getLocationOnScreen(lCoords);
			// Example: with width 154 and the tab's left edge at screen x 500, the strip scrolls
			// by 346.
			int offSet = lCoords[0] - giftPop.width;
			HorizontalScrollView sc = (HorizontalScrollView) giftPop.getScrollTabView();
			sc.smoothScrollBy(offSet, 0);

			final TextView itemView = (TextView) giftPop.getTabItemByTag(whichTab);
			itemView.setBackgroundResource(R.drawable.tt_gift_line);
			itemView.setTextColor(giftPop.tabTextSelectedColor);

			// The old tab is found by its marker tag 1 before the tags are swapped below; swapping
			// first could return the clicked tab when it sits earlier in the strip.
			final TextView lastSelectItemview = (TextView) giftPop.getTabSelectedItem();
			lastSelectItemview.setBackgroundResource(0);
			lastSelectItemview.setTextColor(giftPop.tabTextColor);

			lastSelectItemview.setTag(R.string.es_room_gift_tab_tag, 0);
			itemView.setTag(R.string.es_room_gift_tab_tag, 1);

			if (whichTab < GiftManager.getGiftManager().getGiftCategroyArray()
					.size()) {
				if (pop.storeRelayout!=null) {
					pop.storeRelayout.setVisibility(View.GONE);	
				}				
				// bStoreGift also steers OnClickGiftSend and TTRoomGiftPop.getView.
				pop.bStoreGift = false;			
				GiftCategory category = (GiftCategory) GiftManager.getGiftManager()
						.getGiftCategroyArray().get(whichTab);	
				pop.giftScroller.initView(category.getGiftArray(), pop.bStoreGift);
			} else {
				pop.bStoreGift = true;
				if (pop.mLuckyGetGiftArray.size() == 0 && pop.storeRelayout!=null) {
					pop.storeRelayout.setVisibility(View.VISIBLE);
				}
				pop.giftScroller.initView(pop.mLuckyGetGiftArray, pop.bStoreGift);
			}
		}
	}
}
