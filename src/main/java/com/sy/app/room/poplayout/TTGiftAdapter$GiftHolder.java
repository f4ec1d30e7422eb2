/*
 * View holder that caches one gift cell's thumbnail, selection mask, name, price and gold icon.
 */
package com.sy.app.room.poplayout;

import android.widget.ImageView;
import android.widget.TextView;

class TTGiftAdapter$GiftHolder {
		ImageView giftThumb;
		ImageView giftThumbM;
		TextView giftName;
		TextView giftPrice;
		ImageView goldImage;
		final TTGiftAdapter outer;
		
		TTGiftAdapter$GiftHolder(TTGiftAdapter giftAdapter) {
			outer = giftAdapter;
		}
	}
