package com.sy.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.room.ChatRoom;
import com.sy.app.room.TTPlayCellHolder;
import com.sy.app.room.poplayout.TTRoomLoginPop;
import com.sy.app.ui.TTMainActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The live room: entering, the anchor's stream, chat to the room, arrivals, the log-in prompt, leaving. */
@RunWith(RobolectricTestRunner.class)
public class ChatRoomTest extends ServerTestBase {
	/** Anchor4's room (辉哥LOL, live), listed on the home screen's LOL page. */
	private static final long ROOM = 10004;

	private ActivityController<ChatRoom> room;
	private Peer peer;

	@After
	public void leave() throws Exception {
		if (room != null && !room.get().isDestroyed())
			room.pause().stop().destroy();
		if (peer != null)
			peer.closeBlocking();
	}

	@Test
	public void enteringTheRoomShowsTheAnchorAndPlaysTheStream() {
		// The user taps the anchor's picture in the home screen's room list.
		TTMainActivity home = Robolectric.buildActivity(TTMainActivity.class).setup().get();
		View[] tile = new View[1];
		waitFor(() -> (tile[0] = roomTile(home.getWindow().getDecorView())) != null);
		tile[0].performClick();
		Intent toRoom = shadowOf(home).getNextStartedActivity();
		assertEquals(ChatRoom.class.getName(), toRoom.getComponent().getClassName());
		ChatRoom screen = enter(toRoom);
		assertEquals("辉哥LOL", ((TextView) screen.findViewById(R.id.anchorinfo_name)).getText().toString());
		TTPlayCellHolder player = TTApplication.getInstance().getCurrentPlayer();
		waitFor(() -> player.getMediaPlayer() != null && player.getMediaPlayer().getVideoState() == 1);
		assertEquals("rtmp://127.0.0.1/live/10004", player.getMediaAddress());
		assertEquals(ROOM, player.getUserInfo().getUserId());
	}

	@Test
	public void chatGoesToTheListAndToTheOthersInTheRoom() throws Exception {
		login("test", "123456");
		ChatRoom screen = enter();
		peer = Peer.join("rich", "888888");
		screen.findViewById(R.id.room_chat_btn).performClick();
		((EditText) screen.findViewById(R.id.chat_edit)).setText("大家好");
		screen.findViewById(R.id.send_btn).performClick();
		waitFor(() -> chatText(screen).contains("大家好"));
		waitFor(() -> peer.got(10010209, "content", "大家好") != null);
		assertEquals(20001, peer.got(10010209, "content", "大家好").getLong("sUserId"));
	}

	@Test
	public void someoneEnteringIsAnnouncedInTheChat() throws Exception {
		ChatRoom screen = enter();
		peer = Peer.join("rich", "888888");
		waitFor(() -> chatText(screen).contains("土豪哥"));
	}

	@Test
	public void chattingLoggedOutAsksToLogIn() {
		ChatRoom screen = enter();
		screen.findViewById(R.id.room_chat_btn).performClick();
		((EditText) screen.findViewById(R.id.chat_edit)).setText("你好");
		screen.findViewById(R.id.send_btn).performClick();
		assertTrue(screen.getRoomPoper().getRoomPoperImp() instanceof TTRoomLoginPop);
		assertTrue(screen.getRoomPoper().getPopupWindow().isShowing());
	}

	@Test
	public void leavingTellsTheRoom() throws Exception {
		login("test", "123456");
		ChatRoom screen = enter();
		peer = Peer.join("rich", "888888");
		screen.onBackPressed();
		assertTrue(screen.isFinishing());
		room.pause().stop().destroy();
		waitFor(() -> peer.got(10010246, "type", "leave") != null);
		assertEquals(20001, peer.got(10010246, "type", "leave").getJSONObject("userInfo").getLong("userId"));
	}

	/** Opens the room as CommonUtils.goChatRoom does. */
	private ChatRoom enter() {
		TTUserRoomInfo info = new TTUserRoomInfo();
		info.setRoomId(ROOM);
		info.setUserId(ROOM);
		info.setNickname("辉哥LOL");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ChatRoom.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("roomInfo", info);
		intent.putExtras(bundle);
		return enter(intent);
	}

	/** Opens the room and waits for the room's owner message. */
	private ChatRoom enter(Intent intent) {
		room = Robolectric.buildActivity(ChatRoom.class, intent).setup();
		ChatRoom screen = room.get();
		// The owner message fills in what the list entry lacks, such as the anchor's portrait.
		waitFor(() -> screen.getRoomInfo().getPortrait_128_url() != null);
		return screen;
	}

	/** The clickable view of a room list that carries ROOM as its tag. */
	private static View roomTile(View v) {
		if (v.getTag() instanceof TTUserRoomInfo && ((TTUserRoomInfo) v.getTag()).getRoomId() == ROOM && v.isClickable())
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = roomTile(((ViewGroup) v).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	/** All text the public chat list shows. */
	private static String chatText(ChatRoom screen) {
		ListView list = screen.getRoomBottom().getChatView().getListView();
		StringBuilder out = new StringBuilder();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			collect(list.getAdapter().getView(i, null, list), out);
		return out.toString();
	}

	private static void collect(View v, StringBuilder out) {
		if (v instanceof TextView)
			out.append(((TextView) v).getText()).append('\n');
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}

	/** A second user in the room: logs in over HTTP and joins the room's socket. */
	private static final class Peer extends WebSocketClient {
		final List<JSONObject> received = new CopyOnWriteArrayList<>();

		Peer(URI uri) {
			super(uri);
		}

		static Peer join(String account, String password) throws Exception {
			JSONObject me = post("user/login", new JSONObject().put("loginAccount", account).put("username", account)
					.put("password", password).put("loginType", -2));
			JSONObject ws = post("ws/interface", new JSONObject().put("roomId", ROOM).put("rtype", 0));
			Peer p = new Peer(new URI(ws.getString("ws")));
			assertTrue(p.connectBlocking());
			p.send(new JSONObject().put("MsgTag", 10010201).put("roomId", ROOM).put("userId", me.getLong("userId"))
					.put("token", me.getString("token")).put("platform", 2).toString());
			waitFor(() -> p.got(10010201, "MsgTag", "10010201") != null);
			return p;
		}

		JSONObject got(int tag, String key, String value) {
			for (JSONObject m : received)
				if (m.optInt("MsgTag") == tag && value.equals(m.optString(key)))
					return m;
			return null;
		}

		@Override
		public void onMessage(String message) {
			try {
				received.add(new JSONObject(message));
			} catch (Exception e) {
				// not a room message
			}
		}

		@Override
		public void onOpen(ServerHandshake handshake) {
		}

		@Override
		public void onClose(int code, String reason, boolean remote) {
		}

		@Override
		public void onError(Exception ex) {
		}
	}

	private static JSONObject post(String path, JSONObject body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.httpPort() + "/" + path)
				.openConnection();
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		try (InputStream in = c.getInputStream()) {
			JSONObject reply = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
			assertEquals("0", reply.getString("CheckId"));
			assertNotNull(reply);
			return reply;
		}
	}
}
