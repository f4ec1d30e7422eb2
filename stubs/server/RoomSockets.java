/*
 * Stand-in for the app's server (live-room part): the websocket server the app opens after
 * ws/interface. Text frames of JSON with "MsgTag". In: 10010201 log into a room (roomId, userId,
 * token, startlive "1" for the anchor), 10010209 chat, 10010208 gift, 10010224 user info,
 * 10010244 audience page, 10010216/10010319 room query, 10010236 leave, 20020113 heartbeat.
 * Out (MsgTag): 10010201 room owner (roomOwner), 10010202 stream (videoArray, a JSON string),
 * 10010203 live ended, 10010207 gift list (activityGiftList), 10010208 gift, 10010209 chat,
 * 10010210 money, 10010212 not enough money, 10010213 token changed, 10010224 user info,
 * 10010244 audience list (userList), 10010246 someone entered or left (type enter|leave),
 * 10010290 error (desc).
 */
package server;

import java.net.InetSocketAddress;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.java_websocket.WebSocket;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.WebSocketServer;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import server.Data.Gift;
import server.Data.Room;
import server.Data.User;

final class RoomSockets extends WebSocketServer {
	static final int OWNER = 10010201, STREAM = 10010202, LIVE_END = 10010203, GIFT_LIST = 10010207, GIFT = 10010208,
			CHAT = 10010209, MONEY = 10010210, NOT_ENOUGH = 10010212, TOKEN_CHANGED = 10010213, USER_INFO = 10010224,
			AUDIENCE_LIST = 10010244, AUDIENCE = 10010246, ERROR = 10010290;

	/** Who a socket is: its room, and its user (0 for a guest). */
	private static final class Session {
		long roomId, userId;
		boolean anchorLive;
	}

	private final StubServer server;
	private final Data data;
	private final CountDownLatch started = new CountDownLatch(1);

	RoomSockets(StubServer server, int port) {
		super(new InetSocketAddress("127.0.0.1", port));
		this.server = server;
		this.data = server.data;
		setReuseAddr(true);
	}

	void startAndWait() throws InterruptedException {
		start();
		if (!started.await(10, TimeUnit.SECONDS))
			throw new IllegalStateException("websocket server did not start");
	}

	void shutdown() {
		try {
			stop(1000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	@Override
	public void onStart() {
		started.countDown();
	}

	@Override
	public void onOpen(WebSocket conn, ClientHandshake handshake) {
		conn.setAttachment(new Session());
	}

	@Override
	public void onClose(WebSocket conn, int code, String reason, boolean remote) {
		synchronized (data) {
			try {
				leave(conn);
			} catch (JSONException e) {
				// nothing more to tell the room
			}
		}
	}

	@Override
	public void onError(WebSocket conn, Exception ex) {
		if (conn == null)
			started.countDown();
	}

	@Override
	public void onMessage(WebSocket conn, String text) {
		synchronized (data) {
			try {
				JSONObject m = new JSONObject(text);
				Session s = conn.getAttachment();
				switch (m.optInt("MsgTag")) {
				case 10010201 -> login(conn, s, m);
				case 10010209 -> chat(conn, s, m);
				case 10010208 -> gift(conn, s, m);
				case 10010224 -> {
					User u = data.users.get(m.optLong("userId"));
					if (u != null)
						conn.send(msg(USER_INFO, data.roomJson(u)).toString());
				}
				case 10010244 -> conn.send(audience(s.roomId, m.optInt("startIndex"), m.optInt("endIndex", 50)).toString());
				case 10010216, 10010319 -> {
					if (data.rooms.containsKey(s.roomId))
						conn.send(owner(data.rooms.get(s.roomId)).toString());
				}
				case 10010236 -> leave(conn);
				default -> {
					// heartbeat and messages this stand-in does not serve
				}
				}
			} catch (JSONException e) {
				conn.send(error("bad message").toString());
			}
		}
	}

	int guests(long roomId) {
		int n = 0;
		for (WebSocket c : getConnections()) {
			Session s = c.getAttachment();
			if (s != null && s.roomId == roomId && s.userId == 0)
				n++;
		}
		return n;
	}

	private static JSONObject msg(int tag, JSONObject body) throws JSONException {
		return body.put("MsgTag", tag);
	}

	private static JSONObject error(String desc) {
		try {
			return msg(ERROR, new JSONObject().put("desc", desc));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private void toRoom(long roomId, JSONObject m, WebSocket except) {
		String text = m.toString();
		for (WebSocket c : getConnections()) {
			Session s = c.getAttachment();
			if (c != except && s != null && s.roomId == roomId && c.isOpen())
				c.send(text);
		}
	}

	private JSONObject owner(Room r) throws JSONException {
		JSONObject info = data.roomJson(data.users.get(r.id)).put("welcomeMsg", r.welcomeMsg);
		return msg(OWNER, StubServer.ok().put("roomOwner", new JSONObject().put("userInfo", info)
				.put("nextstarttime", 0.0).put("freeGiftNum", data.seed.optInt("freeGiftNum", 0))));
	}

	private JSONObject stream(Room r) throws JSONException {
		if (!r.live)
			return msg(LIVE_END, new JSONObject().put("roomId", r.id));
		User a = data.users.get(r.id);
		JSONArray v = new JSONArray().put(new JSONObject().put("userId", a.id).put("nickname", a.nickname)
				.put("platform", 2).put("mediaAddress", r.mediaAddress));
		return msg(STREAM, new JSONObject().put("roomId", r.id).put("videoArray", v.toString()));
	}

	private JSONObject giftList() throws JSONException {
		JSONArray a = new JSONArray();
		for (Gift g : data.gifts.values())
			a.put(new JSONObject().put("belong", g.belong).put("catalogId", g.catalogId).put("catalogName", g.catalogName)
					.put("giftId", g.id).put("giftName", g.name).put("icon_url_30", data.img("g" + g.id + "_30"))
					.put("icon_url_35", data.img("g" + g.id + "_35")).put("icon_url_75", data.img("g" + g.id + "_75"))
					.put("sendPrice", g.price).put("zip_url", "").put("showInBottom", 1).put("showInMiddle", 0)
					.put("showInTop", 0));
		return msg(GIFT_LIST, new JSONObject().put("activityGiftList", a));
	}

	private JSONObject audience(long roomId, int start, int end) throws JSONException {
		Room r = data.rooms.get(roomId);
		JSONArray a = new JSONArray();
		int n = r == null ? 0 : r.watchers.size();
		for (int i = Math.max(0, start); r != null && i < Math.min(n, Math.max(end, start)); i++)
			a.put(server.audienceJson(data.users.get(r.watchers.get(i)), r));
		return msg(AUDIENCE_LIST, new JSONObject().put("roomId", roomId).put("userList", a).put("userCount", n)
				.put("guestCount", guests(roomId)));
	}

	private void login(WebSocket conn, Session s, JSONObject m) throws JSONException {
		Room r = data.rooms.get(m.optLong("roomId"));
		if (r == null) {
			conn.send(error("room not found").toString());
			return;
		}
		leave(conn);
		long userId = m.optLong("userId", 0);
		if (userId > 0) {
			Long byToken = data.tokens.get(m.optString("token", ""));
			if (byToken == null || byToken != userId) {
				conn.send(msg(TOKEN_CHANGED, new JSONObject()).toString());
				userId = 0;
			}
		}
		s.roomId = r.id;
		s.userId = userId;
		if (userId > 0) {
			r.watchers.remove(userId);
			r.watchers.add(userId);
			server.watched(userId, r.id);
		}
		if ("1".equals(m.optString("startlive")) && userId == r.id) {
			r.live = true;
			r.starttime = System.currentTimeMillis();
			s.anchorLive = true;
			toRoom(r.id, stream(r), conn);
		}
		conn.send(owner(r).toString());
		conn.send(stream(r).toString());
		conn.send(giftList().toString());
		conn.send(audience(r.id, 0, 50).toString());
		if (userId > 0) {
			conn.send(msg(MONEY, new JSONObject().put("money", data.users.get(userId).money)).toString());
			toRoom(r.id, msg(AUDIENCE, new JSONObject().put("type", "enter")
					.put("userInfo", server.audienceJson(data.users.get(userId), r))), conn);
		}
	}

	private void leave(WebSocket conn) throws JSONException {
		Session s = conn.getAttachment();
		Room r = s == null ? null : data.rooms.get(s.roomId);
		if (r == null)
			return;
		s.roomId = 0;
		if (s.userId > 0) {
			r.watchers.remove(s.userId);
			toRoom(r.id, msg(AUDIENCE, new JSONObject().put("type", "leave")
					.put("userInfo", server.audienceJson(data.users.get(s.userId), r))), conn);
		}
		if (s.anchorLive) {
			s.anchorLive = false;
			r.live = false;
			toRoom(r.id, stream(r), conn);
		}
	}

	private void chat(WebSocket conn, Session s, JSONObject m) throws JSONException {
		User from = data.users.get(s.userId);
		if (from == null || s.roomId == 0) {
			conn.send(error("log in to chat").toString());
			return;
		}
		User to = data.users.get(m.optLong("dUserId"));
		JSONObject out = msg(CHAT, new JSONObject().put("roomId", s.roomId).put("chatType", m.optInt("chatType"))
				.put("contentType", m.optInt("contentType", 1)).put("content", m.optString("content"))
				.put("sUserId", from.id).put("sNickname", from.nickname).put("headImgUrl", data.img("u" + from.id + "_128"))
				.put("dUserId", to == null ? 0 : to.id).put("dNickname", to == null ? "" : to.nickname));
		if (m.optInt("chatType") == 2) { // private: the two of them only
			for (WebSocket c : getConnections()) {
				Session cs = c.getAttachment();
				if (cs != null && cs.roomId == s.roomId && (cs.userId == from.id || (to != null && cs.userId == to.id)))
					c.send(out.toString());
			}
		} else {
			toRoom(s.roomId, out, null);
		}
	}

	private void gift(WebSocket conn, Session s, JSONObject m) throws JSONException {
		User from = data.users.get(s.userId);
		Gift g = data.gifts.get(m.optInt("giftId"));
		int count = m.optInt("giftCount", 1);
		if (from == null || s.roomId == 0 || m.optLong("sUserId", from.id) != from.id) {
			conn.send(error("log in to send gifts").toString());
			return;
		}
		long toId = m.optLong("dUserId", 0) > 0 ? m.optLong("dUserId") : s.roomId;
		User to = data.users.get(toId);
		if (g == null || to == null || count <= 0) {
			conn.send(error("no such gift").toString());
			return;
		}
		long price = (long) g.price * count;
		if (from.money < price) {
			conn.send(msg(NOT_ENOUGH, new JSONObject().put("money", from.money).put("price", price)).toString());
			return;
		}
		from.money -= price;
		data.addGift(from.id, to.id, g, count, System.currentTimeMillis());
		toRoom(s.roomId, msg(GIFT, new JSONObject().put("roomId", s.roomId).put("sUserId", from.id)
				.put("sNickname", from.nickname).put("dUserId", to.id).put("dNickname", to.nickname)
				.put("giftId", g.id).put("giftName", g.name).put("giftCount", count).put("giftType", 0)
				.put("price", g.price).put("gain", g.price).put("headImgUrl", data.img("u" + from.id + "_128"))), null);
		conn.send(msg(MONEY, new JSONObject().put("money", from.money)).toString());
	}
}
