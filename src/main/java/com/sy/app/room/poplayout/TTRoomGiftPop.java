/*
 * Builds, caches and serves the chat-room gift popup, implementing TTRoomPoperImplement. getView
 * inflates the layout once, embeds a public chat view, builds the category tab strip and attaches
 * this package's listener classes, which read and change this object's package-private state:
 * chatRoom, giftScroller, bStoreGift, mLuckyGetGiftArray, storeRelayout and roomPoper. The send-to
 * text, the gift-count text and the marker tags on the tab views hold the selection between
 * clicks. destroy releases the scroller, the keyboard timer and roomPoper.
 */
package com.sy.app.room.poplayout;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.common.RoomActionListener;
import com.sy.app.common.ScreenMetrics;
import com.sy.app.objects.ESAudienceInfo;
import com.sy.app.objects.ESGiftInfo;
import com.sy.app.room.ESSendGiftAninPlay;
import com.sy.app.room.gift.GiftCategory;
import com.sy.app.room.gift.GiftManager;
import com.sy.app.room.view.RoomPublicChatView;
import com.sy.app.utils.CommonUtils;

import java.util.ArrayList;
import java.util.Timer;

public final class TTRoomGiftPop implements TTRoomPoperImplement {

	Context context;
	TTRoomPoper roomPoper;
	View giftView;
	private RoomPublicChatView chatPublicView;

	/**
	 * Looked up in getView and null until then, so tab clicks and sends need getView to have run.
	 */
	TTGiftScroller giftScroller;

	/**
	 * Colors for the selected tab and for the others; GiftCategoryTabClick swaps between them.
	 */
	final int tabTextSelectedColor = Color.parseColor("#e050e5");
	final int tabTextColor = Color.parseColor("#58595b");

	/**
	 * One seventh of the screen width in pixels, e.g. 1080 / 7 = 154; used as each tab's width and
	 * as the scroll offset.
	 */
	int width = 0;
	/**
	 * Attached to fill_mon_layout only when getView first builds the view, so a value set later
	 * does not reach the view.
	 */
	private View.OnClickListener clickListener;
	
	private ESSendGiftAninPlay mGiftAnimPlay;

	/**
	 * Created on first use by closeKeyboard and cancelled in destroy.
	 */
	private Timer keyboardTimer;

	/**
	 * Room callbacks used by each listener here; set in the constructor and never cleared by this
	 * class.
	 */
	RoomActionListener chatRoom;

	public TTRoomGiftPop(Context context, View parentView,
			RoomActionListener chatRoom) {
		this.context = context;
		roomPoper = new TTRoomPoper(parentView);
		this.chatRoom = chatRoom;
		width = ScreenMetrics.screenWidth / 7;

		// The chat view is created here, before getView, so getView can add it to the layout.
		init();
	}

	public void init() {
		chatPublicView = new RoomPublicChatView(context);
		chatPublicView.init(chatRoom);
	}

	/**
	 * Refreshes the balance text; does nothing before getView has built giftView.
	 */
	public void initCurBanlance() {
		if (giftView != null) {
			TextView curMon = (TextView) giftView.findViewById(R.id.cur_mon);
			curMon.setMovementMethod(LinkMovementMethod.getInstance());
			curMon.setTextColor(Color.parseColor("#e050e5"));
			curMon.setText(CommonUtils.formatMoneyString(AccountManager.getInstance().getUserInfo()
					.getMoney()));
		}
	}

	/**
	 * Parses the gift-count text as an int; it starts as 1 and setSendGiftsNum overwrites it.
	 * Non-numeric text throws NumberFormatException.
	 */
	public int getGiftCount() {
		TextView giftsNumEdit = (TextView) giftView
				.findViewById(R.id.gift_num_edit);
		return Integer.parseInt((String) giftsNumEdit.getText());
	}

	@Override
	public final int getStyle() {

		return R.style.ESRoomPopupLoginAnimation;
	}

	@Override
	public final View getView() {
		// This block runs once; later calls reuse giftView and its listeners.
		if (giftView == null) {
			LayoutInflater li = LayoutInflater.from(context);
			giftView = li.inflate(R.layout.tt_room_pop_gift_layout, null);

			mGiftAnimPlay = new ESSendGiftAninPlay(context, (RelativeLayout) giftView.findViewById(R.id.gift_anmin_layout));
			giftScroller = (TTGiftScroller) giftView
					.findViewById(R.id.giftscroller);
			RelativeLayout chatLayout = (RelativeLayout) giftView
					.findViewById(R.id.tt_gift_chat_view_layout);
			// -1 is MATCH_PARENT, so the chat view fills its half-transparent container.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					-1, -1);
			chatLayout.setAlpha(0.5f);

			try {
				if (chatPublicView != null) {
					chatLayout.addView(chatPublicView, layoutParams);
				}
			} catch (Exception e) {
			}

			ImageView imgClose = (ImageView) giftView
					.findViewById(R.id.tt_image_gift_diss);
			imgClose.setOnClickListener(new CloseClickListener(this));

			HorizontalScrollView scrollView = (HorizontalScrollView) giftView
					.findViewById(R.id.tab_layout);
			LinearLayout tabLayout = new LinearLayout(context);
			scrollView.addView(tabLayout);
			// Must follow the giftScroller lookup, because initTabView loads the first category
			// into the scroller.
			initTabView(scrollView, tabLayout);

			TextView curMon = (TextView) giftView.findViewById(R.id.cur_mon);
			curMon.setTextColor(Color.parseColor("#ff9000"));
			curMon.setText(CommonUtils.formatMoneyString(AccountManager.getInstance().getUserInfo()
					.getMoney()));
			View fillLLayout = giftView.findViewById(R.id.fill_mon_layout);
			fillLLayout.setOnClickListener(clickListener);

			final TextView giftsNumEdit = (TextView) giftView
					.findViewById(R.id.gift_num_edit);
			final TextView sendToEdit = (TextView) giftView
					.findViewById(R.id.send_to_edit);

			// The default recipient is the first room member's nickname, or the send-to-all text
			// when the room has none.
			if (chatRoom.getRoomBottom().getMemArray().size() > 0) {
				ESAudienceInfo info = (ESAudienceInfo) chatRoom.getRoomBottom()
						.getMemArray().get(0);
				sendToEdit.setText(info.getNickname());
			} else {
				sendToEdit.setText(context.getString(R.string.es_send_to_all));
			}

			giftsNumEdit.setText(String.valueOf(1));
			giftsNumEdit.setOnClickListener(new OnClickGiftNumEdit(this, this,
					giftsNumEdit));
			sendToEdit.setOnClickListener(new OnClickGiftSendToEdit(this, this,
					giftsNumEdit));

			storeRelayout = (RelativeLayout) giftView
					.findViewById(R.id.es_store_relayout);
			
			TextView onGoLuckyDraw = (TextView) giftView.findViewById(R.id.on_go_Lucky_Draw);
			onGoLuckyDraw.setOnClickListener( new LuckyDrawClickListener(this));

			View sendGiftHit = giftView.findViewById(R.id.send_gift_btn);
			sendGiftHit.setOnClickListener(new OnClickGiftSend(this, this));

			View fillMoney = giftView.findViewById(R.id.es_go_fill_money);
			fillMoney.setOnClickListener(new OnRechargeClick(this, this));

		}

		// While the store tab is active, every getView call reloads the lucky-gift list and shows
		// the empty-store layout only while that list is empty.
		if (bStoreGift) {
			if (storeRelayout != null) {
				storeRelayout.setVisibility(mLuckyGetGiftArray.size() == 0 ? View.VISIBLE : View.GONE);
			}
			giftScroller.initView(mLuckyGetGiftArray, true);
		}

		closeKeyboard();
		return giftView;
	}
	
	/**
	 * All calls share one Timer, created on first use. The task runs 500 ms later on that timer's thread.
	 */
	public void closeKeyboard() {
		if (keyboardTimer == null) {
			keyboardTimer = new Timer();
		}
		keyboardTimer.schedule(new CloseKeyboardTask(this), 500);
	}

	@Override
	public final int getWidth() {
		return -1;
	}

	@Override
	public final int getLocationX() {
		return 0;
	}

	@Override
	public final int getLocationY() {
		// 275 dp above the screen bottom, e.g. 1920 - 275 × 3 = 1095 px at density 3.
		return ScreenMetrics.screenHeight - ((int) (275 * ScreenMetrics.density));
	}

	@Override
	public final void hide() {
	}

	@Override
	public void onDismiss() {

	}

	final View getScrollTabView() {
		return giftView.findViewById(R.id.tab_layout);
	}

	/**
	 * Returns the tab at that index in the strip's LinearLayout; the store tab sits at the index
	 * equal to the category count.
	 */
	final View getTabItemByTag(int idex) {
		HorizontalScrollView scrollView = (HorizontalScrollView) giftView
				.findViewById(R.id.tab_layout);
		ViewGroup linearLayout = (ViewGroup) scrollView.getChildAt(0);
		View item = linearLayout.getChildAt(idex);
		return item;
	}

	/**
	 * Scans for the first tab whose marker tag is 1; if none has it the last tab is returned, and
	 * null if the strip is empty.
	 */
	final View getTabSelectedItem() {
		HorizontalScrollView scrollView = (HorizontalScrollView) giftView
				.findViewById(R.id.tab_layout);
		ViewGroup linearLayout = (ViewGroup) scrollView.getChildAt(0);
		int count = linearLayout.getChildCount();
		View item = null;
		for (int i = 0; i < count; i++) {
			item = linearLayout.getChildAt(i);
			int idex = (Integer) item.getTag(R.string.es_room_gift_tab_tag);
			if (idex == 1) {
				break;
			}
		}
		return item;
	}

	/**
	 * Empty-store layout: category tab clicks hide it, and the store tab shows it while
	 * mLuckyGetGiftArray is empty.
	 */
	RelativeLayout storeRelayout;
	/**
	 * Lucky-gift store items, each with a positive count when filled by setLuckyGetGiftArray;
	 * OnClickGiftSend lowers their counts in place.
	 */
	ArrayList mLuckyGetGiftArray = new ArrayList();
	/**
	 * True while the store tab is selected; set by GiftCategoryTabClick and read by getView and
	 * OnClickGiftSend.
	 */
	boolean bStoreGift = false;

	private void initTabView(HorizontalScrollView scrollView,
			LinearLayout tabLayout) {

		int count = GiftManager.getGiftManager().getGiftCategroyArray().size();
		// With no categories yet, only the loading indicator shows and no tabs are built, not even
		// the store tab.
		if (count <= 0) {
			giftView.findViewById(R.id.loading_progress).setVisibility(
					View.VISIBLE);
			return;
		} else {
			giftView.findViewById(R.id.loading_progress).setVisibility(
					View.GONE);
		}
		GiftCategoryTabClick categoryTabClick = new GiftCategoryTabClick(this, this,scrollView, tabLayout);
		// one tab per category plus a trailing lucky-gift store tab
		for (int i = 0; i <= count; i++) {
			TextView tabTextView = new TextView(context);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
					(int) (width * ScreenMetrics.density),
					(int) (33 * ScreenMetrics.density));
			// Overrides the density-scaled width passed above, so each tab is exactly width pixels
			// wide.
			params.width = width;
			params.leftMargin = (int) (3 * ScreenMetrics.density);
			params.rightMargin = params.leftMargin;
			params.gravity = Gravity.CENTER;
			tabTextView.setGravity(Gravity.CENTER);
			// The plain tag is the index GiftCategoryTabClick reads; the keyed tag below is the
			// 0/1 selection marker.
			tabTextView.setTag(i);
			tabTextView.setTextColor(tabTextColor);
			tabTextView.setTextSize(14);
			tabTextView.setLayoutParams(params);

			tabTextView.setClickable(true);
			tabTextView.setOnClickListener(categoryTabClick);
			tabTextView.setTag(R.string.es_room_gift_tab_tag, 0);

			if (i < count) {
				tabTextView
						.setText(GiftManager.getGiftManager().getGiftCategroyName(i));
			} else {
				tabTextView.setText(context
						.getString(R.string.tt_store_luck_gift));
			}

			// The first category starts selected and its gifts are loaded, matching bStoreGift's
			// initial false.
			if (i == 0) {
				tabTextView.setBackgroundResource(R.drawable.tt_gift_line);
				tabTextView.setTextColor(tabTextSelectedColor);
				tabTextView.setTag(R.string.es_room_gift_tab_tag, 1);
				GiftCategory category = (GiftCategory) GiftManager.getGiftManager().getGiftCategroyArray().get(i);
				giftScroller.initView(category.getGiftArray(), false);
			}
			tabLayout.addView(tabTextView);
		}
	}

	/**
	 * After destroy, a closeKeyboard call creates a new timer.
	 */
	public final void destroy() {
		if (giftScroller != null) {
			giftScroller.destroy();
		}
		clickListener = null;
		if (keyboardTimer != null) {
			keyboardTimer.cancel();
			keyboardTimer = null;
		}
		if (roomPoper!=null) {
			roomPoper.destroy();
		}
	}

	/**
	 * Clears and refills the existing list with only items whose count is above 0; the scroller is
	 * not updated here, so the new list shows on the next getView or store tab click.
	 */
	public void setLuckyGetGiftArray(ArrayList giftArray) {
		mLuckyGetGiftArray.clear();
		for (int i = 0; i < giftArray.size(); i++) {
			ESGiftInfo info = (ESGiftInfo) giftArray.get(i);
			if (info.getGiftCount() > 0) {
				mLuckyGetGiftArray.add(info);
			}
		}
	}

	/**
	 * Needs getView to have run, since mGiftAnimPlay is created there.
	 */
	public void showGiftAniam(final int x, final int y,
			final ESGiftInfo giftinfo, int giftCount) {
		mGiftAnimPlay.showGiftAniam( x, y,  giftinfo, giftCount);
	}
	
	/**
	 * Stores the user id as the view's tag, but OnClickGiftSend finds the recipient by matching
	 * the nickname text, not this tag.
	 */
	public final void setSendTo(String nickName, long takePeople) {
		if (giftView != null) {
			final TextView sendToDestEdit = (TextView) giftView
					.findViewById(R.id.send_to_edit);
			sendToDestEdit.setText(nickName);
			sendToDestEdit.setTag(takePeople);
		}
	}


	public final void setClickListener(View.OnClickListener clickListener) {
		this.clickListener = clickListener;
	}
	
	/**
	 * Before getView builds giftView the lookup throws, and the catch turns the call into a no-op.
	 */
	public void setSendGiftsNum(int num) {
		try {
			final TextView giftsNumEdit = (TextView) giftView
					.findViewById(R.id.gift_num_edit);
			if (giftsNumEdit!=null) {
				giftsNumEdit.setText(String.valueOf(num));
			}			
		} catch (Exception e) {
		}
	}

	public Context getContext() {
		return context;
	}

	public ArrayList getMemArray() {
		return chatRoom.getRoomBottom().getMemArray();
	}

	public String getSendtoEdit() {
		final TextView sendtoEditView = (TextView) giftView
				.findViewById(R.id.send_to_edit);

		String nickName = (String) sendtoEditView.getText();
		return nickName;
	}

	public TTRoomPoper getRoomPoper() {
		return roomPoper;
	}

	public RoomPublicChatView getChatView() {
		return chatPublicView;
	}

	@Override
	public final Drawable getDrawable() {
		return context.getResources().getDrawable(R.drawable.tt_gift_line);
	}

	public View getGiftView() {
		return giftView;
	}

}
