/*
 * Drives the live-room screen under Robolectric against a running test server, whose balances
 * tests read through server.money. Most tests log in or build a bare activity, open a room through
 * enterRoom, press views with performClick and then check both the screen and the server's
 * balances. Other users join the room's websocket through phone(), which records every SecondPhone
 * in the shared phones list. leave() then closes those phones and tears down the one room
 * controller after each test. Helpers find gift cells, read the chat list's last row and follow
 * started activities by building them from their intents.
 */
package com.sy.app;

import static com.sy.app.SecondPhone.phoneLogin;
import static com.sy.app.SecondPhone.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.sy.app.account.ESRechargeMethods;
import com.sy.app.common.AccountManager;
import com.sy.app.namecard.TTMyNameCard;
import com.sy.app.namecard.TTOtherNameCard;
import com.sy.app.main.ESActivitiesActivity;
import com.sy.app.objects.TTUserInfo;
import com.sy.app.room.ChatRoom;
import com.sy.app.room.TTPlayCellHolder;
import com.sy.app.room.TTRedPacketActivity;
import com.sy.app.room.TTSendRedPacketActivity;
import com.sy.app.room.TTSunFlowerView;
import com.sy.app.room.luckydraw.CircleActivity;
import com.sy.app.room.poplayout.TTRoomGuardPop;
import com.sy.app.room.poplayout.TTRoomPoper;
import com.sy.app.room.poplayout.TTRoomRedPacketPop;
import com.sy.app.utils.CommonUtils;

import java.lang.reflect.Field;
import java.net.URI;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * In the live room: gifts from the gift panel, too little money, seat bids, the live-start notice,
 * the free-gift event page, guards, red packets, lucky prizes and egg wins.
 */
@RunWith(RobolectricTestRunner.class)
public class RoomGiftsTest extends ServerTestBase {
	/**
	 * Server user ids for the accounts the tests log in with: TEST is "test", RICH is "rich" and
	 * ANCHOR5 is "anchor5". Each is handed to server.money to read that account's balance.
	 */
	private static final long TEST = 20001, RICH = 20002, ANCHOR5 = 10005;
	/**
	 * The room most tests enter; 10004 and 10002 appear only in the low-balance test.
	 */
	private static final long ROOM = 10006;

	/**
	 * Every SecondPhone made by phone() is added here, so leave() can close it whether the test
	 * passed or failed.
	 */
	private final List<SecondPhone> phones = new CopyOnWriteArrayList<>();
	/**
	 * Holds only the controller from the latest enterRoom call; a second call overwrites it, which
	 * is why the name-card test destroys its first room itself.
	 */
	private ActivityController<ChatRoom> room;

	@After
	public void leave() {
		// room stays null in tests that never open a room, such as
		// freeGiftsAreLimitedToTheRoomsNumber.
		if (room != null)
			room.pause().stop().destroy();
		for (SecondPhone p : phones)
			p.close();
	}

	@Test
	public void giftFromThePanelLowersTheBalanceAndShowsInTheChat() throws Exception {
		// Alone in the room: the anchor, not on the room's socket, still heads the recipients.
		ChatRoom chatRoom = enterRoom(login("test", "123456"), ROOM, 1);
		// Read after entering, so before - 50 below counts only the five gifts sent here, 10 each,
		// the same price that makes three cost 30 in the next test.
		long before = server.money(TEST);

		View panel = openGiftPanel(chatRoom);
		assertEquals("游戏达人", shownText(panel, R.id.send_to_edit));
		clickGift(panel, "棒棒糖");
		// Opened again once its icons are in the image loader's disk cache, the panel draws them from there.
		ImageView icon = findGift(panel.findViewById(R.id.giftscroller), "棒棒糖").findViewById(R.id.gift_thumb);
		// The wait comes before hiding, so the second opening finds the icon already loaded.
		waitFor(() -> icon.getDrawable() != null);
		chatRoom.hideGiftPopView();
		// Later lines keep using panel from the first opening, so they expect getGiftView to
		// return the same view each time the panel opens.
		clickGift(openGiftPanel(chatRoom), "棒棒糖");
		panel.findViewById(R.id.gift_num_edit).performClick(); // the count list: 1, 5, 10, ...
		ListView counts = popContent(chatRoom.getGiftLayout().getRoomPoper()).findViewById(R.id.num_list);
		// Position 1 is the list's second row, which the next assertion expects to be 5; the row
		// view is built fresh from the adapter, and the listener acts on the position.
		counts.performItemClick(counts.getAdapter().getView(1, null, counts), 1, 0);
		assertEquals("5", shownText(panel, R.id.gift_num_edit));
		panel.findViewById(R.id.send_gift_btn).performClick();

		// The balance is checked on the server, so this holds only once the server has charged the
		// gift.
		waitFor(() -> server.money(TEST) == before - 50);
		ListView chat = chatRoom.getRoomBottom().getChatView().getListView();
		waitFor(() -> lastRow(chat).contains("棒棒糖"));
		assertTrue(lastRow(chat).contains("游戏达人"));
		// The panel's own balance label must follow the server's, formatted the way CommonUtils
		// formats money.
		waitFor(() -> shownText(panel, R.id.cur_mon).equals(CommonUtils.formatMoneyString(before - 50)));
	}

	@Test
	public void giftToAChosenMemberWithATypedCount() throws Exception {
		phone("anchor6", "123456", ROOM);
		phone("rich", "888888", ROOM);
		// Two other users are already on the room's socket before this phone enters, so both
		// appear in the member list.
		ChatRoom chatRoom = enterRoom(login("test", "123456"), ROOM, 2);
		long before = server.money(TEST);
		View panel = openGiftPanel(chatRoom);
		clickGift(panel, "棒棒糖");

		panel.findViewById(R.id.send_to_edit).performClick();
		ListView names = popContent(chatRoom.getGiftLayout().getRoomPoper()).findViewById(R.id.chat_list);
		// The name list is assumed to follow getMemArray's order, so RICH's index there is the row
		// to tap; if RICH is never listed, get runs past the end and the test fails.
		int row = 0;
		while (((TTUserInfo) chatRoom.getRoomBottom().getMemArray().get(row)).getUserId() != RICH)
			row++;
		names.performItemClick(names.getAdapter().getView(row, null, names), row, row);
		assertEquals("土豪哥", shownText(panel, R.id.send_to_edit));

		// The count list's last row asks for a typed count; an empty one is refused.
		openGiftPanel(chatRoom).findViewById(R.id.gift_num_edit).performClick();
		ListView counts = popContent(chatRoom.getGiftLayout().getRoomPoper()).findViewById(R.id.num_list);
		// The last index, count - 1, is the typed-count row.
		int other = counts.getAdapter().getCount() - 1;
		counts.performItemClick(counts.getAdapter().getView(other, null, counts), other, 0);
		// The typed-count box opens in the room's own poper, not in the gift layout's.
		View entry = popContent(chatRoom.getRoomPoper());
		// Pressed while the box is still empty, this must raise the warning toast and leave the
		// panel's count alone.
		entry.findViewById(R.id.next_btn).performClick();
		assertEquals(chatRoom.getString(R.string.tt_other_gift_warning), ShadowToast.getTextOfLatestToast());
		((EditText) entry.findViewById(R.id.tt_gift_other_num_edit)).setText("3");
		entry.findViewById(R.id.next_btn).performClick();
		assertEquals("3", shownText(panel, R.id.gift_num_edit));
		panel.findViewById(R.id.send_gift_btn).performClick();

		// Three gifts at 10 each.
		waitFor(() -> server.money(TEST) == before - 30);
		ListView chat = chatRoom.getRoomBottom().getChatView().getListView();
		waitFor(() -> lastRow(chat).contains("棒棒糖"));
		assertTrue(lastRow(chat).contains("土豪哥"));
	}

	@Test
	public void tooLittleMoneyOffersRecharge() throws Exception {
		phone("anchor4", "123456", 10004);
		ChatRoom chatRoom = enterRoom(login("anchor5", "123456"), 10004, 1);
		// The balance before anything is sent; the other phone's send below is sized from it.
		long money = server.money(ANCHOR5);
		View panel = openGiftPanel(chatRoom);
		// More than the balance shown: the recharge screen opens at once.
		clickTab(panel, 1);
		clickGift(panel, "城堡");
		panel.findViewById(R.id.send_gift_btn).performClick();
		// getNextStartedActivity takes the intent off Robolectric's queue, so the check at the end
		// of the next block sees only the recharge started from the dialog.
		assertEquals(ESRechargeMethods.class.getName(),
				shadowOf(chatRoom).getNextStartedActivity().getComponent().getClassName());

		// The same account spends its money on another phone in another room: the server refuses.
		SecondPhone other = phone(ANCHOR5, AccountManager.getInstance().getToken(), 10002);
		// money / 10 drops the remainder, so a balance of 1234 sends a count of 123; the wait
		// below then requires the balance to end under 10.
		other.send(new JSONObject().put("MsgTag", 10010208).put("giftId", 2).put("giftCount", (int) (money / 10)).toString());
		// The panel still shows the old balance, so this client lets the next send go out and the
		// server's refusal is what raises the dialog.
		waitFor(() -> server.money(ANCHOR5) < 10);
		clickTab(panel, 0);
		clickGift(panel, "棒棒糖");
		panel.findViewById(R.id.send_gift_btn).performClick();
		// The dialog comes from the server's reply, so the test waits until it is showing and has
		// its positive button.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
				&& ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton) != null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals(chatRoom.getString(R.string.es_fill_first_no_money), shownText(dialog.getWindow().getDecorView(), R.id.message));
		dialog.findViewById(R.id.positiveButton).performClick();
		assertEquals(ESRechargeMethods.class.getName(),
				shadowOf(chatRoom).getNextStartedActivity().getComponent().getClassName());

		// A seat costs at least 200: the bid is refused before it goes out.
		chatRoom.findViewById(R.id.tt_room_seat_info1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
		// The bid dialog's OK is refused locally with this toast, because the balance is now under
		// 10.
		assertEquals(chatRoom.getString(R.string.es_not_enough_money), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void seatBidTakesTheSeatFor200AStep() throws Exception {
		// No other users join here.
		ChatRoom chatRoom = enterRoom(login("test", "123456"), ROOM, 0);
		long before = server.money(TEST);
		View seat = chatRoom.findViewById(R.id.tt_room_seat_info2);
		seat.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		String start = shownText(dialog.getWindow().getDecorView(), R.id.tt_room_seat_price_text);
		dialog.findViewById(R.id.tt_room_seat_add_price).performClick();
		String raised = shownText(dialog.getWindow().getDecorView(), R.id.tt_room_seat_price_text);
		// Every non-digit is stripped before parsing, so a label such as "1,200 coins" reads as
		// 1200.
		int price = Integer.parseInt(raised.replaceAll("\\D", ""));
		// One tap of the add button raises the bid by exactly 200.
		assertEquals(Integer.parseInt(start.replaceAll("\\D", "")) + 200, price);
		dialog.findViewById(R.id.ok_btn).performClick();

		// The server charges exactly the raised bid.
		waitFor(() -> server.money(TEST) == before - price);
		// The seat then shows the bidder's name.
		waitFor(() -> "测试用户".equals(shownText(seat, R.id.tt_room_seat_user_name)));

		// A bid no higher than the seat's own is refused before it goes out.
		seat.performClick();
		// This reuses the dialog object from the first tap, so the second tap on the seat must
		// show that same dialog again; one step down puts the bid no higher than the seat's
		// current price.
		dialog.findViewById(R.id.tt_room_seat_minus_price).performClick();
		dialog.findViewById(R.id.ok_btn).performClick();
		assertEquals(chatRoom.getString(R.string.tt_sofa_fail_warning), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void liveStartNoticeSubscribeThenCancel() throws Exception {
		ChatRoom chatRoom = enterRoom(login("test", "123456"), ROOM, 0);
		View bell = chatRoom.findViewById(R.id.live_notice_iv_btn);
		// The bell's tag holds its state in the app's own spelling; the first state comes from the
		// server, hence the wait.
		waitFor(() -> "UNSUBSCRIBLED".equals(bell.getTag()));

		// The same helper both subscribes and cancels, since the bell toggles between the two
		// states.
		confirmNotice(chatRoom, bell);
		waitFor(() -> "SUBSCRIBLED".equals(bell.getTag()));
		assertEquals(chatRoom.getString(R.string.es_room_subscrible_success), ShadowToast.getTextOfLatestToast());

		confirmNotice(chatRoom, bell);
		waitFor(() -> "UNSUBSCRIBLED".equals(bell.getTag()));
		assertEquals(chatRoom.getString(R.string.es_room_subscrible_delete_success), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void eventPageFromTheSeatPopCarriesTheUserOnceLoggedInAndShowsTheirFreeGifts() throws Exception {
		// The room opens from a bare activity with no login, so the first link address carries no
		// user.
		ChatRoom chatRoom = enterRoom(Robolectric.buildActivity(Activity.class).setup().get(), ROOM, 0);
		String page = chatRoom.getString(R.string.server_url) + "app/activity/freeGift/freeGiftPhone.aspx";
		assertEquals(page, openEventPage(chatRoom));

		// Logging in after the room is open shows that the link reads the account at tap time, not
		// when the room opened.
		login("test", "123456");
		AccountManager me = AccountManager.getInstance();
		// The user sends a free gift here from another phone.
		SecondPhone other = phone(TEST, me.getToken(), ROOM);
		// giftId 7 is the one the sunflower test sees going out for a free gift.
		other.send(new JSONObject().put("MsgTag", 10010208).put("giftId", 7).put("giftCount", 1).toString());
		// phone() has already waited for the first 10010210, so a count of 2 means a second one
		// came after the send.
		waitFor(() -> other.got.stream().filter(m -> m.optInt("MsgTag") == 10010210).count() == 2);
		String url = openEventPage(chatRoom);
		assertEquals(page + "?userId=" + me.getUserId() + "&token=" + me.getToken(), url);
		// The page counts one sent in this room, with two left of the room's three.
		assertTrue(served(url).contains("<p>房间" + ROOM + "：已送1个，还剩2个</p>"));
	}

	@Test
	public void buyGoldGuard() throws Exception {
		ChatRoom chatRoom = enterRoom(login("rich", "888888"), ROOM, 0);
		long before = server.money(RICH);
		chatRoom.findViewById(R.id.tab_info_guard_text).performClick();
		assertTrue(chatRoom.getRoomPoper().getRoomPoperImp() instanceof TTRoomGuardPop);
		GridView grid = popContent(chatRoom.getRoomPoper()).findViewById(R.id.gv_guard_content);
		// Waits for the grid to hold both guard options, which arrive after the pop opens.
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 2);
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		String content = shownText(dialog.getWindow().getDecorView(), R.id.tt_dlg_content);
		// Position 0 is the option whose dialog names the anchor and ends with the price 20000.
		assertTrue(content, content.contains("游戏达人") && content.endsWith("原价20000秀币"));
		dialog.findViewById(R.id.next_btn).performClick();

		waitFor(() -> chatRoom.getString(R.string.es_buy_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before - 20000, server.money(RICH));
		// Both the server and the app's own copy of the user must drop by the same 20000.
		assertEquals(before - 20000, AccountManager.getInstance().getUserInfo().getMoney());
		// getGuard reads 2 once the first option is bought.
		assertEquals(2, chatRoom.getGuard());
	}

	@Test
	public void sentRedPacketIsSplitAndGrabbedByAnotherUser() throws Exception {
		// The grabber joins as TEST before the sender enters the room.
		SecondPhone grabber = phone("test", "123456", ROOM);
		ChatRoom chatRoom = enterRoom(login("rich", "888888"), ROOM, 0);
		long before = server.money(RICH), grabberBefore = server.money(TEST);

		chatRoom.findViewById(R.id.tt_top_more_image).performClick();
		chatRoom.findViewById(R.id.tt_room_repag_layout).performClick();
		TTRedPacketActivity page = follow(chatRoom, TTRedPacketActivity.class);
		// Called directly with null instead of through a click.
		page.onSendRedPacketClick(null);
		TTSendRedPacketActivity send = follow(page, TTSendRedPacketActivity.class);
		((EditText) send.findViewById(R.id.edit_packet_count)).setText("3");
		((EditText) send.findViewById(R.id.tt_packet_total_edit)).setText("300");
		send.findViewById(R.id.right_bt).performClick();

		// The send screen finishes on success; on a refusal it stays open, as the int-overflow
		// test checks.
		waitFor(send::isFinishing);
		assertEquals(before - 300, server.money(RICH));
		// The grabber's copy of the packet message carries the packetId that the grab request
		// needs.
		JSONObject packet = grabber.await(10010234);
		grabber.send(new JSONObject().put("MsgTag", 200200225).put("roomId", ROOM).put("packetId", packet.getInt("packetId"))
				.put("sUserId", RICH).put("dUserId", TEST).put("token", grabber.token).toString());
		int share = grabber.await(200200225).getInt("money");
		// 300 split three ways with every share at least 1 leaves at most 300 - 2 = 298 for any
		// one share.
		assertTrue(share >= 1 && share <= 298);
		waitFor(() -> server.money(TEST) == grabberBefore + share);
	}

	@Test
	public void redPacketRulesAndGrabbingFromThePop() throws Exception {
		SecondPhone sender = phone("test", "123456", ROOM);
		ChatRoom chatRoom = enterRoom(login("rich", "888888"), ROOM, 0);
		// The send screen's checks: at least 3 shares, at least 100, a coin a share.
		chatRoom.findViewById(R.id.tt_top_more_image).performClick();
		chatRoom.findViewById(R.id.tt_room_repag_layout).performClick();
		TTRedPacketActivity page = follow(chatRoom, TTRedPacketActivity.class);
		page.onSendRedPacketClick(null);
		TTSendRedPacketActivity send = follow(page, TTSendRedPacketActivity.class);
		// Each row holds a share count, a total and the string resource name of the expected
		// toast: 2 shares is under 3, 99 is under 100, and 200 shares cannot each get a coin out
		// of 150.
		String[][] bad = { { "2", "300", "tt_red_packet_count_hint" }, { "3", "99", "tt_red_packet_hint" },
				{ "200", "150", "tt_red_packet_less_count" } };
		for (String[] b : bad) {
			((EditText) send.findViewById(R.id.edit_packet_count)).setText(b[0]);
			((EditText) send.findViewById(R.id.tt_packet_total_edit)).setText(b[1]);
			send.findViewById(R.id.right_bt).performClick();
			// getIdentifier looks the string up by name at run time, which lets the table hold
			// plain names.
			assertEquals(send.getString(send.getResources().getIdentifier(b[2], "string", send.getPackageName())),
					ShadowToast.getTextOfLatestToast());
		}
		// Leaves the send screen before the pop part begins.
		send.onBackClick(null);

		// Someone else's packet pops up; grabbing it adds the share to the balance.
		long before = server.money(RICH);
		// TEST sends 100 in 3 shares with the same tag the previous test waited for.
		sender.send(new JSONObject().put("MsgTag", 10010234).put("roomId", ROOM).put("userId", TEST).put("money", 100)
				.put("count", 3).put("token", sender.token).toString());
		waitFor(() -> chatRoom.getRoomPoper().getRoomPoperImp() instanceof TTRoomRedPacketPop);
		View pop = popContent(chatRoom.getRoomPoper());
		// The pop shows the sender's name followed by the id 20001, which is TEST.
		assertEquals("测试用户(20001)", shownText(pop, R.id.tt_send_user_info));
		pop.findViewById(R.id.tt_qiang_red_packet).performClick();
		waitFor(() -> server.money(RICH) > before);
		// The share is taken from the server's balance change; a balance going from 5000 to 5033
		// gives 33, and the pop's label must be the formatted string with 33 in it.
		long share = server.money(RICH) - before;
		waitFor(() -> shownText(pop, R.id.tt_notice_prize).equals(String.format(chatRoom.getString(R.string.tt_red_packet_get), share)));
		assertTrue(pop.findViewById(R.id.tt_notice_prize).isShown());
	}

	@Test
	public void aRedPacketTooBigForAnIntIsRefusedAsOverTheBalance() throws Exception {
		ChatRoom chatRoom = enterRoom(login("rich", "888888"), ROOM, 0);
		chatRoom.findViewById(R.id.tt_top_more_image).performClick();
		chatRoom.findViewById(R.id.tt_room_repag_layout).performClick();
		TTRedPacketActivity page = follow(chatRoom, TTRedPacketActivity.class);
		page.onSendRedPacketClick(null);
		TTSendRedPacketActivity send = follow(page, TTSendRedPacketActivity.class);
		((EditText) send.findViewById(R.id.edit_packet_count)).setText("3");
		((EditText) send.findViewById(R.id.tt_packet_total_edit)).setText("10000000000");
		send.findViewById(R.id.right_bt).performClick();
		assertEquals(send.getString(R.string.tt_balance_not_enought), ShadowToast.getTextOfLatestToast());
		// A refused send keeps the screen open.
		assertFalse(send.isFinishing());
	}

	@Test
	public void sunflowerGivesAFreeGiftAfterItsCountdown() throws Exception {
		SecondPhone anchor = phone("anchor6", "123456", ROOM);
		ChatRoom chatRoom = enterRoom(login("test", "123456"), ROOM, 1);
		long before = server.money(TEST);
		// The room allows three free gifts.
		assertEquals("3", shownText(chatRoom.getWindow().getDecorView(), R.id.tt_room_seat_free_gift_count_text)); // the room's free-gift number
		View flowerLayout = chatRoom.findViewById(R.id.es_free_gift_layout);
		// The flower layout's tag is set once its free gift is bound; the counts below mean
		// nothing before that.
		waitFor(() -> flowerLayout.getTag() != null); // the list's free gift is bound
		TextView count = chatRoom.findViewById(R.id.es_free_gift_num);
		assertEquals("0", count.getText().toString());

		// The countdown takes 180 s: it is put at its end, and the flower's own thread adds the gift.
		TTSunFlowerView flower = null;
		// Searches the layout's children for the flower view; if there is none, flower stays null
		// and setInt below throws.
		for (int i = 0; i < ((ViewGroup) flowerLayout).getChildCount(); i++)
			if (((ViewGroup) flowerLayout).getChildAt(i) instanceof TTSunFlowerView f)
				flower = f;
		Field percent = TTSunFlowerView.class.getDeclaredField("mPercent");
		percent.setAccessible(true);
		// 100 marks the countdown as finished.
		percent.setInt(flower, 100);
		// The flower's own thread adds the gift, so the count reaching 1 and showing is waited
		// for.
		waitFor(() -> "1".equals(count.getText().toString()) && count.getVisibility() == View.VISIBLE);

		flowerLayout.performClick();
		// The count is checked straight after the tap, with no wait: sending lowers it at once.
		assertEquals(View.GONE, count.getVisibility()); // the count is lowered to 0
		assertEquals("0", count.getText().toString());
		// The anchor's phone receives the free gift as giftId 7.
		assertEquals(7, anchor.await(10010208).getInt("giftId"));
		ListView chat = chatRoom.getRoomBottom().getChatView().getListView();
		waitFor(() -> lastRow(chat).contains("向日葵"));
		assertTrue(lastRow(chat).contains("游戏达人"));
		// A free gift leaves the balance unchanged on the server and in the app.
		assertEquals(before, server.money(TEST));
		assertEquals(before, AccountManager.getInstance().getUserInfo().getMoney());

		// None left: the next tap sends nothing.
		flowerLayout.performClick();
		// With the count at 0, the tap only shows this toast.
		assertEquals(chatRoom.getString(R.string.tt_free_gift_out), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void freeGiftsAreLimitedToTheRoomsNumber() throws Exception {
		// No room screen here; only the two phones take part.
		SecondPhone anchor = phone("anchor6", "123456", ROOM);
		SecondPhone rich = phone("rich", "888888", ROOM);
		long before = server.money(RICH);
		// Four sends against the room's limit of three.
		for (int i = 0; i < 4; i++)
			rich.send(new JSONObject().put("MsgTag", 10010208).put("giftId", 7).put("giftCount", 1).toString());
		// The test waits until rich gets a 10010290 message.
		waitFor(() -> rich.got.stream().anyMatch(m -> m.optInt("MsgTag") == 10010290));
		// Exactly three of the four reach the anchor.
		waitFor(() -> anchor.got.stream().filter(m -> m.optInt("MsgTag") == 10010208).count() == 3);
		// Free sends cost nothing, refused or not.
		assertEquals(before, server.money(RICH));
	}

	@Test
	public void audioOnlySwitchTurnsTheVideoOff() throws Exception {
		ChatRoom chatRoom = enterRoom(login("test", "123456"), ROOM, 0);
		TTPlayCellHolder player = TTApplication.getInstance().getCurrentPlayer();
		// Waits until the player has a media player and is not stopped, so the address read next
		// is the playing one.
		waitFor(() -> player.getMediaPlayer() != null && !player.isM_bStop());
		String address = player.getMediaAddress();
		assertTrue(player.getEnableVideo());

		View audioVideo = chatRoom.findViewById(R.id.tt_video_modle);
		audioVideo.performClick();
		assertFalse(player.getEnableVideo());
		assertEquals(1, player.getVideoType());
		// Audio-only play appends ?only-audio=1 to the same address.
		assertEquals(address + "?only-audio=1", player.getMediaAddress());
		assertEquals(View.VISIBLE, chatRoom.findViewById(R.id.room_audio_bg).getVisibility());

		audioVideo.performClick();
		assertTrue(player.getEnableVideo());
		// Switching back restores the exact address, with no query left over.
		assertEquals(address, player.getMediaAddress());
		assertEquals(View.GONE, chatRoom.findViewById(R.id.room_audio_bg).getVisibility());
	}

	@Test
	public void anchorsCardFromTheSeatPop() throws Exception {
		ChatRoom chatRoom = enterRoom(login("test", "123456"), ROOM, 0);
		chatRoom.findViewById(R.id.anchorinfo_head).performClick();
		TTOtherNameCard card = follow(chatRoom, TTOtherNameCard.class);
		assertEquals(String.format(card.getString(R.string.tt_namecard_other_title), "游戏达人"), shownText(card.getWindow().getDecorView(), R.id.es_title_text));
		// Destroyed here because the next enterRoom replaces the room field, so leave() will only
		// destroy the second room.
		room.pause().stop().destroy();

		// The anchor in their own room gets their own card.
		AccountManager.destroyInstance();
		ChatRoom own = enterRoom(login("anchor6", "123456"), ROOM, 0);
		own.findViewById(R.id.anchorinfo_head).performClick();
		// Only the intent is checked; the card activity is not built.
		assertEquals(TTMyNameCard.class.getName(), shadowOf(own).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void luckyPrizesFillTheLuckyTabAndOneIsSentFromThere() throws Exception {
		SecondPhone anchor = phone("anchor6", "123456", ROOM);
		ChatRoom chatRoom = enterRoom(login("rich", "888888"), ROOM, 1);
		View panel = openGiftPanel(chatRoom);
		clickTab(panel, 3); // 幸运礼物, after the three categories
		panel.findViewById(R.id.on_go_Lucky_Draw).performClick();
		// Opens the draw screen and takes ten draws at once.
		follow(chatRoom, CircleActivity.class).findViewById(R.id.tt_lucky_draw_ten).performClick();
		ListView chat = chatRoom.getRoomBottom().getChatView().getListView();
		waitFor(() -> lastRow(chat).contains("恭喜你在幸运抽奖中获得")); // the room is told
		// Read after the draw, so the checks below cover only the send.
		long before = server.money(RICH);

		openGiftPanel(chatRoom);
		assertEquals(View.GONE, panel.findViewById(R.id.es_store_relayout).getVisibility());
		// The lucky tab's grid appears once the prizes load.
		waitFor(() -> findView(panel.findViewById(R.id.giftscroller), GridView.class) != null);
		GridView grid = findView(panel.findViewById(R.id.giftscroller), GridView.class);
		// A cell built from the adapter; the test taps it and later reads it again, so that same
		// view must show the new count.
		View cell = grid.getAdapter().getView(0, null, grid);
		// The digits of the label give the number of this prize held, so a label ending in 10
		// gives 10.
		int count = Integer.parseInt(shownText(cell, R.id.gift_price).replaceAll("\\D", ""));
		cell.performClick();
		panel.findViewById(R.id.send_gift_btn).performClick();
		// Waits for the anchor's first gift message with giftType 1, and that message's count must
		// be 1.
		assertEquals(1, anchor.await(10010208, m -> m.optInt("giftType") == 1).getInt("giftCount"));
		// With 10 held, the label must read the prefix string followed by 9.
		assertEquals(chatRoom.getString(R.string.es_send_gift_num) + (count - 1), shownText(cell, R.id.gift_price));
		assertEquals(before, server.money(RICH));
		assertEquals(CommonUtils.formatMoneyString(before), shownText(panel, R.id.cur_mon));
	}

	@Test
	public void anotherUsersEggWinShowsInTheRoom() throws Exception {
		ChatRoom chatRoom = enterRoom(login("test", "123456"), ROOM, 0);
		JSONObject rich = phoneLogin("rich", "888888");
		JSONObject hit = post("egg/hit", new JSONObject().put("userId", RICH).put("token", rich.getString("token"))
				.put("roomId", ROOM).put("eggIndex", 0));
		ListView chat = chatRoom.getRoomBottom().getChatView().getListView();
		waitFor(() -> lastRow(chat).contains("砸金蛋"));
		assertTrue(lastRow(chat).contains("土豪哥") && lastRow(chat).contains(hit.getString("giftName")));
	}

	// ------------------------------------------------------------------ helpers

	/** Opens the room as ServerTestBase.openRoom does and keeps it for closing after the test. */
	private ChatRoom enterRoom(Activity from, long roomId, int members) throws Exception {
		// Keeps the controller so leave() can destroy it.
		room = openRoom(from, roomId, members);
		return room.get();
	}

	private static View openGiftPanel(ChatRoom chatRoom) {
		// Each tap of the gift button returns the gift layout's view; assertNotNull fails the test
		// if the panel was not built.
		chatRoom.findViewById(R.id.room_gift_btn).performClick();
		View panel = chatRoom.getGiftLayout().getGiftView();
		assertNotNull(panel);
		return panel;
	}

	private static View popContent(TTRoomPoper poper) {
		// The content view of the poper's popup window, where its lists are found.
		return poper.getPopupWindow().getContentView();
	}

	private static void clickTab(View panel, int index) {
		// The tabs are the children of tab_layout's first child, counted from 0.
		ViewGroup tabs = (ViewGroup) ((ViewGroup) panel.findViewById(R.id.tab_layout)).getChildAt(0);
		tabs.getChildAt(index).performClick();
	}

	/** Taps the gift's cell in the panel's grid. */
	private static void clickGift(View panel, String name) {
		// Gift cells appear only after loading, so the search repeats until the cell is found and
		// then walks the tree once more to tap it.
		waitFor(() -> findGift(panel.findViewById(R.id.giftscroller), name) != null);
		findGift(panel.findViewById(R.id.giftscroller), name).performClick();
	}

	private static View findGift(View view, String name) {
		// Depth-first: a match is a ViewGroup whose parent is a GridView and whose gift_name text
		// equals name; the first match in child order wins, and null means none.
		if (view instanceof ViewGroup group) {
			if (view.getParent() instanceof GridView && name.equals(shownText(view, R.id.gift_name)))
				return view;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findGift(group.getChildAt(i), name);
				if (found != null)
					return found;
			}
		}
		return null;
	}

	private static void confirmNotice(ChatRoom chatRoom, View bell) {
		// Taps the bell, then the latest dialog's confirm button; both subscribing and cancelling
		// take this same path.
		bell.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.next_btn).performClick();
	}

	/** Taps the link in the free-gift tab and returns the address the event page loads. */
	private static String openEventPage(ChatRoom chatRoom) {
		TextView link = chatRoom.findViewById(R.id.tt_room_free_activtiy_text);
		// The link's first clickable span is invoked directly with the link view.
		ClickableSpan[] spans = ((Spanned) link.getText()).getSpans(0, link.getText().length(), ClickableSpan.class);
		spans[0].onClick(link);
		ESActivitiesActivity page = follow(chatRoom, ESActivitiesActivity.class);
		// The address the event page's WebView loaded last.
		return shadowOf((WebView) page.findViewById(R.id.es_anchor_webview)).getLastLoadedUrl();
	}

	private static <T extends Activity> T follow(Activity from, Class<T> type) {
		// Takes the next started intent off the queue, so each started activity can be followed
		// only once.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		// Builds the activity from that intent and runs it through setup, so its views exist when
		// it returns.
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** All text the chat list's last row shows. */
	private static String lastRow(ListView list) {
		// An empty chat gives "", so the contains checks stay false and the waits go on.
		if (list.getAdapter().getCount() == 0)
			return "";
		StringBuilder out = new StringBuilder();
		// Builds a fresh view for the last position instead of reading the one on screen.
		collect(list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list), out);
		return out.toString();
	}

	private static void collect(View view, StringBuilder out) {
		// Each TextView's text plus a space, depth-first, so phrases from neighbouring views never
		// run together.
		if (view instanceof TextView t)
			out.append(t.getText()).append(' ');
		if (view instanceof ViewGroup g)
			for (int i = 0; i < g.getChildCount(); i++)
				collect(g.getChildAt(i), out);
	}

	/** Another user's phone in the room, logged in on the server with their password. */
	private SecondPhone phone(String account, String password, long roomId) throws Exception {
		JSONObject me = phoneLogin(account, password);
		// The server's login reply supplies the userId and token for the socket.
		return phone(me.getLong("userId"), me.getString("token"), roomId);
	}

	private SecondPhone phone(long userId, String token, long roomId) throws Exception {
		// Connects to the test server's websocket on localhost, with the room id as the path.
		SecondPhone p = SecondPhone.connect(URI.create("ws://127.0.0.1:" + server.wsPort() + "/" + roomId));
		// Listed before entering, so leave() closes the phone even if enter or await throws.
		phones.add(p);
		p.enter(roomId, new JSONObject().put("userId", userId).put("token", token));
		// Returns only after the first 10010210 arrives; the event-page test counts this one.
		p.await(10010210);
		return p;
	}
}
