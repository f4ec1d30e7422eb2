/*
 * Tests the game inside a room. A GameApp binder is registered with Robolectric as the service
 * answering the bind intent for the game's package. The test logs in, opens the room, taps the
 * game entry, and ESGameActivity binds GameApp and calls startGame on it. GameApp records in
 * volatile fields what the app sends it, while tests call the app back through the
 * ITTCGameCallback it registered. SecondPhone peers join the room through the server to send and
 * watch room messages. Activities and the peer are kept in fields so that leave can tear them down
 * after each test.
 */
package com.sy.app;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.sy.app.common.AccountManager;
import com.sy.app.room.ChatRoom;
import com.sy.app.room.ESGameActivity;
import com.sy.game.Game;
import com.sy.game.sdk.service.ITTCGameCallback;
import com.sy.game.sdk.service.ITTCGameService;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The room's game: the game app's service is bound, and chat and the balance go between it and the room. */
@RunWith(RobolectricTestRunner.class)
public class GameTest extends ServerTestBase {
	/** 小雨's room. */
	private static final long ROOM = 10002;
	/**
	 * User id of the account that logs in as test.
	 */
	private static final long TEST = 20001;

	private ActivityController<ChatRoom> room;
	private ActivityController<ESGameActivity> gameScreen;
	private SecondPhone peer;

	/**
	 * Destroys the game screen before the room, skipping any that are already destroyed, and
	 * closes the peer last.
	 */
	@After
	public void leave() throws Exception {
		if (gameScreen != null && !gameScreen.get().isDestroyed())
			gameScreen.pause().stop().destroy();
		if (room != null && !room.get().isDestroyed())
			room.pause().stop().destroy();
		if (peer != null)
			peer.closeBlocking();
	}

	@Test
	public void gameEntryBindsTheGameServiceWhichJoinsTheRoom() throws Exception {
		GameApp app = startGame();
		assertEquals(TEST, app.userId);
		assertEquals(ROOM, app.anchorId);
		// The app passes room 1 and a room list with two entries.
		assertEquals(1, app.roomId); // the default game room
		assertEquals(2, app.rooms);
		joinRoom(app);
	}

	@Test
	public void chatInTheRoomReachesTheGame() throws Exception {
		GameApp app = startGame();
		joinRoom(app);
		peer = SecondPhone.join("rich", "888888", ROOM);
		// 10010209 is the chat MsgTag; the same tag is awaited when chat comes from the game.
		peer.send(new JSONObject().put("MsgTag", 10010209).put("roomId", ROOM).put("chatType", 0)
				.put("contentType", 1).put("content", "开车啦").toString());
		waitFor(() -> app.chat.stream().anyMatch(m -> m.contains("开车啦")));
		String line = app.chat.stream().filter(m -> m.contains("开车啦")).findFirst().get();
		// The room's echo of the chat carries the sender's nickname in sNickname, and the game's
		// line must contain it.
		String nick = peer.await(10010209, m -> "开车啦".equals(m.optString("content"))).getString("sNickname");
		assertTrue(line, line.contains(nick));
	}

	@Test
	public void chatFromTheGameReachesTheRoom() throws Exception {
		GameApp app = startGame();
		// The peer joins before the game enters the room, so it is already listening when the chat
		// arrives.
		peer = SecondPhone.join("rich", "888888", ROOM);
		joinRoom(app);
		app.callback.onChat("我中奖了");
		JSONObject got = peer.await(10010209, m -> "我中奖了".equals(m.optString("content")));
		// The message reaches the room as sent by the test user.
		assertEquals(TEST, got.getLong("sUserId"));
	}

	@Test
	public void theBalanceReachesTheGame() throws Exception {
		GameApp app = startGame();
		// With false, the call does not wait; the balance comes back asynchronously through
		// onMoney.
		app.callback.onGetMoney(false);
		waitFor(() -> app.money != null);
		assertEquals(server.money(TEST), (long) app.money);
	}

	@Test
	public void theGamesRewardToTheAnchorIsPaidAndTheGameAsksTheNewBalance() throws Exception {
		GameApp app = startGame();
		joinRoom(app);
		long before = server.money(TEST), anchor = server.money(ROOM);
		app.callback.onRewardsAnchor(100);
		// The reward moves 100 from the test user to the anchor on the server.
		waitFor(() -> server.money(TEST) == before - 100);
		assertEquals(anchor + 100, server.money(ROOM));
		// The game asks for the balance and waits for it, from its own binder thread.
		int[] got = { -1 };
		// onGetMoney(true) waits for the balance, so it runs on its own thread; -1 means it has
		// not returned yet and -2 means it threw.
		Thread binder = new Thread(() -> {
			try {
				got[0] = app.callback.onGetMoney(true);
			} catch (Exception e) {
				got[0] = -2;
			}
		});
		binder.start();
		waitFor(() -> got[0] != -1);
		assertEquals(before - 100, got[0]);
	}

	@Test
	public void aRechargeReachesTheGameOnlyFromTheAppItself() throws Exception {
		GameApp app = startGame();
		app.callback.onCharge();
		// Another app's broadcast of the pay action is no payment.
		RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.sy.app.intent.action.pay")
				.putExtra("charge", 500).putExtra("money", 500));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(app.charged);
		// The app's balance query finds 50 more than it knew, and tells the game.
		long balance = server.money(TEST);
		// Example: with a server balance of 1000, the cached balance becomes 950, so the query
		// finds 50 more and charged becomes {50, 1000}.
		AccountManager.getInstance().getUserInfo().setMoney(balance - 50);
		app.callback.onGetMoney(false);
		waitFor(() -> app.charged != null);
		assertArrayEquals(new int[] { 50, (int) balance }, app.charged);
	}

	// ------------------------------------------------------------------ helpers

	/**
	 * Stands in for the external game app's service: keeps what the app hands it. The app binds it
	 * by the game's package.
	 */
	static final class GameApp extends ITTCGameService.Stub {
		/**
		 * Set by registerCallback; the tests drive the app through it.
		 */
		volatile ITTCGameCallback callback;
		volatile long userId;
		volatile int anchorId, roomId, rooms;
		volatile boolean started;
		/**
		 * Boxed so that null means no balance has arrived yet.
		 */
		volatile Integer money;
		volatile int[] charged;
		/**
		 * Copy-on-write, so test threads can stream the list while binder calls add to it.
		 */
		final List<String> chat = new CopyOnWriteArrayList<>();

		@Override
		public void registerCallback(ITTCGameCallback callback) {
			this.callback = callback;
		}

		@Override
		public void startGame(long userId, String gameToken, String nickname, int anchorId, int roomId, List roomList) {
			this.userId = userId;
			this.anchorId = anchorId;
			this.roomId = roomId;
			this.rooms = roomList.size();
			started = true;
		}

		@Override
		public void sendChatMessage(String msg) {
			chat.add(msg);
		}

		@Override
		public void onCharge(int money, int times) {
			charged = new int[] { money, times };
		}

		@Override
		public void onMoney(int money) {
			this.money = money;
		}

		@Override
		public void anchorLive(boolean live) {
		}
	}

	/** The game app installed; test logs in, enters ROOM and taps the game in the more panel. */
	private GameApp startGame() throws Exception {
		Application context = RuntimeEnvironment.getApplication();
		// The package comes from Game for GAME_XCMV; installing it lets the app find the game as
		// present.
		String pkg = Game.getPackageName(Game.GAME_XCMV);
		PackageInfo info = new PackageInfo();
		info.packageName = pkg;
		info.applicationInfo = new ApplicationInfo();
		info.applicationInfo.packageName = pkg;
		shadowOf(context.getPackageManager()).installPackage(info);
		GameApp app = new GameApp();
		Intent bind = new Intent(ITTCGameService.class.getName()).setPackage(pkg);
		// Binding this intent returns this GameApp in-process, registered under the game's package
		// and a GameService component.
		shadowOf(context).setComponentNameAndServiceForBindServiceForIntent(bind,
				new ComponentName(pkg, pkg + ".GameService"), app);

		ChatRoom chat = enter(login("test", "123456"));
		View more = chat.findViewById(R.id.tt_top_more_layout);
		// The more panel may be hidden, so the more image is tapped to open it before the game
		// entry is tapped.
		if (more.getVisibility() != View.VISIBLE)
			chat.findViewById(R.id.tt_top_more_image).performClick();
		more.findViewById(R.id.tt_live_more_game_layout).performClick();
		Intent intent = shadowOf(chat).getNextStartedActivity();
		assertEquals(ESGameActivity.class.getName(), intent.getComponent().getClassName());
		gameScreen = Robolectric.buildActivity(ESGameActivity.class, intent).setup();
		ESGameActivity game = gameScreen.get();
		// The game is ready once startGame has run and the status text shows the running string.
		waitFor(() -> app.started && ((TextView) game.findViewById(R.id.es_game_status_text)).getText().toString()
				.equals(game.getString(R.string.tt_game_running)));
		return app;
	}

	/** The game enters ROOM: the app's room socket logs test into it, and the room tells the others. */
	private void joinRoom(GameApp app) throws Exception {
		// A watcher joins first so it receives the room's enter message, tag 10010246, mentioning
		// the test user.
		SecondPhone watcher = SecondPhone.join("anchor1", "123456", ROOM);
		try {
			app.callback.onRoomEntered((int) ROOM);
			watcher.await(10010246, m -> m.optString("type").equals("enter")
					&& m.toString().contains(String.valueOf(TEST)));
		} finally {
			// Closed in finally so that a failed wait does not leave the watcher's connection
			// open.
			watcher.closeBlocking();
		}
	}

	/** Opens ROOM as ServerTestBase.openRoom does and keeps it for closing after the test. */
	private ChatRoom enter(Activity from) throws Exception {
		room = openRoom(from, ROOM, 0);
		return room.get();
	}
}
