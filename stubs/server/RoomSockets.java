/*
 * Stand-in for the app's server (live-room part): the websocket server the app opens after
 * ws/interface. Text frames of JSON with "MsgTag". In: 10010201 log into a room (roomId, userId,
 * token, startlive "1" for the anchor), 10010209 chat (chatType 4, a horn, goes to every room; a
 * horn and a fly screen, chatType 3, cost the seed's hornPrice and flyScreenPrice),
 * 10010208 gift (one of price 0 is free, at most the owner message's freeGiftNum a user in a room;
 * belong 1 is paid from the user's lucky store instead of money), 10010224 user info,
 * 10010244 audience page, 10010216/10010319 room query, 10010236 leave, 20020113 heartbeat,
 * 10010248 seat bid (seatIndex, count of 200-coin steps), 10010234 send a red packet (money,
 * count, token), 200200225 grab a red packet (packetId, token), 10010219 order a song (songId),
 * 10010241 lucky draw (awardCount turns), 10010270 the game's reward to the anchor (money, token),
 * 10010271 a game prize won (money); from the anchor or a manager (the anchor alone for managers and
 * songs): 10010504 kick, 10010506 silence, 10010509 set a manager, 10010510 cancel one (dUserId),
 * 10010516 accept, 10010514 remove an ordered song (index).
 * Out (MsgTag): 10010201 room owner (roomOwner), 10010202 stream (videoArray, a JSON string),
 * 10010203 live ended, 10010207 gift list (activityGiftList), 10010208 gift, 10010209 chat,
 * 10010210 money, 10010212 not enough money, 10010213 token changed, 10010224 user info,
 * 10010244 audience list (userList), 10010246 someone entered or left (type enter|leave),
 * 10010248 seats (seatList), 10010234 a red packet was sent (packetId, userId = sender, nickName,
 * money, count), 200200225 the grabber's share (money), 10010218 the songs to order (songList),
 * 10010219 ordered songs (songList), 10010241 a draw's awards (awardCount, costForOnce), 10010270 the
 * anchor rewarded (roomId, money, sUserId, sNickName, roomName), 10010271 a game prize (userId,
 * nickName, money),
 * 10010290 error (desc), on entry 10010501 the announcement and 10010500 the events' links (content),
 * 10010523 the guards and 10010524 the managers in the room (userList); 10010502 the giver's rich level
 * and 10010503 the receiver's actor level rose (a level each 10000 coins: userId, nickName, anchor 0|1,
 * level); 10010504 kick and 10010506 silence (userId, nickName, duserId, dNickname), the kicked one's
 * socket gets 10010525 (desc) and closes, a silenced one's chat 10010508 until they leave; 10010505 and
 * 10010507 refused; 10010509/10010510 a manager set/cancelled (desc); a bid: 10010512 a free seat taken,
 * 10010511 a seat taken over (seatList, userId, nickName, duserId, dNickname, seatIndex); songs
 * (songList): 10010515 to the orderer and 10010513 to the others, 10010516 accepted, 10010514 removed,
 * 10010517 refused (desc); red packets: 10010518 none left, 10010519 grabbed already, 10010520 not
 * logged in, 10010521 a bad packet, 10010522 no such packet; 10010526 an unreadable message,
 * 10010530 an egg won in the room (egg/hit), 10010531 the user's lucky store on
 * entry and 10010532 after a draw or an egg (activityGiftList with giftCount), 10010533 too few of a
 * gift in the store (desc), 10010534 a horn (the chat frame), 10010535 a lucky draw's prizes told to
 * the room (userId, nickName, activityName, content, awardType 1).
 * Meet rooms (random encounter, path /meet/<called user's id>) are apart from the live rooms: a
 * call that meet/random opened is joined with 10010201 by its two users; 10010251 (dUserId,
 * sUserId, isDuser, accept) goes on to the other user, accept 1 from the called user takes the
 * call; once both are in after that, 10010202 lists both streams; 10010246 tells one that the
 * other left; gifts 10010207/10010208 as in live rooms.
 * Private chat rooms (catalog 25, two seats each): 10010201 with catalogId 25 and roomId 0 logs the
 * socket into the room list (userId, token); 10010260 sit down (roomId, seat 0|1), 10010261 change
 * to the other seat of the room one sits in, 10010262 leave the seat, 10010236 quit. Every change
 * goes to all sockets on the list as 10010263 (roomId, roomlist of the seated users). A room both
 * seats of which were taken, and a friend room chatroom/create made, is a private room of its two
 * users (path /chat/<roomId>, ws/interface rtype 1): 10010201 logs one of the two in (owner
 * 10010201 gives the other one), 10010209 chat goes to the room's sockets, 10010236 leaves.
 */
package server;

import java.net.InetSocketAddress;
import java.util.List;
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
			AUDIENCE_LIST = 10010244, AUDIENCE = 10010246, ERROR = 10010290, SEATS = 10010248, PACKET = 10010234,
			GRAB = 200200225, SONGS = 10010219, MEET_REPLY = 10010251, CHAT_ROOM = 10010263, SONG_LIST = 10010218,
			AWARDS = 10010241, REWARD_ANCHOR = 10010270, XCMV_PRIZE = 10010271, SYSTEM = 10010500,
			IMPORTANT = 10010501, LEVEL = 10010502, LVLUP = 10010503, KICK = 10010504, KICK_FAILED = 10010505,
			SILENCE = 10010506, SILENCE_FAILED = 10010507, BE_SILENCED = 10010508, TO_MANAGER = 10010509,
			CANCEL_MANAGER = 10010510, SEAT_CHANGE = 10010511, SEAT = 10010512, VOD_ADD = 10010513,
			VOD_REMOVE = 10010514, VOD_SEND = 10010515, VOD_ACCEPT = 10010516, VOD_FAILED = 10010517,
			NO_PACKET = 10010518, REGET = 10010519, NO_RIGHT = 10010520, PACKET_ERROR = 10010521,
			PACKET_FAILED = 10010522, GUARD_LIST = 10010523, MANAGER_LIST = 10010524, CLOSE = 10010525,
			ERROR_MSG = 10010526, EGG = 10010530,
			STORE = 10010531, STORE_AWARD = 10010532, STORE_NOT_ENOUGH = 10010533, HORN = 10010534, ACTIVITY = 10010535;
	static final int SEAT_STEP = 200;

	/** Who a socket is: its room, and its user (0 for a guest); a meet socket's room is its call. */
	private static final class Session {
		long roomId, userId;
		boolean anchorLive;
		boolean meet; // opened on /meet/
		boolean inMeet; // in the meet room: logged in after the call was taken, or took it
		boolean chat; // logged into the private chat room list
		boolean priv; // opened on /chat/: a private room of two users (or the room list)
	}

	/** A random-encounter call: the room id is the called user's id. */
	private static final class Call {
		final long caller, callee;
		boolean taken;

		Call(long caller, long callee) {
			this.caller = caller;
			this.callee = callee;
		}
	}

	private final StubServer server;
	private final Data data;
	private final CountDownLatch started = new CountDownLatch(1);
	private final java.util.Map<Long, Call> calls = new java.util.HashMap<>(); // by room id
	private final java.util.Timer flusher = new java.util.Timer("room-sockets-flush", true);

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
		flusher.cancel();
		try {
			stop(1000);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	@Override
	public void onStart() {
		// Java-WebSocket's selector sets a key back to OP_READ after writing a connection's queue; a
		// frame that a handler queues meanwhile loses its OP_WRITE and would wait for the next frame
		// to that connection. So every 50 ms a connection with frames left is asked to write again.
		flusher.schedule(new java.util.TimerTask() {
			@Override
			public void run() {
				for (WebSocket conn : getConnections())
					if (!((org.java_websocket.WebSocketImpl) conn).outQueue.isEmpty())
						onWriteDemand(conn);
			}
		}, 50, 50);
		started.countDown();
	}

	@Override
	public void onOpen(WebSocket conn, ClientHandshake handshake) {
		Session s = new Session();
		s.meet = handshake.getResourceDescriptor().startsWith("/meet/");
		s.priv = handshake.getResourceDescriptor().startsWith("/chat/");
		conn.setAttachment(s);
	}

	@Override
	public void onClose(WebSocket conn, int code, String reason, boolean remote) {
		synchronized (data) {
			try {
				if (((Session) conn.getAttachment()).meet)
					meetLeave(conn);
				else if (((Session) conn.getAttachment()).chat)
					chatQuit(conn.getAttachment());
				else if (!((Session) conn.getAttachment()).priv)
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
				if (s.meet) {
					meetMessage(conn, s, m);
					return;
				}
				if (s.chat || m.optInt("MsgTag") == 10010201 && m.optInt("catalogId") == 25) {
					chatMessage(conn, s, m);
					return;
				}
				if (s.priv) {
					privateMessage(conn, s, m);
					return;
				}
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
				case 10010248 -> seat(conn, s, m);
				case 10010234 -> sendPacket(conn, s, m);
				case 200200225 -> grabPacket(conn, s, m);
				case 10010219 -> orderSong(conn, s, m);
				case 10010241 -> luckyDraw(conn, s, m);
				case 10010270 -> rewardAnchor(conn, s, m);
				case 10010271 -> xcmvPrize(conn, s, m);
				case 10010504, 10010506 -> kickOrSilence(conn, s, m);
				case 10010509, 10010510 -> manager(conn, s, m);
				case 10010514, 10010516 -> handleSong(conn, s, m);
				default -> {
					// heartbeat and messages this stand-in does not serve
				}
				}
			} catch (JSONException e) {
				conn.send(error(ERROR_MSG, "消息有误").toString());
			}
		}
	}

	/** Users online: those holding a log-in token or a socket, each once, and guest sockets. */
	int online() {
		java.util.Set<Long> ids = new java.util.HashSet<>(data.tokens.values());
		int guests = 0;
		for (WebSocket c : getConnections()) {
			Session s = c.getAttachment();
			if (s != null && s.userId > 0)
				ids.add(s.userId);
			else if (s != null && s.roomId != 0)
				guests++;
		}
		return ids.size() + guests;
	}

	int guests(long roomId) {
		int n = 0;
		for (WebSocket c : getConnections()) {
			Session s = c.getAttachment();
			if (s != null && !s.meet && s.roomId == roomId && s.userId == 0)
				n++;
		}
		return n;
	}

	private static JSONObject msg(int tag, JSONObject body) throws JSONException {
		return body.put("MsgTag", tag);
	}

	private static JSONObject error(String desc) {
		return error(ERROR, desc);
	}

	/** A refusal under its own tag, desc the text the app shows. */
	private static JSONObject error(int tag, String desc) {
		try {
			return msg(tag, new JSONObject().put("desc", desc));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	private void toRoom(long roomId, JSONObject m, WebSocket except) {
		String text = m.toString();
		for (WebSocket c : getConnections()) {
			Session s = c.getAttachment();
			if (c != except && s != null && !s.meet && !s.priv && s.roomId == roomId && c.isOpen())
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
			a.put(giftJson(g));
		return msg(GIFT_LIST, new JSONObject().put("activityGiftList", a));
	}

	private JSONObject giftJson(Gift g) throws JSONException {
		return new JSONObject().put("belong", g.belong).put("catalogId", g.catalogId).put("catalogName", g.catalogName)
				.put("giftId", g.id).put("giftName", g.name).put("icon_url_30", data.img("g" + g.id + "_30"))
				.put("icon_url_35", data.img("g" + g.id + "_35")).put("icon_url_75", data.img("g" + g.id + "_75"))
				.put("sendPrice", g.price).put("zip_url", "").put("showInBottom", 1).put("showInMiddle", 0)
				.put("showInTop", 0);
	}

	/** The user's lucky store as a gift list: each gift with its count, belong 1 (sent from the store). */
	private JSONObject store(User u, int tag) throws JSONException {
		JSONArray a = new JSONArray();
		for (java.util.Map.Entry<Integer, Integer> e : u.luckyStore.entrySet())
			if (e.getValue() > 0)
				a.put(giftJson(data.gifts.get(e.getKey())).put("giftCount", e.getValue()).put("belong", 1));
		return msg(tag, new JSONObject().put("activityGiftList", a));
	}

	/** The room's audience: its anchor first (a gift's first recipient), then the watchers. */
	private JSONObject audience(long roomId, int start, int end) throws JSONException {
		Room r = data.rooms.get(roomId);
		JSONArray a = new JSONArray();
		List<Long> ids = new java.util.ArrayList<>();
		if (r != null) {
			ids.add(r.id);
			for (long id : r.watchers)
				if (id != r.id)
					ids.add(id);
		}
		int n = ids.size();
		for (int i = Math.max(0, start); i < Math.min(n, Math.max(end, start)); i++)
			a.put(server.audienceJson(data.users.get(ids.get(i)), r));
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
			if (r.mediaAddress.isEmpty()) // a room that never went live gets the address its anchor publishes to
				r.mediaAddress = "rtmp://127.0.0.1/live/" + r.id;
			r.live = true;
			r.starttime = System.currentTimeMillis();
			s.anchorLive = true;
			toRoom(r.id, stream(r), conn);
		}
		conn.send(owner(r).toString());
		conn.send(stream(r).toString());
		conn.send(giftList().toString());
		conn.send(audience(r.id, 0, 50).toString());
		conn.send(members(GUARD_LIST, r, id -> server.isGuard(id, r.id)).toString());
		conn.send(members(MANAGER_LIST, r, r.managers::contains).toString());
		conn.send(msg(IMPORTANT, new JSONObject().put("content", data.seed.optString("announcement"))).toString());
		conn.send(msg(SYSTEM, new JSONObject().put("content", events())).toString());
		conn.send(seats(r).toString());
		conn.send(msg(SONG_LIST, new JSONObject().put("roomId", r.id).put("songList", data.seed.optJSONArray("songs"))).toString());
		conn.send(songs(r).toString());
		if (userId > 0) {
			conn.send(money(data.users.get(userId)).toString());
			conn.send(store(data.users.get(userId), STORE).toString());
			toRoom(r.id, msg(AUDIENCE, new JSONObject().put("type", "enter")
					.put("userInfo", server.audienceJson(data.users.get(userId), r))), conn);
		}
	}

	/** The room's users that pass the test, as an audience list under the tag. */
	private JSONObject members(int tag, Room r, java.util.function.LongPredicate test) throws JSONException {
		JSONArray a = new JSONArray();
		for (long id : r.watchers)
			if (test.test(id))
				a.put(server.audienceJson(data.users.get(id), r));
		return msg(tag, new JSONObject().put("roomId", r.id).put("userList", a));
	}

	/** A line with a link to each event page. */
	private String events() throws JSONException {
		StringBuilder b = new StringBuilder("精彩活动进行中：");
		JSONArray a = data.seed.optJSONArray("activities");
		for (int i = 0; a != null && i < a.length(); i++)
			b.append(" <a href=\"").append(a.getJSONObject(i).getString("activityURL")).append("\">活动")
					.append(a.getJSONObject(i).getString("activityId")).append("</a>");
		return b.toString();
	}

	private void leave(WebSocket conn) throws JSONException {
		Session s = conn.getAttachment();
		Room r = s == null ? null : data.rooms.get(s.roomId);
		if (r == null)
			return;
		s.roomId = 0;
		if (s.userId > 0) {
			r.watchers.remove(s.userId);
			r.silenced.remove(s.userId);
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
		Room room = s.priv ? null : data.rooms.get(s.roomId);
		if (room != null && room.silenced.contains(from.id)) {
			conn.send(error(BE_SILENCED, "你已被禁言").toString());
			return;
		}
		long price = data.seed.optLong(m.optInt("chatType") == 4 ? "hornPrice" : m.optInt("chatType") == 3 ? "flyScreenPrice" : "", 0);
		if (from.money < price) {
			conn.send(notEnough(from, price).toString());
			return;
		}
		from.money -= price;
		User to = data.users.get(m.optLong("dUserId"));
		JSONObject out = msg(CHAT, new JSONObject().put("roomId", s.roomId).put("chatType", m.optInt("chatType"))
				.put("contentType", m.optInt("contentType", 1)).put("content", m.optString("content"))
				.put("sUserId", from.id).put("sNickname", from.nickname).put("headImgUrl", data.portrait(from, 128))
				.put("dUserId", to == null ? 0 : to.id).put("dNickname", to == null ? "" : to.nickname));
		if (m.optInt("chatType") == 2) { // private: the two of them only
			for (WebSocket c : getConnections()) {
				Session cs = c.getAttachment();
				if (cs != null && !cs.meet && cs.priv == s.priv && cs.roomId == s.roomId
						&& (cs.userId == from.id || (to != null && cs.userId == to.id)))
					c.send(out.toString());
			}
		} else if (s.priv) {
			toPrivate(s.roomId, out);
		} else if (m.optInt("chatType") == 4) { // a horn: every live room hears it
			JSONObject horn = msg(HORN, out);
			for (Room r : data.rooms.values())
				toRoom(r.id, horn, null);
		} else {
			toRoom(s.roomId, out, null);
		}
		if (price > 0)
			conn.send(money(from).toString());
	}

	/** Free gifts sent: "userId/roomId" -> count. */
	final java.util.Map<String, Integer> freeSent = new java.util.concurrent.ConcurrentHashMap<>();

	private void gift(WebSocket conn, Session s, JSONObject m) throws JSONException {
		User from = data.users.get(s.userId);
		Gift g = data.gifts.get(m.optInt("giftId"));
		int count = m.optInt("giftCount", 1);
		if (from == null || s.roomId == 0 || m.optLong("sUserId", from.id) != from.id) {
			conn.send(error("log in to send gifts").toString());
			return;
		}
		long toId = m.optLong("dUserId", 0) > 0 ? m.optLong("dUserId") : s.roomId;
		if (s.meet) {
			Call c = calls.get(s.roomId);
			toId = c == null ? 0 : c.caller == from.id ? c.callee : c.caller;
		}
		User to = data.users.get(toId);
		if (g == null || to == null || count <= 0) {
			conn.send(error("no such gift").toString());
			return;
		}
		boolean store = m.optInt("belong") == 1; // from the lucky store: its count, not money, pays
		if (store) {
			if (from.luckyStore.getOrDefault(g.id, 0) < count) {
				conn.send(msg(STORE_NOT_ENOUGH, new JSONObject().put("desc", "礼物数量不足")).toString());
				return;
			}
			from.luckyStore.merge(g.id, -count, Integer::sum);
		} else if (g.price == 0) { // the free gift: a user has the room's free-gift number of them in each room
			String key = from.id + "/" + s.roomId;
			if (freeSent.getOrDefault(key, 0) + count > data.seed.optInt("freeGiftNum", 0)) {
				conn.send(error("no free gifts left").toString());
				return;
			}
			freeSent.merge(key, count, Integer::sum);
		}
		long price = store ? 0 : (long) g.price * count;
		if (from.money < price) {
			conn.send(notEnough(from, price).toString());
			return;
		}
		from.money -= price;
		data.addGift(from.id, to.id, g, count, System.currentTimeMillis());
		JSONObject out = msg(GIFT, new JSONObject().put("roomId", s.roomId).put("sUserId", from.id)
				.put("sNickname", from.nickname).put("dUserId", to.id).put("dNickname", to.nickname)
				.put("giftId", g.id).put("giftName", g.name).put("giftCount", count).put("giftType", store ? 1 : 0)
				.put("price", g.price).put("gain", g.price).put("headImgUrl", data.portrait(from, 128)));
		if (s.meet)
			toCall(s.roomId, out, 0, false);
		else
			toRoom(s.roomId, out, null);
		conn.send(money(from).toString());
		int rich = from.richLevel, actor = to.actorLevel;
		while (from.consume >= (from.richLevel + 1) * 10000L) // a level each 10000, as the user's richMax says
			from.richLevel++;
		while (to.earn >= (to.actorLevel + 1) * 10000L)
			to.actorLevel++;
		if (from.richLevel > rich && !s.meet)
			toRoom(s.roomId, level(LEVEL, from, 0, from.richLevel), null);
		if (to.actorLevel > actor && !s.meet)
			toRoom(s.roomId, level(LVLUP, to, 1, to.actorLevel), null);
	}

	private static JSONObject level(int tag, User u, int anchor, int level) throws JSONException {
		return msg(tag, new JSONObject().put("userId", u.id).put("nickName", u.nickname).put("anchor", anchor)
				.put("level", level));
	}

	/** The session's user, if the message's token is still that user's; else the token-changed message goes out. */
	private User tokenUser(WebSocket conn, Session s, JSONObject m) throws JSONException {
		User u = data.users.get(s.userId);
		if (u == null)
			return null;
		Long byToken = data.tokens.get(m.optString("token", ""));
		if (byToken == null || byToken != u.id) {
			conn.send(msg(TOKEN_CHANGED, new JSONObject()).toString());
			return null;
		}
		return u;
	}

	private JSONObject money(User u) throws JSONException {
		return msg(MONEY, new JSONObject().put("money", u.money));
	}

	private JSONObject notEnough(User u, long price) throws JSONException {
		return msg(NOT_ENOUGH, new JSONObject().put("money", u.money).put("price", price));
	}

	// ------------------------------------------------------------------ seats

	private JSONObject seats(Room r) throws JSONException {
		JSONArray a = new JSONArray();
		for (int i = 0; i < r.seats.length; i++) {
			User u = data.users.get(r.seats[i][0]);
			JSONObject info = new JSONObject().put("userId", u == null ? 0 : u.id);
			if (u != null)
				info.put("nickname", u.nickname).put("portrait_128_url", data.portrait(u, 128)).put("gender", u.gender);
			a.put(new JSONObject().put("seatIndex", i).put("count", r.seats[i][1]).put("price", SEAT_STEP)
					.put("userInfo", info));
		}
		return msg(SEATS, new JSONObject().put("roomId", r.id).put("seatList", a));
	}

	/** A bid of count steps of SEAT_STEP takes the seat when it is more steps than the seat holds. */
	private void seat(WebSocket conn, Session s, JSONObject m) throws JSONException {
		User u = data.users.get(s.userId);
		Room r = data.rooms.get(s.roomId);
		if (u == null || r == null) {
			conn.send(error("登录后才能抢座").toString());
			return;
		}
		int index = m.optInt("seatIndex", -1), count = m.optInt("count");
		if (index < 0 || index >= r.seats.length) {
			conn.send(error("没有这个座位").toString());
			return;
		}
		if (count < 1 || count <= r.seats[index][1]) {
			conn.send(error("出价要高于座位现价").toString());
			return;
		}
		long price = (long) count * SEAT_STEP;
		if (u.money < price) {
			conn.send(notEnough(u, price).toString());
			return;
		}
		u.money -= price;
		User was = data.users.get(r.seats[index][0]);
		r.seats[index][0] = u.id;
		r.seats[index][1] = count;
		JSONObject out = seats(r).put("seatIndex", index).put("userId", u.id).put("nickName", u.nickname);
		if (was != null && was != u)
			toRoom(r.id, msg(SEAT_CHANGE, out.put("duserId", was.id).put("dNickname", was.nickname)), null);
		else
			toRoom(r.id, msg(SEAT, out), null);
		conn.send(money(u).toString());
	}

	// ------------------------------------------------------------------ red packets

	/** money split at random into count shares of at least one coin each. */
	private static List<Integer> split(int money, int count) {
		java.util.Random rnd = java.util.concurrent.ThreadLocalRandom.current();
		int[] cut = new int[count + 1];
		for (int i = 1; i < count; i++)
			cut[i] = rnd.nextInt(money - count + 1);
		cut[count] = money - count;
		java.util.Arrays.sort(cut);
		List<Integer> out = new java.util.ArrayList<>();
		for (int i = 0; i < count; i++)
			out.add(cut[i + 1] - cut[i] + 1);
		return out;
	}

	private void sendPacket(WebSocket conn, Session s, JSONObject m) throws JSONException {
		Room r = data.rooms.get(s.roomId);
		if (s.userId == 0 || r == null || m.optLong("userId", s.userId) != s.userId) {
			conn.send(error(NO_RIGHT, "登录后才能发红包").toString());
			return;
		}
		User u = tokenUser(conn, s, m);
		if (u == null)
			return;
		int money = m.optInt("money"), count = m.optInt("count");
		if (count < 1 || money < count) {
			conn.send(error(PACKET_ERROR, "每个红包至少1秀币").toString());
			return;
		}
		if (u.money < money) {
			conn.send(notEnough(u, money).toString());
			return;
		}
		u.money -= money;
		Data.Packet p = new Data.Packet();
		p.id = data.nextId++;
		p.sender = u.id;
		p.money = money;
		p.count = count;
		p.shares.addAll(split(money, count));
		r.packets.put(p.id, p);
		toRoom(r.id, msg(PACKET, new JSONObject().put("roomId", r.id).put("packetId", p.id).put("userId", u.id)
				.put("nickName", u.nickname).put("portrait_128_url", data.portrait(u, 128)).put("money", money)
				.put("count", count).put("packetType", 0).put("time", System.currentTimeMillis())), null);
		conn.send(money(u).toString());
	}

	/** The grabber takes the packet's next share; the result goes to the grabber. */
	private void grabPacket(WebSocket conn, Session s, JSONObject m) throws JSONException {
		Room r = data.rooms.get(s.roomId);
		if (s.userId == 0 || r == null || m.optLong("dUserId", s.userId) != s.userId) {
			conn.send(error(NO_RIGHT, "登录后才能抢红包").toString());
			return;
		}
		User u = tokenUser(conn, s, m);
		if (u == null)
			return;
		Data.Packet p = r.packets.get(m.optInt("packetId"));
		if (p == null) {
			conn.send(error(PACKET_FAILED, "红包不存在").toString());
			return;
		}
		if (p.taken.containsKey(u.id)) {
			conn.send(error(REGET, "你已经抢过这个红包了").put("packetId", p.id).toString());
			return;
		}
		if (p.shares.isEmpty()) {
			conn.send(error(NO_PACKET, "红包已被抢完").put("packetId", p.id).toString());
			return;
		}
		int share = p.shares.remove(0);
		p.taken.put(u.id, share);
		u.money += share;
		User sender = data.users.get(p.sender);
		conn.send(msg(GRAB, new JSONObject().put("roomId", r.id).put("packetId", p.id).put("userId", u.id)
				.put("nickName", u.nickname).put("portrait_128_url", data.portrait(u, 128)).put("sUserId", p.sender)
				.put("sNickname", sender == null ? "" : sender.nickname).put("money", share)
				.put("count", p.shares.size()).put("winInfo", "").put("packetType", 0)).toString());
		conn.send(money(u).toString());
	}

	// ------------------------------------------------------------------ songs

	private JSONObject songs(Room r) throws JSONException {
		return msg(SONGS, new JSONObject().put("roomId", r.id).put("songList", new JSONArray(r.songOrders)));
	}

	/** Orders a song of the seed's list at its price; the room gets the ordered songs. */
	private void orderSong(WebSocket conn, Session s, JSONObject m) throws JSONException {
		User u = data.users.get(s.userId);
		Room r = data.rooms.get(s.roomId);
		if (u == null || r == null) {
			conn.send(error("log in to order songs").toString());
			return;
		}
		JSONObject song = null;
		JSONArray list = data.seed.optJSONArray("songs");
		for (int i = 0; list != null && i < list.length(); i++)
			if (list.getJSONObject(i).getInt("singid") == m.optInt("songId", -1))
				song = list.getJSONObject(i);
		if (song == null) {
			conn.send(error(VOD_FAILED, "没有这首歌").toString());
			return;
		}
		int price = song.getInt("price");
		if (u.money < price) {
			conn.send(notEnough(u, price).toString());
			return;
		}
		u.money -= price;
		r.songOrders.add(new JSONObject(song.toString()).put("status", 0).put("orderTime", System.currentTimeMillis())
				.put("nickname", u.nickname));
		toRoom(r.id, msg(VOD_ADD, songs(r)), conn);
		conn.send(msg(VOD_SEND, songs(r)).toString());
		conn.send(money(u).toString());
	}

	/** The anchor accepts (10010516, status 1) or removes (10010514) the ordered song at index; the room is told. */
	private void handleSong(WebSocket conn, Session s, JSONObject m) throws JSONException {
		Room r = data.rooms.get(s.roomId);
		int tag = m.optInt("MsgTag"), i = m.optInt("index", -1);
		if (r == null || s.userId != r.id || i < 0 || i >= r.songOrders.size()) {
			conn.send(error(VOD_FAILED, r != null && s.userId == r.id ? "没有这首点歌" : "只有主播能处理点歌").toString());
			return;
		}
		if (tag == VOD_ACCEPT)
			r.songOrders.get(i).put("status", 1);
		else
			r.songOrders.remove(i);
		toRoom(r.id, msg(tag, songs(r)), null);
	}

	// ------------------------------------------------------------------ room managers

	/**
	 * The anchor or a manager kicks (10010504) or silences (10010506) a user in the room; a manager
	 * can do neither to the anchor or another manager. A kicked user's sockets get 10010525 and close.
	 */
	private void kickOrSilence(WebSocket conn, Session s, JSONObject m) throws JSONException {
		boolean kick = m.optInt("MsgTag") == KICK;
		Room r = data.rooms.get(s.roomId);
		User by = data.users.get(s.userId), to = data.users.get(m.optLong("dUserId"));
		String refused = r == null || by == null || by.id != r.id && !r.managers.contains(by.id) ? "你没有这个权限"
				: to == null || !r.watchers.contains(to.id) ? "该用户不在房间"
				: to.id == r.id || by.id != r.id && r.managers.contains(to.id) ? "不能对主播或房管这样做" : null;
		if (refused != null) {
			conn.send(error(kick ? KICK_FAILED : SILENCE_FAILED, refused).toString());
			return;
		}
		toRoom(r.id, msg(kick ? KICK : SILENCE, new JSONObject().put("roomId", r.id).put("userId", by.id)
				.put("nickName", by.nickname).put("duserId", to.id).put("dNickname", to.nickname)), null);
		if (!kick) {
			r.silenced.add(to.id);
			return;
		}
		for (WebSocket c : getConnections()) {
			Session cs = c.getAttachment();
			if (cs != null && !cs.meet && !cs.priv && cs.roomId == r.id && cs.userId == to.id && c.isOpen()) {
				c.send(error(CLOSE, "你已被踢出房间").toString());
				c.close();
			}
		}
	}

	/** The anchor sets (10010509) or cancels (10010510) a manager; the room is told. */
	private void manager(WebSocket conn, Session s, JSONObject m) throws JSONException {
		Room r = data.rooms.get(s.roomId);
		User to = data.users.get(m.optLong("dUserId"));
		if (r == null || s.userId != r.id || to == null || to.id == r.id) {
			conn.send(error("只有主播能设置房管").toString());
			return;
		}
		boolean set = m.optInt("MsgTag") == TO_MANAGER;
		if (set)
			r.managers.add(to.id);
		else
			r.managers.remove(to.id);
		toRoom(r.id, msg(set ? TO_MANAGER : CANCEL_MANAGER, new JSONObject().put("roomId", r.id).put("userId", to.id)
				.put("desc", to.nickname + (set ? "成为了房管" : "不再是房管"))), null);
	}

	// ------------------------------------------------------------------ lucky draw, game

	/** awardCount turns at the draw's cost each; every turn wins a gift into the drawer's lucky store. */
	private void luckyDraw(WebSocket conn, Session s, JSONObject m) throws JSONException {
		User u = data.users.get(s.userId);
		if (u == null || s.roomId == 0 || m.optLong("userId", u.id) != u.id) {
			conn.send(error("log in to draw").toString());
			return;
		}
		int turns = m.optInt("awardCount"), cost = data.seed.optInt("luckyDrawCost", 100);
		if (turns < 1) {
			conn.send(error("draw at least once").toString());
			return;
		}
		long price = (long) cost * turns;
		if (u.money < price) {
			conn.send(notEnough(u, price).toString());
			return;
		}
		u.money -= price;
		List<String> won = new java.util.ArrayList<>();
		for (int i = 0; i < turns; i++)
			won.add(data.prize(u).name);
		conn.send(msg(AWARDS, new JSONObject().put("roomId", s.roomId).put("awardCount", turns).put("costForOnce", cost)
				.put("time", System.currentTimeMillis())).toString());
		conn.send(money(u).toString());
		conn.send(store(u, STORE_AWARD).toString());
		toRoom(s.roomId, msg(ACTIVITY, new JSONObject().put("roomId", s.roomId).put("userId", u.id).put("nickName", u.nickname)
				.put("activityName", "幸运抽奖").put("content", String.join("、", won)).put("awardType", 1)), null);
	}

	/** An egg broken over HTTP (egg/hit) in the room: the room sees the win, the user's sockets get the store. */
	void eggWon(User u, long roomId, Gift g) throws JSONException {
		toRoom(roomId, msg(EGG, new JSONObject().put("roomId", roomId).put("userId", u.id).put("nickName", u.nickname)
				.put("giftId", g.id).put("giftName", g.name).put("wintype", "1个").put("giftUrl", data.img("g" + g.id + "_75"))), null);
		String text = store(u, STORE_AWARD).toString();
		for (WebSocket c : getConnections()) {
			Session cs = c.getAttachment();
			if (cs != null && !cs.meet && !cs.priv && cs.userId == u.id && cs.roomId != 0 && c.isOpen())
				c.send(text);
		}
	}

	/** The game's reward: money goes from the player to the room's anchor, and the room is told. */
	private void rewardAnchor(WebSocket conn, Session s, JSONObject m) throws JSONException {
		Room r = data.rooms.get(s.roomId);
		if (s.userId == 0 || r == null || m.optLong("userId", s.userId) != s.userId) {
			conn.send(error("log in to reward the anchor").toString());
			return;
		}
		User u = tokenUser(conn, s, m);
		if (u == null)
			return;
		int money = m.optInt("money");
		if (money < 1) {
			conn.send(error("reward at least one coin").toString());
			return;
		}
		if (u.money < money) {
			conn.send(notEnough(u, money).toString());
			return;
		}
		User anchor = data.users.get(r.id);
		u.money -= money;
		anchor.money += money;
		toRoom(r.id, msg(REWARD_ANCHOR, new JSONObject().put("roomId", r.id).put("money", money).put("sUserId", u.id)
				.put("sNickName", u.nickname).put("roomName", anchor.nickname)), null);
		conn.send(money(u).toString());
	}

	/** A prize won in the game: the room is told who won how much. */
	private void xcmvPrize(WebSocket conn, Session s, JSONObject m) throws JSONException {
		User u = data.users.get(s.userId);
		if (u == null || s.roomId == 0) {
			conn.send(error("log in to play").toString());
			return;
		}
		toRoom(s.roomId, msg(XCMV_PRIZE, new JSONObject().put("roomId", s.roomId).put("userId", u.id)
				.put("nickName", u.nickname).put("money", m.optInt("money"))), null);
	}

	// ------------------------------------------------------------------ private chat rooms

	private void chatMessage(WebSocket conn, Session s, JSONObject m) throws JSONException {
		switch (m.optInt("MsgTag")) {
		case 10010201 -> {
			long userId = m.optLong("userId", 0);
			Long byToken = data.tokens.get(m.optString("token", ""));
			if (userId <= 0 || byToken == null || byToken != userId) {
				conn.send(msg(TOKEN_CHANGED, new JSONObject()).toString());
				return;
			}
			chatQuit(s);
			s.userId = userId;
			s.chat = true;
		}
		case 10010260, 10010261 -> chatSit(conn, s, m);
		case 10010262 -> chatLeaveSeat(s.userId);
		case 10010236 -> chatQuit(s);
		default -> {
			// heartbeat
		}
		}
	}

	/** Sits down (10010260) or moves to the other seat of one's room (10010261). */
	private void chatSit(WebSocket conn, Session s, JSONObject m) throws JSONException {
		if (!s.chat || tokenUser(conn, s, m) == null)
			return;
		long[] seats = data.chatRooms.get(m.optLong("roomId"));
		int seat = m.optInt("seat", -1);
		if (seats == null || seat < 0 || seat >= seats.length) {
			conn.send(error("no such seat").toString());
			return;
		}
		if (seats[seat] == s.userId)
			return;
		if (seats[seat] != 0) {
			conn.send(error("the seat is taken").toString());
			return;
		}
		boolean here = false;
		for (long u : seats)
			here |= u == s.userId;
		if (m.optInt("MsgTag") == 10010261 && !here) {
			conn.send(error("not seated in this room").toString());
			return;
		}
		chatLeaveSeat(s.userId);
		seats[seat] = s.userId;
		if (seats[0] != 0 && seats[1] != 0) // both seats taken: the two are the room's users
			data.chatMembers.put(m.optLong("roomId"), seats.clone());
		chatChanged(m.optLong("roomId"));
	}

	private void chatLeaveSeat(long userId) throws JSONException {
		if (userId == 0)
			return;
		for (java.util.Map.Entry<Long, long[]> e : data.chatRooms.entrySet())
			for (int i = 0; i < e.getValue().length; i++)
				if (e.getValue()[i] == userId) {
					e.getValue()[i] = 0;
					chatChanged(e.getKey());
				}
	}

	/** Leaves the room list: the seat goes, unless another of the user's sockets is still on the list. */
	private void chatQuit(Session s) throws JSONException {
		if (!s.chat)
			return;
		s.chat = false;
		for (WebSocket c : getConnections()) {
			Session o = c.getAttachment();
			if (o != null && o != s && o.chat && o.userId == s.userId && c.isOpen())
				return;
		}
		chatLeaveSeat(s.userId);
	}

	private void privateMessage(WebSocket conn, Session s, JSONObject m) throws JSONException {
		switch (m.optInt("MsgTag")) {
		case 10010201 -> privateLogin(conn, s, m);
		case 10010209 -> chat(conn, s, m);
		case 10010236 -> s.roomId = 0;
		default -> {
			// heartbeat and messages a private room does not serve
		}
		}
	}

	/** One of the room's two users logs in; the owner message gives the other one. */
	private void privateLogin(WebSocket conn, Session s, JSONObject m) throws JSONException {
		long userId = m.optLong("userId", 0);
		Long byToken = data.tokens.get(m.optString("token", ""));
		if (userId <= 0 || byToken == null || byToken != userId) {
			conn.send(msg(TOKEN_CHANGED, new JSONObject()).toString());
			return;
		}
		long[] members = data.chatMembers.get(m.optLong("roomId"));
		if (members == null || members[0] != userId && members[1] != userId) {
			conn.send(error("not in this room").toString());
			return;
		}
		s.roomId = m.optLong("roomId");
		s.userId = userId;
		User other = data.users.get(members[0] == userId ? members[1] : members[0]);
		conn.send(msg(OWNER, StubServer.ok().put("roomOwner", new JSONObject().put("userInfo", data.roomJson(other))
				.put("nextstarttime", 0.0).put("freeGiftNum", 0))).toString());
		conn.send(giftList().toString());
		conn.send(money(data.users.get(userId)).toString());
	}

	private void toPrivate(long roomId, JSONObject m) {
		String text = m.toString();
		for (WebSocket c : getConnections()) {
			Session s = c.getAttachment();
			if (s != null && s.priv && !s.chat && s.roomId == roomId && c.isOpen())
				c.send(text);
		}
	}

	private void chatChanged(long roomId) throws JSONException {
		String text = msg(CHAT_ROOM, data.chatRoomJson(roomId)).toString();
		for (WebSocket c : getConnections()) {
			Session s = c.getAttachment();
			if (s != null && s.chat && c.isOpen())
				c.send(text);
		}
	}

	// ------------------------------------------------------------------ meet rooms

	/** meet/random rang callee for caller: the caller's earlier calls end. */
	void invite(long caller, long callee) {
		calls.values().removeIf(c -> c.caller == caller || c.callee == caller);
		calls.put(callee, new Call(caller, callee));
	}

	/** Whether the user is in a call other than one with the caller, whose new call ends that one. */
	boolean inCall(long userId, long caller) {
		for (Call c : calls.values())
			if ((c.caller == userId || c.callee == userId) && c.caller != caller && c.callee != caller)
				return true;
		return false;
	}

	boolean hasCall(long roomId) {
		return calls.containsKey(roomId);
	}

	/** Sends to the call's sockets: of one user (0 for both), only those in the meet room if inMeet. */
	private void toCall(long roomId, JSONObject m, long userId, boolean inMeet) {
		String text = m.toString();
		for (WebSocket c : getConnections()) {
			Session s = c.getAttachment();
			if (s != null && s.meet && s.roomId == roomId && (userId == 0 || s.userId == userId)
					&& (!inMeet || s.inMeet) && c.isOpen())
				c.send(text);
		}
	}

	private boolean inMeet(long roomId, long userId) {
		for (WebSocket c : getConnections()) {
			Session s = c.getAttachment();
			if (s != null && s.meet && s.roomId == roomId && s.userId == userId && s.inMeet)
				return true;
		}
		return false;
	}

	private void meetMessage(WebSocket conn, Session s, JSONObject m) throws JSONException {
		switch (m.optInt("MsgTag")) {
		case 10010201 -> meetLogin(conn, s, m);
		case 10010251 -> meetReply(conn, s, m);
		case 10010208 -> gift(conn, s, m);
		case 10010236 -> meetLeave(conn);
		default -> {
			// heartbeat
		}
		}
	}

	private void meetLogin(WebSocket conn, Session s, JSONObject m) throws JSONException {
		long userId = m.optLong("userId", 0);
		Long byToken = data.tokens.get(m.optString("token", ""));
		if (userId <= 0 || byToken == null || byToken != userId) {
			conn.send(msg(TOKEN_CHANGED, new JSONObject()).toString());
			return;
		}
		Call c = calls.get(m.optLong("roomId"));
		if (c == null) {
			conn.send(error("the call has ended").toString());
			return;
		}
		if (userId != c.caller && userId != c.callee) {
			conn.send(error("not in this call").toString());
			return;
		}
		meetLeave(conn);
		s.roomId = c.callee;
		s.userId = userId;
		s.inMeet = c.taken;
		conn.send(giftList().toString());
		conn.send(money(data.users.get(userId)).toString());
		if (s.inMeet)
			meetStream(c);
	}

	/** A call answer goes on to the other user: accept 1 (the called user only) takes it, 0 ends it. */
	private void meetReply(WebSocket conn, Session s, JSONObject m) throws JSONException {
		Call c = calls.get(s.roomId);
		if (s.roomId == 0 || c == null) {
			conn.send(error("the call has ended").toString());
			return;
		}
		boolean callee = s.userId == c.callee;
		int accept = m.optInt("accept");
		if (m.optLong("dUserId") != c.callee || m.optLong("sUserId") != c.caller
				|| m.optInt("isDuser") != (callee ? 1 : 0) || (accept == 1 && !callee)) {
			conn.send(error("bad call answer").toString());
			return;
		}
		JSONObject out = msg(MEET_REPLY, new JSONObject().put("roomId", c.callee).put("dUserId", c.callee)
				.put("sUserId", c.caller).put("isDuser", callee ? 1 : 0).put("accept", accept));
		toCall(c.callee, out, callee ? c.caller : c.callee, false);
		if (accept == 1) {
			c.taken = true;
			s.inMeet = true;
			meetStream(c);
		} else {
			calls.remove(c.callee);
		}
	}

	/** Once both users are in the meet room, both get both streams. */
	private void meetStream(Call c) throws JSONException {
		if (!inMeet(c.callee, c.caller) || !inMeet(c.callee, c.callee))
			return;
		String base = data.seed.optString("meetMedia", "rtmp://127.0.0.1/meet/");
		JSONArray v = new JSONArray();
		for (long id : new long[] { c.callee, c.caller }) {
			User u = data.users.get(id);
			v.put(new JSONObject().put("userId", id).put("nickname", u.nickname).put("platform", 2)
					.put("mediaAddress", base + c.callee + "_" + id));
		}
		toCall(c.callee, msg(STREAM, new JSONObject().put("roomId", c.callee).put("videoArray", v.toString())), 0, true);
	}

	/** A user who was in the meet room left it: the other is told and the call ends. */
	private void meetLeave(WebSocket conn) throws JSONException {
		Session s = conn.getAttachment();
		if (s == null || s.roomId == 0)
			return;
		long roomId = s.roomId;
		boolean was = s.inMeet;
		s.roomId = 0;
		s.inMeet = false;
		Call c = calls.get(roomId);
		if (c == null || !was || inMeet(roomId, s.userId))
			return;
		calls.remove(roomId);
		User u = data.users.get(s.userId);
		toCall(roomId, msg(AUDIENCE, new JSONObject().put("type", "leave").put("roomId", roomId)
				.put("userInfo", data.roomJson(u))), s.userId == c.caller ? c.callee : c.caller, true);
	}
}
