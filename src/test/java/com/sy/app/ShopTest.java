/*
 * Runs the shop and recharge screens under Robolectric against the test server from
 * ServerTestBase. The purchase tests check that buying VIP, cars and cards lowers the balance both
 * on the server and in AccountManager, and that a refused buy leaves it unchanged; the recharge
 * tests check that each recharge path passes its extras on or shows a failure. Each test logs in,
 * builds its activity from an Intent shaped like the app's own, clicks views, and polls with
 * waitFor until asynchronous answers show up as toasts, dialogs or adapter counts. Balances are
 * read before and after, so only the difference is asserted. The static com.alipay.sdk.app.d.paid
 * flag is shared by all tests and is reset in a finally block.
 */
package com.sy.app;

import static com.sy.app.SecondPhone.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.sy.app.account.ES19PayActivity;
import com.sy.app.account.ES19PayChargeActivity;
import com.sy.app.account.ESAlipayActivity;
import com.sy.app.account.ESRechargeMethods;
import com.sy.app.account.ESUnionPayRechareActivity;
import com.sy.app.account.ESUnionpayActivity;
import com.sy.app.account.TTPropsShopActivtiy;
import com.sy.app.account.TTReChargByAliPayActivty;
import com.sy.app.common.AccountManager;
import com.sy.app.namecard.TTMyNameCard;
import com.sy.app.namecard.TTRecharge;
import com.sy.app.namecard.TTUserPropSActivity;
import com.sy.app.wxapi.TTWeichatPayMethodsActivity;
import com.sy.app.wxapi.WXPayEntryActivity;
import com.unionpay.uppay.PayActivity;


import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The shop (VIP, cars, cards), its money rules, and the ways to recharge. */
@RunWith(RobolectricTestRunner.class)
public class ShopTest extends ServerTestBase {

	@Test
	public void buyingVipLowersTheBalanceAndStoresTheVip() throws Exception {
		// The assertions below read user 20001 on the server, the id this login is taken to have.
		login("test", "123456");
		// Reading the balance first keeps the check relative: only the 3000 spent matters,
		// whatever amount the server starts with.
		long before = server.money(20001);
		TTPropsShopActivtiy shop = openShop(0);
		ListView prices = shop.findViewById(R.id.common_pricelist);
		// The price list fills only after a server answer, so a click before the adapter holds its
		// three VIP offers would reach nothing.
		waitFor(() -> prices.getAdapter() != null && prices.getAdapter().getCount() == 3);
		prices.performItemClick(null, 0, 0); // one month of VIP, 3000
		// The expected text is built from the same format resources the dialog uses, so a
		// different price, month count or VIP name fails here rather than later.
		confirm(string(R.string.tt_buy_vip_title, 3000, string(R.string.es_buy_vip_month, 1), string(R.string.es_common_vip)));
		waitFor(() -> string(R.string.es_buy_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before - 3000, server.money(20001));
		// The same id 1001 must appear in the local user info and in the server's props string,
		// which shows the purchase reached both sides.
		assertEquals(1001, AccountManager.getInstance().getUserInfo().getPropId());
		// SecondPhone.post queries the server directly rather than through the app, so this reads
		// the server's own record.
		String props = post("user/info", new JSONObject().put("userId", 20001)).getJSONObject("userInfo").getString("props");
		assertTrue(props, props.contains("1001"));
	}

	@Test
	public void buyingACarLowersTheBalanceAndSoldOutIsRefused() throws Exception {
		// This account is used because the 40000 car needs a large balance.
		login("rich", "888888");
		long before = server.money(20002);
		TTPropsShopActivtiy shop = openShop(1);
		ListView catalogs = shop.findViewById(R.id.list_view);
		waitFor(() -> catalogs.getAdapter() != null && catalogs.getAdapter().getCount() == 1);
		// cell binds the grid cell of the first catalog row; car cells take the click on their
		// item_root child, not on the cell itself.
		cell(catalogs, 0).findViewById(R.id.item_root).performClick(); // 宝马, 40000
		confirm(string(R.string.tt_buy_car_format, "宝马", 40000) + "月");
		waitFor(() -> string(R.string.es_buy_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before - 40000, server.money(20002));
		// The local balance must equal the server's after the buy, so the app either applied the
		// price or read the balance back.
		assertEquals(before - 40000, AccountManager.getInstance().getUserInfo().getMoney());

		// The car is listed among the props, with its month left and its price.
		TTMyNameCard card = Robolectric.buildActivity(TTMyNameCard.class).setup().get();
		// onPropsClick only starts the props screen; that screen is then built from the Intent it
		// started, as Android would deliver it.
		card.onPropsClick(null);
		TTUserPropSActivity props = Robolectric.buildActivity(TTUserPropSActivity.class, shadowOf(card).getNextStartedActivity()).setup().get();
		GridView grid = props.findViewById(R.id.listview_item_gridview);
		waitFor(() -> grid.getAdapter() != null && grid.getAdapter().getCount() == 3); // VIP, lucky number, 宝马
		// Position 2 is the car, after the VIP and lucky-number entries, so the order of the props
		// grid matters here.
		View car = grid.getAdapter().getView(2, null, grid);
		assertEquals(string(R.string.tt_car_date, 30), shownText(car, R.id.gridview_item_text));
		assertEquals("40000" + string(R.string.tt_car_price_format) + "月", shownText(car, R.id.gridview_item_button));

		// Cell 2 of the same first row; its confirm dialog appears as usual, and the refusal comes
		// back only from the server.
		cell(catalogs, 2).findViewById(R.id.item_root).performClick(); // the limited car, sold out
		confirm(string(R.string.tt_buy_car_format, "限量跑车", 500000) + "月");
		waitFor(() -> string(R.string.tt_car_sold_out).equals(ShadowToast.getTextOfLatestToast()));
		// The refused purchase leaves the balance where the first purchase put it.
		assertEquals(before - 40000, server.money(20002));
	}

	@Test
	public void buyingACardLowersTheBalance() throws Exception {
		login("test", "123456");
		long before = server.money(20001);
		TTPropsShopActivtiy shop = openShop(2);
		ListView catalogs = shop.findViewById(R.id.tt_card_list_view);
		waitFor(() -> catalogs.getAdapter() != null && catalogs.getAdapter().getCount() == 1);
		// Card cells take the click on the cell view itself, unlike the car cells above.
		cell(catalogs, 0).performClick(); // 新手礼包, 500
		confirm(string(R.string.tt_buy_card_format, "新手礼包", 500));
		waitFor(() -> string(R.string.es_buy_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before - 500, server.money(20001));
		assertEquals(before - 500, AccountManager.getInstance().getUserInfo().getMoney());
	}

	@Test
	public void tooLittleMoneyOnTheServerOffersRecharge() throws Exception {
		login("anchor4", "123456");
		long shown = AccountManager.getInstance().getUserInfo().getMoney();
		// The app must believe there is enough money, or it would not send the buy at all.
		assertTrue(shown >= 500);
		TTPropsShopActivtiy shop = openShop(2);
		ListView catalogs = shop.findViewById(R.id.tt_card_list_view);
		waitFor(() -> catalogs.getAdapter() != null && catalogs.getAdapter().getCount() == 1);
		// The money is spent elsewhere (the same account on another phone): the app still shows the old balance.
		JSONObject buy = new JSONObject().put("userId", 10004).put("token", AccountManager.getInstance().getToken()).put("cardId", 1);
		// Spends 500 per direct card/buy call, each required to answer CheckId 0, until less than
		// 500 is left; for example 1300 becomes 800, then 300, while the app still shows 1300.
		while (server.money(10004) >= 500)
			assertEquals("0", post("card/buy", buy).getString("CheckId"));
		long left = server.money(10004);
		cell(catalogs, 0).performClick();
		confirm(string(R.string.tt_buy_card_format, "新手礼包", 500));
		// The server's refusal turns into the no-money dialog instead of a failure toast.
		waitFor(() -> dialogMessage() != null && dialogMessage().equals(string(R.string.es_fill_first_no_money)));
		assertEquals(left, server.money(10004));
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
		// Runs the main-thread work posted by the click, so the recharge Intent has been started
		// before it is read.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		Intent recharge = shadowOf(shop).getNextStartedActivity();
		assertEquals(ESRechargeMethods.class.getName(), recharge.getComponent().getClassName());
		// The default of -1 shows that the shop really put roomId 0, the value used outside a
		// room.
		assertEquals(0L, recharge.getLongExtra("roomId", -1));
	}

	@Test
	public void rechargeChooserPassesRoomAndTaskOn() {
		login("test", "123456");
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ESRechargeMethods.class)
				.putExtra("roomId", 10001L).putExtra("task", true).putExtra("taskId", 7);
		ESRechargeMethods chooser = Robolectric.buildActivity(ESRechargeMethods.class, start).setup().get();
		int[] buttons = { R.id.recharge_method_alipay, R.id.recharge_method_weixin, R.id.recharge_method_unionpay, R.id.recharge_method_19pay };
		Class<?>[] screens = { ESAlipayActivity.class, TTWeichatPayMethodsActivity.class, ESUnionpayActivity.class, ES19PayActivity.class };
		// buttons and screens are parallel arrays: button i must open screens[i].
		for (int i = 0; i < buttons.length; i++) {
			chooser.findViewById(buttons[i]).performClick();
			// getNextStartedActivity removes the Intent it returns, so each pass reads only the
			// one started by its own click.
			Intent next = shadowOf(chooser).getNextStartedActivity();
			assertEquals(screens[i].getName(), next.getComponent().getClassName());
			assertEquals(10001L, next.getLongExtra("roomId", 0));
			assertTrue(next.getBooleanExtra("task", false));
			assertEquals(7, next.getIntExtra("taskId", 0));
			// Building each screen from the passed Intent shows that it starts with these extras.
			Activity screen = Robolectric.buildActivity((Class<? extends Activity>) screens[i], next).setup().get();
			if (i == 0) { // the Alipay amount screen hands everything to its confirm screen
				// No amount is chosen before the press, so the 10 checked below is the screen's
				// preset amount.
				screen.findViewById(R.id.right_bt).performClick();
				Intent pay = shadowOf(screen).getNextStartedActivity();
				assertEquals(TTReChargByAliPayActivty.class.getName(), pay.getComponent().getClassName());
				assertEquals(10, pay.getIntExtra("money", 0));
				assertEquals(10001L, pay.getLongExtra("roomId", 0));
				assertTrue(pay.getBooleanExtra("task", false));
				assertEquals(7, pay.getIntExtra("taskId", 0));
				// The confirm screen also gets the recharge type, so that it knows which method it
				// serves.
				assertEquals(ESRechargeMethods.TYPE_ALIPAY, pay.getIntExtra("rechargeType", 0));
			}
		}
	}

	@Test
	public void paymentMethodsOfTheManifestEntryCloseOnBack() {
		// Built with no Intent extras, as the manifest entry starts it.
		TTRecharge methods = Robolectric.buildActivity(TTRecharge.class).setup().get();
		((ViewGroup) methods.findViewById(R.id.es_title_text).getParent()).getChildAt(0).performClick(); // 返回
		assertTrue(methods.isFinishing());
	}

	@Test
	public void alipayUnpaidShowsTheFailure() throws Exception {
		login("test", "123456");
		long before = server.money(20001);
		// com.alipay.sdk.app.d.paid is false here, so the pay call answers resultStatus 4000.
		TTReChargByAliPayActivty pay = alipay();
		pay.findViewById(R.id.right_bt).performClick();
		waitFor(() -> string(R.string.payeco_plugin_pay_fail).equals(ShadowToast.getTextOfLatestToast()));
		// A failed payment keeps the confirm screen open for another try.
		assertFalse(pay.isFinishing());
		assertEquals(before, server.money(20001));
	}

	@Test
	public void alipayPaidShowsSuccessButOnlyTheServerCredits() throws Exception {
		login("test", "123456");
		long before = server.money(20001);
		TTReChargByAliPayActivty pay = alipay();
		// With paid set, the pay call answers resultStatus 9000; resetting it in finally keeps
		// later tests on the failing path even if the wait times out.
		com.alipay.sdk.app.d.paid = true;
		try {
			pay.findViewById(R.id.right_bt).performClick();
			waitFor(() -> string(R.string.payeco_pay_state_success).equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			com.alipay.sdk.app.d.paid = false;
		}
		assertTrue(pay.isFinishing());
		// Alipay's word reached only the phone: the server got no payment and keeps the balance,
		// which the app reads back.
		waitFor(() -> AccountManager.getInstance().getUserInfo().getMoney() == server.money(20001));
		assertEquals(before, server.money(20001));
	}

	@Test
	public void tabStripFollowsThePager() {
		// Type 1 opens the car tab, as the room's car link does.
		TTPropsShopActivtiy shop = openShop(1); // the room's car link
		ViewPager pager = shop.findViewById(R.id.tt_member_viewpager);
		assertEquals(1, pager.getCurrentItem());
		assertHighlighted(shop, R.id.tt_shop_car_btn);
		shop.findViewById(R.id.tt_shop_prop_btn).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertHighlighted(shop, R.id.tt_shop_prop_btn);
		// Setting the page directly, with no tab click, shows that the highlight follows the
		// pager's page change and not only button clicks.
		pager.setCurrentItem(0); // a swipe back to VIP
		assertHighlighted(shop, R.id.tt_shop_vip_btn);
		// An out-of-range type falls back to the VIP tab instead of failing.
		TTPropsShopActivtiy other = openShop(5); // no such tab
		assertEquals(0, ((ViewPager) other.findViewById(R.id.tt_member_viewpager)).getCurrentItem());
		assertHighlighted(other, R.id.tt_shop_vip_btn);
	}

	@Test
	public void unionPayAndCardPayUnpaidShowTheFailure() throws Exception {
		login("test", "123456");
		long before = server.money(20001);
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ESUnionpayActivity.class).putExtra("roomId", 0L);
		ESUnionpayActivity amount = Robolectric.buildActivity(ESUnionpayActivity.class, start).setup().get();
		amount.findViewById(R.id.right_bt).performClick();
		ESUnionPayRechareActivity union = Robolectric.buildActivity(ESUnionPayRechareActivity.class,
				shadowOf(amount).getNextStartedActivity()).setup().get();
		union.findViewById(R.id.right_bt).performClick();
		// The pay plugin is started for a result only after an asynchronous step, hence the poll.
		waitFor(() -> shadowOf(union).peekNextStartedActivityForResult() != null);
		ShadowActivity.IntentForResult plugin = shadowOf(union).getNextStartedActivityForResult();
		PayActivity answer = Robolectric.buildActivity(PayActivity.class, plugin.intent).setup().get();
		// The plugin screen's result code and Intent are fed back as if Android returned them,
		// which drives the failure dialog.
		shadowOf(union).receiveResult(plugin.intent, shadowOf(answer).getResultCode(), shadowOf(answer).getResultIntent());
		assertEquals(string(R.string.payeco_pay_state_fail),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		Intent card = new Intent(RuntimeEnvironment.getApplication(), ES19PayActivity.class).putExtra("roomId", 0L);
		ES19PayActivity cardType = Robolectric.buildActivity(ES19PayActivity.class, card).setup().get();
		GridView amounts = cardType.findViewById(R.id.set_money_number);
		waitFor(() -> amounts.getAdapter().getCount() > 0);
		// Choosing the first amount is needed before right_bt can move on to the card screen.
		amounts.performItemClick(null, 0, 0);
		cardType.findViewById(R.id.right_bt).performClick();
		// The card screen is started for a result, so its Intent comes from the for-result queue.
		ES19PayChargeActivity charge = Robolectric.buildActivity(ES19PayChargeActivity.class,
				shadowOf(cardType).getNextStartedActivityForResult().intent).setup().get();
		((EditText) charge.findViewById(R.id.jx19pay_cardnum)).setText("1234567890");
		((EditText) charge.findViewById(R.id.jx19pay_cardpass)).setText("0987654321");
		charge.findViewById(R.id.right_bt).performClick();
		// The failure message appears only after the order has been polled and found unpaid.
		waitFor(() -> string(R.string.pay_19pay_failed_100002).equals(dialogMessage())); // the order polled, unpaid
		TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.message);
		// The message counts as shown whole when its first line fits the view's width and its text
		// layout fits the view's height, so neither clipping nor truncation passes.
		waitFor(() -> message.getWidth() > 0 && message.getLayout().getLineWidth(0) <= message.getWidth()
				&& message.getLayout().getHeight() <= message.getHeight()); // shown whole
		assertEquals(before, server.money(20001));
	}

	@Test
	public void weChatPayUnpaidKeepsThePayScreen() throws Exception {
		login("test", "123456");
		long before = server.money(20001);
		Intent start = new Intent(RuntimeEnvironment.getApplication(), TTWeichatPayMethodsActivity.class).putExtra("roomId", 0L);
		TTWeichatPayMethodsActivity amount = Robolectric.buildActivity(TTWeichatPayMethodsActivity.class, start).setup().get();
		amount.findViewById(R.id.right_bt).performClick();
		ActivityController<WXPayEntryActivity> pay = Robolectric.buildActivity(WXPayEntryActivity.class,
				shadowOf(amount).getNextStartedActivity()).setup();
		// WeChat's answer is delivered as a new Intent to the same screen, so the controller's
		// newIntent stands in for that return.
		pay.get().findViewById(R.id.right_bt).performClick();
		// WeChat answers by starting the pay screen again; the screen hands the answer to onResp.
		waitFor(() -> shadowOf(pay.get()).peekNextStartedActivity() != null);
		pay.newIntent(shadowOf(pay.get()).getNextStartedActivity());
		// An unpaid answer must close the progress dialog but leave the pay screen up.
		assertFalse(pay.get().isFinishing()); // unpaid: the pay screen stays, its progress gone
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(before, server.money(20001));
	}

	// ------------------------------------------------------------------ helpers

	private static void assertHighlighted(Activity shop, int button) {
		// The chosen tab must be white and the other two tt_room_chat_p; any other mix fails.
		for (int id : new int[] { R.id.tt_shop_vip_btn, R.id.tt_shop_car_btn, R.id.tt_shop_prop_btn })
			assertEquals(shop.getColor(id == button ? R.color.es_background_white : R.color.tt_room_chat_p),
					((TextView) shop.findViewById(id)).getCurrentTextColor());
	}

	/** Opens the shop as the home screen and the room do, on the tab of the "type" extra. */
	private static TTPropsShopActivtiy openShop(int type) {
		// The type extra picks the starting tab; an unknown value lands on tab 0, as
		// tabStripFollowsThePager checks.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TTPropsShopActivtiy.class).putExtra("type", type);
		return Robolectric.buildActivity(TTPropsShopActivtiy.class, intent).setup().get();
	}

	/** The grid cell of the first catalog row at position, bound as the list binds it. */
	private static View cell(ListView catalogs, int position) {
		// Row 0 is always used; position picks a cell inside that row's grid, and a null
		// convertView makes each call bind a fresh view with its click listener.
		View row = catalogs.getAdapter().getView(0, null, catalogs);
		GridView grid = row.findViewById(R.id.listview_item_gridview);
		return grid.getAdapter().getView(position, null, grid);
	}

	/** Waits for the confirm dialog with the message and clicks its OK button. */
	private static void confirm(String message) {
		// The dialog appears only after an asynchronous step, so clicking OK before this wait
		// would find no dialog or a stale one.
		waitFor(() -> message.equals(dialogMessage()));
		ShadowDialog.getLatestDialog().findViewById(R.id.positiveButton).performClick();
	}

	private static String dialogMessage() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Answers null instead of throwing when there is no dialog, it is hidden, or it has no
		// message view, so waitFor can poll it safely.
		if (d == null || !d.isShowing() || d.findViewById(R.id.message) == null)
			return null;
		return ((TextView) d.findViewById(R.id.message)).getText().toString();
	}

	/** The Alipay confirm screen for 10 yuan, reached through the chooser and the amount screen. */
	private static TTReChargByAliPayActivty alipay() {
		Intent start = new Intent(RuntimeEnvironment.getApplication(), ESAlipayActivity.class).putExtra("roomId", 0L);
		ESAlipayActivity amount = Robolectric.buildActivity(ESAlipayActivity.class, start).setup().get();
		amount.findViewById(R.id.right_bt).performClick();
		Intent next = shadowOf(amount).getNextStartedActivity();
		return Robolectric.buildActivity(TTReChargByAliPayActivty.class, next).setup().get();
	}

	private static String string(int id, Object... args) {
		// args fill the resource's format placeholders; with none, the plain string comes back.
		return RuntimeEnvironment.getApplication().getString(id, args);
	}
}
