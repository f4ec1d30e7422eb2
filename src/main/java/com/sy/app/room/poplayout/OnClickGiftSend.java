/*
 * Handles the send button. It requires login and a selected gift, resolves the recipient by
 * matching the send-to text against room member nicknames, then takes one of two paths: a
 * lucky-store gift spends from the gift's own stock, while a regular gift is checked against the
 * user's money. A send goes through chatRoom.sendGiftMsg and plays the animation from the selected
 * gift's thumbnail.
 */
package com.sy.app.room.poplayout;

import android.view.View;
import android.widget.Toast;

import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.objects.ESAudienceInfo;
import com.sy.app.utils.CommonUtils;

class OnClickGiftSend implements View.OnClickListener {

	TTRoomGiftPop giftPop;
	final TTRoomGiftPop pop;
	
	OnClickGiftSend(TTRoomGiftPop pop, TTRoomGiftPop giftPop) {
		this.pop = pop;
		this.giftPop = giftPop;
	}

	@Override
	public final void onClick(View view) {
		try {
			if (!AccountManager.getInstance().isLogin()) {
				pop.chatRoom.hideGiftPopView();
				pop.chatRoom.showHideLoginDialog(true);
				return;
			}
			if (pop.giftScroller != null && pop.giftScroller.gettGiftSelected() > 0) {
				// Stays -1 when no member's nickname equals the send-to text.
				long sendTo = -1;
				final String destName =  pop.getSendtoEdit();
				int count = pop.chatRoom.getRoomBottom().getMemArray().size();
				if( count != 0 ) {
					for ( int idx = 0; idx < count; ++idx) {
						ESAudienceInfo info = (ESAudienceInfo) pop.chatRoom.getRoomBottom().getMemArray().get(idx);
						final String nickName = info.getNickname();

						if( nickName.contentEquals(destName) ) {
							sendTo = info.getUserId();
							break;
						}
					}
				} else {
					// With no members in the room the send is refused, whatever the send-to text
					// says.
					CommonUtils.showToast(pop.context,pop.context.getString(R.string.es_send_to_nowho));
					return ;
				}
				if (pop.giftScroller.getSelctGifInfo() != null && pop.bStoreGift) {
					// Example: a stock of 3 with a requested count of 5 is refused; a count of 2
					// leaves 1, which the holder label then shows.
					if (pop.giftScroller.getSelctGifInfo().getGiftCount() < pop.getGiftCount()) {
						CommonUtils.showToast(pop.context, pop.context.getString(R.string.tt_store_luck_gift_enought));
						return ;
					} 
					
					// The stock is lowered before sending, so the label and any later click see
					// the new count.
					pop.giftScroller.getSelctGifInfo().setGiftCount(pop.giftScroller.getSelctGifInfo().getGiftCount()-pop.getGiftCount());
					TTGiftAdapter$GiftHolder holder = pop.giftScroller.getSelectHoder();
					if (holder != null) {
						if (pop.giftScroller.getSelctGifInfo().getGiftCount() > 0) {
							holder.giftPrice.setText(pop.context.getString(R.string.es_send_gift_num) + String.valueOf(pop.giftScroller.getSelctGifInfo().getGiftCount()));
						} else {
							holder.giftPrice.setText(pop.context.getString(R.string.es_send_gift_num) + "0");
						}
					}
					pop.chatRoom.sendGiftMsg(
						sendTo,
						pop.giftScroller.gettGiftSelected(),
						pop.getGiftCount(),
						pop.giftScroller.getSelctGifInfo().getBelong());
					TTGiftAdapter$GiftHolder nHolder = pop.giftScroller.getSelectHoder();
					if (nHolder !=null) {
						int[] location = new int[2];
						nHolder.giftThumb.getLocationOnScreen(location);
						int x = location[0];
						int y = location[1];
						pop.showGiftAniam(x, y,
								pop.giftScroller.getSelctGifInfo(),
								pop.getGiftCount());
					}
					// Store gifts return here and skip the money check below.
					return;
				} else {
					if (pop.giftScroller.getSelctGifInfo() == null) {
						Toast.makeText(pop.context,pop.context.getString(R.string.es_select_a_gift), Toast.LENGTH_SHORT).show();
						return ;
					}
					// Gifts with catalog id 47 need a nonzero getGuard(); otherwise the buy-guard
					// dialog opens and nothing is sent.
					if (pop.giftScroller.getSelctGifInfo().getCatalogId() == 47) {
						if (pop.chatRoom.getGuard() == 0) {
							pop.chatRoom.showBuyGuardDlg(pop.context.getString(R.string.tt_not_guard_warning));
							return ;
						}
					}
				}
				// Total cost is price times count: a price of 10 times 5 gives 50, and against a
				// balance of 30 that opens recharge instead of sending.
				if(pop.giftScroller.getSelctGifInfo().getSendPrice() * pop.getGiftCount() > AccountManager.getInstance().getUserInfo().getMoney()){
					pop.chatRoom.recharge();
				}else{
					pop.chatRoom.sendGiftMsg(
							sendTo,
							pop.giftScroller.gettGiftSelected(),
							pop.getGiftCount(),
							pop.giftScroller.getSelctGifInfo().getBelong());
					
					TTGiftAdapter$GiftHolder nHolder = pop.giftScroller.getSelectHoder();
					if (nHolder !=null) {
						int[] location = new int[2];
						nHolder.giftThumb.getLocationOnScreen(location);
						int x = location[0];
						int y = location[1];
						pop.showGiftAniam(x, y,
								pop.giftScroller.getSelctGifInfo(),
								pop.getGiftCount());
					}
				}
			} else {
				// Reached when giftScroller is null or gettGiftSelected() is not above 0.
				Toast.makeText(pop.context,pop.context.getString(R.string.es_select_a_gift), Toast.LENGTH_SHORT).show();					
			}
		} catch (Exception e) {
		}
	}

}
