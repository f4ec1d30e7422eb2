/*
 * Adapter for one page of the gift grid. The cell count comes from the scroller for the given
 * page, and each cell's gift comes from getGift(page, position). Selection is shared through the
 * scroller: a click records the gift and holder there, and notifyDataSetChanged rebinds every
 * cell. Each cell then shows the chosen mask only when its gift id matches the scroller's selected
 * gift. In store mode a cell shows the owned count instead of a price and hides the gold icon.
 */
package com.sy.app.room.poplayout;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.objects.ESGiftInfo;
import com.sy.app.utils.CommonUtils;

public class TTGiftAdapter  extends BaseAdapter {
	private int giftCount = 0;
	private int indexPage = 0;
	/**
	 * The holder of the cell currently showing the selected gift, which onGiftClick reads to clear
	 * the old mask.
	 */
	TTGiftAdapter$GiftHolder mSelGiftHolder;
	private TTGiftAdapter$GiftLayout giftLayout;
	private boolean mBStoreGift;

	TTGiftAdapter(TTGiftScroller scroller,int pagesInex, boolean bStoreGift)  {
		giftScroller = scroller;
		mBStoreGift = bStoreGift;
		giftLayout = new TTGiftAdapter$GiftLayout(this, giftScroller.getChatroom());
		indexPage = pagesInex;
		// The count is fixed at construction, so this page does not grow or shrink afterwards.
		giftCount = giftScroller.getGiftCountInPage(pagesInex);
	}
	
	public int getCount() {
		return giftCount;
	}

	public Object getItem(int position) {
		return null;
	}

	public long getItemId(int position) {
		// Returns the position as the id, which is stable only within one page.
		return position;
	}
	TTGiftScroller    giftScroller;
	
	void destroy() {
		giftLayout.destroy();
	}
	public View getView(final int position, View convertView, ViewGroup parent) {
		TTGiftAdapter$GiftHolder holder;
		if (convertView == null) {
			holder = new TTGiftAdapter$GiftHolder(this);
			convertView = LayoutInflater.from(giftScroller.getChatroom()).inflate(R.layout.tt_room_pop_gift_item, null);
			holder.giftThumb = (ImageView) convertView.findViewById(R.id.gift_thumb);
			holder.giftThumbM = (ImageView) convertView.findViewById(R.id.gift_thumb_mask);
			holder.giftName = (TextView) convertView.findViewById(R.id.gift_name);
			holder.giftPrice = (TextView) convertView.findViewById(R.id.gift_price);
			holder.goldImage = (ImageView) convertView.findViewById(R.id.tt_gift_gold);
			// The holder goes in the plain tag; the gift goes under a keyed tag below, so the two
			// do not overwrite each other.
			convertView.setTag(holder);
		}else {
			holder = (TTGiftAdapter$GiftHolder)convertView.getTag();
		}
		ESGiftInfo giftInfo = giftScroller.getGift(indexPage, position);
		convertView.setTag(R.string.es_room_gift_pop_tag, giftInfo);
		holder.giftName.setText(giftInfo.getGiftName());
		if (mBStoreGift) {
			holder.goldImage.setVisibility(View.GONE);
			// Store text is the prefix string followed by the count; a count of 3 gives the prefix
			// followed by "3".
			holder.giftPrice.setText(giftScroller.getChatroom().getString(R.string.es_send_gift_num)+String.valueOf(giftInfo.getGiftCount()));
		}else {
			holder.goldImage.setVisibility(View.VISIBLE);
			holder.giftPrice.setText(String.valueOf(giftInfo.getSendPrice()));
		}
		// A new listener is attached on every bind, so it always sees this adapter's current
		// scroller.
		convertView.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) 
			{

				TTGiftAdapter$GiftHolder holder = (TTGiftAdapter$GiftHolder) v.getTag();

				// The gift is found by the text shown on the cell, not by position.
				final ESGiftInfo giftInfo = giftScroller.getGiftIdByName((String) holder.giftName.getText());
				int giftId = -1;
				if (giftInfo!=null) {
					giftId = giftInfo.getGiftId();
				}
				if (giftId > 0) 
				{
					giftScroller.setSelctGifInfo(giftInfo);
					giftScroller.setGiftSelected(giftId);
					giftScroller.setTag(holder);
				}
				// The holder is recorded even when no valid gift was found.
				mSelGiftHolder = holder;
				giftScroller.setSelGiftHolder(mSelGiftHolder);
				// Rebinding every cell lets the id check below move the chosen mask to the new
				// selection and reset all the others.
				notifyDataSetChanged();
			}
		});
		// The else branch resets the mask on every other bind, so a recycled view never keeps a
		// stale chosen mask.
		if (giftScroller != null 
				&& giftScroller.getSelctGifInfo() != null 
				&& giftScroller.getSelctGifInfo().getGiftId() == giftInfo.getGiftId()) {
			holder.giftThumbM.setImageResource(R.drawable.tt_choose_bg);
			// The selected holder is registered again on each bind, because recycling can give the
			// selected gift a different holder.
			mSelGiftHolder = holder;
			giftScroller.setSelGiftHolder(mSelGiftHolder);
			giftScroller.setTag(holder);
		}else {
			holder.giftThumbM.setImageResource(R.drawable.tt_unchoose_bg);
		}
		// Use the cached icon file when present, otherwise load it asynchronously
		if(giftInfo.getAndroidIcon() != null && ImageLoader.getInstance().getDiskCache().get(giftInfo.getAndroidIcon()) != null && CommonUtils.FileIsExists(ImageLoader.getInstance().getDiskCache().get(giftInfo.getAndroidIcon()).getPath())){
			// All three checks must pass: the icon key is not null, the disk cache has an entry,
			// and that file still exists. Then the bitmap is decoded directly from the file.
			holder.giftThumb.setImageBitmap(CommonUtils.getBitmap(ImageLoader.getInstance().getDiskCache().get(giftInfo.getAndroidIcon()).getPath()));
		}else {
			// Otherwise ImageLoader loads and displays the icon using the account's shared image
			// options.
			ImageLoader.getInstance().displayImage(giftInfo.getAndroidIcon(), holder.giftThumb, AccountManager.getInstance().getImageOptions());
		}
		return convertView ;
	}
}
