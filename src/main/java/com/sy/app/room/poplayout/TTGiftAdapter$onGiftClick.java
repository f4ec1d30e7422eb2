/*
 * Click handler for a gift cell. It reads the holder from the view's tag and looks up the gift by
 * its displayed name. When the gift id is positive, it moves the selection mask from the
 * previously selected holder to this one and records the gift on the scroller.
 */
package com.sy.app.room.poplayout;

import android.view.View;

import com.sy.app.R;
import com.sy.app.objects.ESGiftInfo;

class TTGiftAdapter$onGiftClick implements View.OnClickListener{
	
	final TTGiftAdapter outer;
	
	TTGiftAdapter$onGiftClick(TTGiftAdapter giftAdapter) {
		outer = giftAdapter;
	}

	@Override
	public void onClick(View v) {
			
		// Any failure, such as a tag that is not a GiftHolder, is swallowed and leaves the
		// selection unchanged.
		try {
			TTGiftAdapter$GiftHolder holder = (TTGiftAdapter$GiftHolder) v.getTag();
			final ESGiftInfo giftInfo = outer.giftScroller.getGiftIdByName((String) holder.giftName.getText());
			int giftId = -1;
			if (giftInfo!=null) {
				giftId = giftInfo.getGiftId();
			}
			if (giftId > 0) 
			{
				if (outer.mSelGiftHolder != null) 
				{
					outer.mSelGiftHolder.giftThumbM.setImageResource(R.drawable.tt_unchoose_bg);
				}
				outer.giftScroller.setSelctGifInfo(giftInfo);
				outer.giftScroller.setGiftSelected(giftId);
				holder.giftThumbM.setImageResource(R.drawable.tt_choose_bg);
				outer.giftScroller.setTag(holder);
			}
			// This runs even when the lookup fails (id of 0 or less), so the holder becomes
			// selected without its mask changing.
			outer.mSelGiftHolder = holder;
			outer.giftScroller.setSelGiftHolder(outer.mSelGiftHolder);
		}catch (Exception e) {
		}
	
	}
}
