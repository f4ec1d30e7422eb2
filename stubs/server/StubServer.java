/*
 * Stand-in for the app's server: an HTTP server (JDK com.sun.net.httpserver) answering the app's
 * JSON POST requests on the paths its request classes name (com.sy.app.*.request.* getUrl()), and
 * a websocket server for the live rooms (RoomSockets). State is kept in memory (Data), seeded from
 * seed.json beside this file. Replies are flat JSON with "CheckId":"0" on success, else the
 * failure code as a string: 301005 wrong token, 510106 not enough money, 100103 wrong account or
 * password, 100104 banned, 100000 unknown open-platform id, ...
 * Paths under /img/ answer a small solid-colour PNG for the picture URLs the replies carry.
 */
package server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import server.Data.Gift;
import server.Data.Room;
import server.Data.User;

public final class StubServer {
	public static final int HTTP_PORT = 8765;
	public static final int WS_PORT = 8766;

	/** A failure reply: {"CheckId":"code"}. */
	static final class Fail extends Exception {
		final int code;

		Fail(int code) {
			super(null, null, false, false);
			this.code = code;
		}
	}

	interface Handler {
		Object handle(JSONObject q) throws Exception;
	}

	final Data data;
	private final HttpServer http;
	private final java.util.concurrent.ExecutorService pool = Executors.newCachedThreadPool();
	private final RoomSockets sockets;
	private final Map<String, Handler> routes = new HashMap<>();
	private final Map<String, JSONObject> orders = new HashMap<>();
	private final List<JSONObject> appointments = new ArrayList<>();
	private final List<JSONObject> news = new ArrayList<>();
	final List<JSONObject> statistics = new ArrayList<>();
	private final Map<Long, List<Long>> watched = new HashMap<>();
	private final Map<Long, StringBuilder> uploads = new HashMap<>();
	private final java.util.Set<String> guards = new java.util.HashSet<>(); // "user>anchor>propId"
	private final java.util.Set<String> lifelong = new java.util.HashSet<>(); // "user>propId"

	private StubServer(JSONObject seed, int httpPort, int wsPort) throws Exception {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", httpPort), 0);
		data = new Data(seed, "http://127.0.0.1:" + http.getAddress().getPort() + "/");
		JSONArray n = seed.optJSONArray("news");
		for (int i = 0; n != null && i < n.length(); i++)
			news.add(n.getJSONObject(i));
		routes();
		http.createContext("/", this::serve);
		http.setExecutor(pool);
		sockets = new RoomSockets(this, wsPort);
		sockets.startAndWait();
		http.start();
	}

	/** Starts both servers with the seed file (system property stub.seed, else stubs/server/seed.json). */
	public static StubServer start(int httpPort, int wsPort) {
		try {
			Path seed = Paths.get(System.getProperty("stub.seed", "stubs/server/seed.json"));
			return new StubServer(Data.load(seed), httpPort, wsPort);
		} catch (Exception e) {
			throw new IllegalStateException("stub server did not start", e);
		}
	}

	public void stop() {
		http.stop(0);
		pool.shutdownNow();
		sockets.shutdown();
	}

	public int httpPort() {
		return http.getAddress().getPort();
	}

	public int wsPort() {
		return sockets.getPort();
	}

	public static void main(String[] args) {
		StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : HTTP_PORT,
				args.length > 1 ? Integer.parseInt(args[1]) : WS_PORT);
		System.out.println("stub server: http://127.0.0.1:" + s.httpPort() + "/  ws://127.0.0.1:" + s.wsPort() + "/");
	}

	// ------------------------------------------------------------------ transport

	private void serve(HttpExchange ex) {
		try (ex) {
			String path = ex.getRequestURI().getPath();
			if (path.startsWith("/img/")) {
				send(ex, 200, "image/png", png(path));
				return;
			}
			JSONObject q = params(ex);
			Handler h = routes.get(path.substring(1));
			Object reply;
			int status = 200;
			if (h == null) {
				status = 404;
				reply = code(404);
			} else {
				synchronized (data) {
					try {
						reply = h.handle(q);
					} catch (Fail f) {
						reply = code(f.code);
					}
				}
			}
			boolean xml = reply instanceof String;
			send(ex, status, xml ? "text/xml; charset=utf-8" : "application/json; charset=utf-8",
					reply.toString().getBytes(StandardCharsets.UTF_8));
		} catch (Exception e) {
			try {
				send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
				// the client went away
			}
		}
	}

	private static void send(HttpExchange ex, int status, String type, byte[] body) throws Exception {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** Query pairs, then the body: a JSON object, or form fields. */
	private static JSONObject params(HttpExchange ex) throws Exception {
		JSONObject q = new JSONObject();
		form(ex.getRequestURI().getRawQuery(), q);
		String body;
		try (InputStream in = ex.getRequestBody()) {
			body = new String(in.readAllBytes(), StandardCharsets.UTF_8).trim();
		}
		if (body.startsWith("{")) {
			JSONObject b = new JSONObject(body);
			for (java.util.Iterator<String> it = b.keys(); it.hasNext();) {
				String k = it.next();
				q.put(k, b.get(k));
			}
		} else {
			form(body, q);
		}
		String host = ex.getRequestHeaders().getFirst("Host");
		q.put("_host", host == null ? "127.0.0.1" : host.replaceAll(":\\d+$", ""));
		return q;
	}

	private static void form(String s, JSONObject into) throws Exception {
		if (s == null || s.isEmpty())
			return;
		for (String pair : s.split("&")) {
			int i = pair.indexOf('=');
			String k = URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8");
			into.put(k, i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
		}
	}

	/** A 32x32 PNG of one colour taken from the picture's name. */
	private static byte[] png(String name) throws Exception {
		int c = name.hashCode(), w = 32;
		byte[] raw = new byte[w * (1 + w * 3)];
		for (int y = 0; y < w; y++)
			for (int x = 0; x < w; x++) {
				int o = y * (1 + w * 3) + 1 + x * 3;
				raw[o] = (byte) (0x40 | (c >> 16));
				raw[o + 1] = (byte) (0x40 | (c >> 8));
				raw[o + 2] = (byte) (0x40 | c);
			}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
			d.write(raw);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		out.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10 });
		chunk(out, "IHDR", new byte[] { 0, 0, 0, (byte) w, 0, 0, 0, (byte) w, 8, 2, 0, 0, 0 });
		chunk(out, "IDAT", z.toByteArray());
		chunk(out, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws Exception {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		out.write(java.nio.ByteBuffer.allocate(4).putInt(body.length).array());
		out.write(t);
		out.write(body);
		CRC32 crc = new CRC32();
		crc.update(t);
		crc.update(body);
		out.write(java.nio.ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
	}

	// ------------------------------------------------------------------ helpers

	static JSONObject code(int code) {
		try {
			return new JSONObject().put("CheckId", String.valueOf(code));
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	static JSONObject ok() {
		return code(0);
	}

	/** The user whose token the request carries; a wrong token (or user id) fails with 301005. */
	User auth(JSONObject q) throws Fail {
		Long id = data.tokens.get(q.optString("token", ""));
		if (id == null || (q.has("userId") && q.optLong("userId") != id))
			throw new Fail(301005);
		return data.users.get(id);
	}

	private User user(JSONObject q, String key) throws Fail {
		User u = data.users.get(q.optLong(key, -1));
		if (u == null)
			throw new Fail(301000);
		return u;
	}

	/** One page of a list: start (or page x count) and count, with the total. */
	private static JSONObject page(JSONObject q, String key, List<JSONObject> all) throws JSONException {
		int count = q.optInt("count", 20);
		int start = q.has("start") ? q.optInt("start") : q.optInt("page", 0) * count;
		JSONArray a = new JSONArray();
		for (int i = Math.max(0, start); i < Math.min(all.size(), start + count); i++)
			a.put(all.get(i));
		return ok().put(key, a).put("roomTotal", all.size());
	}

	private List<JSONObject> roomsJson(List<Room> rooms) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		for (Room r : rooms)
			out.add(data.roomJson(data.users.get(r.id)));
		return out;
	}

	private List<JSONObject> usersJson(List<Long> ids) throws JSONException {
		List<JSONObject> out = new ArrayList<>();
		for (long id : ids)
			if (data.users.containsKey(id))
				out.add(data.roomJson(data.users.get(id)));
		return out;
	}

	/** Live rooms first, then by audience, then by room id. */
	private List<Room> sortedRooms(java.util.function.Predicate<Room> keep) {
		List<Room> out = new ArrayList<>();
		for (Room r : data.rooms.values())
			if (keep.test(r))
				out.add(r);
		out.sort(Comparator.comparing((Room r) -> !r.live).thenComparing(r -> -data.online(r)).thenComparing(r -> r.id));
		return out;
	}

	/** Sum of gift value per key over events since a time, largest first. */
	private List<Map.Entry<Long, Long>> sums(long since, java.util.function.Predicate<Data.GiftEvent> keep,
			java.util.function.ToLongFunction<Data.GiftEvent> key) {
		Map<Long, Long> sum = new LinkedHashMap<>();
		for (Data.GiftEvent e : data.giftEvents)
			if (e.time() >= since && keep.test(e))
				sum.merge(key.applyAsLong(e), e.value(), Long::sum);
		List<Map.Entry<Long, Long>> out = new ArrayList<>(sum.entrySet());
		out.sort(Map.Entry.<Long, Long>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()));
		return out;
	}

	private long since(int days) {
		return days < 0 ? 0 : System.currentTimeMillis() - days * Data.DAY;
	}

	/** Fans of a user ranked by what they gave since a time, each with "contribution". */
	private JSONObject fansRank(JSONObject q, long anchor, long since) throws JSONException {
		List<JSONObject> all = new ArrayList<>();
		for (Map.Entry<Long, Long> e : sums(since, ev -> ev.to() == anchor, Data.GiftEvent::from))
			if (data.users.containsKey(e.getKey()))
				all.add(data.roomJson(data.users.get(e.getKey())).put("contribution", (double) e.getValue()));
		return page(q, "roomList", all);
	}

	private JSONArray seedArray(String key) throws JSONException {
		return new JSONArray(data.seed.optJSONArray(key) == null ? "[]" : data.seed.getJSONArray(key).toString());
	}

	private JSONObject find(String listKey, String itemsKey, String idKey, int id) throws JSONException {
		JSONArray cats = data.seed.getJSONArray(listKey);
		for (int i = 0; i < cats.length(); i++) {
			JSONArray items = cats.getJSONObject(i).getJSONArray(itemsKey);
			for (int j = 0; j < items.length(); j++)
				if (items.getJSONObject(j).getInt(idKey) == id)
					return items.getJSONObject(j);
		}
		return null;
	}

	/** Takes price from the user's money, or fails with 510106. */
	private void pay(User u, long price) throws Fail {
		if (u.money < price)
			throw new Fail(510106);
		u.money -= price;
	}

	private JSONObject order(JSONObject q, String kind) throws Exception {
		User u = auth(q);
		String id = kind + (orders.size() + 1) + "_" + System.currentTimeMillis();
		orders.put(id, new JSONObject().put("userId", u.id).put("kind", kind)
				.put("money", q.optInt("money", q.optInt("amount", 0))).put("paid", false));
		return ok().put("orderId", id);
	}

	void watched(long userId, long roomId) {
		List<Long> l = watched.computeIfAbsent(userId, k -> new ArrayList<>());
		l.remove(roomId);
		l.add(0, roomId);
	}

	boolean isGuard(long userId, long anchor) {
		return guards.contains(userId + ">" + anchor + ">1064") || guards.contains(userId + ">" + anchor + ">1065");
	}

	// ------------------------------------------------------------------ routes

	private void route(String path, Handler h) {
		routes.put(path, h);
	}

	private void routes() {
		// ---- log-in and session
		route("user/login", q -> {
			String account = q.optString("username", "");
			if (account.isEmpty())
				account = q.optString("loginAccount", "");
			String pw = q.optString("password", "");
			for (User u : data.users.values())
				if (account.equals(u.account) && u.password != null
						&& (pw.equalsIgnoreCase(Data.md5(u.password)) || pw.equals(u.password))) {
					if (u.banned)
						throw new Fail(100104);
					return merge(ok(), data.meInfo(u));
				}
			throw new Fail(100103);
		});
		route("user/login/device", q -> {
			String uuid = q.optString("uuid", "");
			for (User u : data.users.values())
				if (!uuid.isEmpty() && uuid.equals(u.uuid) && u.loginType == q.optInt("loginType")) {
					if (u.banned)
						throw new Fail(100104);
					return merge(ok(), data.meInfo(u));
				}
			throw new Fail(100000);
		});
		route("user/register/platform", q -> {
			String uuid = q.optString("uuid", "");
			for (User u : data.users.values())
				if (uuid.equals(u.uuid))
					throw new Fail(100101);
			if (uuid.isEmpty())
				throw new Fail(100102);
			User u = new User();
			u.id = data.nextUserId++;
			u.uuid = uuid;
			u.loginType = q.optInt("loginType");
			u.nickname = q.optString("nickname", "user" + u.id);
			u.money = data.seed.optLong("newUserMoney", 0);
			data.users.put(u.id, u);
			JSONObject r = ok();
			if (q.optBoolean("login")) {
				r.put("loginResult", merge(ok(), data.meInfo(u)));
				r.put("getRecommendedListResult", ok().put("roomList",
						new JSONArray(roomsJson(sortedRooms(x -> x.live)))));
			}
			return r;
		});
		route("user/logout", q -> {
			Long id = data.tokens.get(q.optString("token", ""));
			if (id != null && id == q.optLong("userId"))
				data.tokens.remove(q.optString("token"));
			return ok();
		});
		route("user/bindPush", q -> {
			user(q, "userId").clientId = q.optString("clientId", null);
			return ok();
		});
		route("task/complete", q -> {
			auth(q);
			return ok();
		});
		route("user/balance", q -> ok().put("money", auth(q).money));
		route("device/statistics", q -> {
			statistics.add(q);
			return ok();
		});
		route("announcement", q -> ok().put("msg", data.seed.optString("announcement", "")));
		route("version/check", q -> merge(ok(), data.seed.getJSONObject("version")));
		route("user/update", q -> {
			User u = auth(q);
			String nick = q.optString("nickname", u.nickname);
			JSONArray banned = seedArray("bannedWords");
			for (int i = 0; i < banned.length(); i++)
				if (nick.contains(banned.getString(i)) || q.optString("signature", "").contains(banned.getString(i)))
					return code(100104).put("banWord", banned.getString(i));
			u.nickname = nick;
			u.signature = q.optString("signature", u.signature);
			u.birthday = q.optString("birthday", u.birthday);
			u.city = q.optInt("city", u.city);
			u.gender = q.optInt("gender", u.gender);
			return ok();
		});

		// ---- home and lists
		route("activity/list", q -> {
			JSONArray a = seedArray("activities");
			for (int i = 0; i < a.length(); i++)
				a.getJSONObject(i).put("topMobileURL_270", data.img("a" + a.getJSONObject(i).getString("activityId")));
			return ok().put("activityList", a);
		});
		route("room/recommend", q -> {
			JSONArray parts = data.seed.getJSONArray("parts"), out = new JSONArray();
			int count = q.optInt("count", 10);
			for (int i = 0; i < parts.length(); i++) {
				JSONObject p = parts.getJSONObject(i);
				if (q.optInt("catalogId", 0) != 0 && p.getInt("catalogId") != q.optInt("catalogId"))
					continue;
				JSONArray ids = p.getJSONArray("rooms"), rooms = new JSONArray();
				int online = 0;
				for (int j = 0; j < ids.length() && rooms.length() < count; j++) {
					Room r = data.rooms.get(ids.getLong(j));
					if (r != null && r.live) {
						rooms.put(data.roomJson(data.users.get(r.id)));
						online += data.online(r);
					}
				}
				out.put(new JSONObject().put("partId", p.getInt("partId")).put("partName", p.getString("partName"))
						.put("onlineCount", online).put("roomList", rooms));
			}
			return ok().put("partList", out);
		});
		route("room/list", q -> {
			int catalog = q.optInt("catalogId", 0), city = q.optInt("cityId", 0);
			return page(q, "roomList", roomsJson(sortedRooms(
					r -> (catalog == 0 || r.catalogId == catalog) && (city == 0 || r.cityId == city))));
		});
		route("room/anchorRecommend", q -> ok().put("roomList", new JSONArray(roomsJson(sortedRooms(r -> r.live)))));
		route("room/subscribed", q -> {
			List<Long> ids = data.rel(data.subscriptions, q.optLong("userId"), false);
			return page(q, "roomList", roomsJson(sortedRooms(r -> r.live && ids.contains(r.id))));
		});
		route("room/watched", q -> page(q, "roomList", usersJson(watched.getOrDefault(q.optLong("userId"), List.of()))));
		route("room/audience", q -> {
			Room r = data.rooms.get(q.optLong("roomId"));
			List<JSONObject> all = new ArrayList<>();
			if (r != null)
				for (long id : r.watchers)
					if (data.users.containsKey(id))
						all.add(audienceJson(data.users.get(id), r));
			return page(q, "userList", all).put("userCount", all.size()).put("guestCount", sockets.guests(r == null ? 0 : r.id));
		});
		route("egg/room", q -> merge(ok(), data.roomJson(data.users.get(data.seed.getLong("eggRoomId")))));
		route("catalog/list", q -> ok().put("catalogList", seedArray("catalogs")));

		// ---- ranks
		route("rank/list", q -> {
			long since = since(q.optInt("period") == 1 ? 30 : 7);
			int type = q.optInt("rankType"), count = q.optInt("count", 10);
			if (type == 2) {
				JSONArray a = new JSONArray();
				Map<Integer, Long> n = new LinkedHashMap<>();
				for (Data.GiftEvent e : data.giftEvents)
					if (e.time() >= since)
						n.merge(e.giftId(), (long) e.count(), Long::sum);
				List<Map.Entry<Integer, Long>> l = new ArrayList<>(n.entrySet());
				l.sort(Map.Entry.<Integer, Long>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()));
				for (Map.Entry<Integer, Long> e : l.subList(0, Math.min(count, l.size()))) {
					Gift g = data.gifts.get(e.getKey());
					a.put(new JSONObject().put("giftId", g.id).put("giftName", g.name).put("total", e.getValue())
							.put("iphoneIcon", data.img("g" + g.id)));
				}
				return ok().put("giftsList", a);
			}
			List<Map.Entry<Long, Long>> l = type == 0 ? sums(since, e -> true, Data.GiftEvent::to)
					: sums(since, e -> true, Data.GiftEvent::from);
			JSONArray a = new JSONArray();
			for (Map.Entry<Long, Long> e : l.subList(0, Math.min(count, l.size())))
				a.put(data.roomJson(data.users.get(e.getKey())).put("total", e.getValue()));
			return ok().put("roomList", a).put("roomTotal", a.length());
		});
		route("room/fansRank", q -> {
			Room r = data.rooms.get(q.optLong("userId"));
			long since = q.optInt("rankType") == 2 ? (r != null && r.live ? r.starttime : Long.MAX_VALUE) : since(7);
			return fansRank(q, q.optLong("userId"), since);
		});
		route("user/fansRank", q -> fansRank(q, q.optLong("userId"), since(q.optInt("slotType") == 0 ? 7 : -1)));
		route("user/gifts", q -> {
			Map<Integer, Long> n = new LinkedHashMap<>();
			for (Data.GiftEvent e : data.giftEvents)
				if (e.to() == q.optLong("userId"))
					n.merge(e.giftId(), (long) e.count(), Long::sum);
			JSONArray a = new JSONArray();
			for (Map.Entry<Integer, Long> e : n.entrySet())
				a.put(new JSONObject().put("giftId", e.getKey()).put("giftName", data.gifts.get(e.getKey()).name)
						.put("androidSmallIcon", data.img("g" + e.getKey())).put("giftCount", e.getValue()));
			return ok().put("giftList", a);
		});

		// ---- relations
		route("user/follows", q -> page(q, "roomList", usersJson(data.rel(data.follows, q.optLong("userId"), false))));
		route("user/fans", q -> page(q, "roomList", usersJson(data.rel(data.follows, q.optLong("userId"), true))));
		route("follow/state", q -> {
			User u = auth(q);
			return ok().put("followState", data.follows.contains(u.id + ">" + q.optString("targetUserId")) ? 1 : 0);
		});
		route("friend/add", q -> {
			User u = auth(q);
			long f = q.optLong("friendId");
			if (!data.users.containsKey(f) || f == u.id)
				throw new Fail(301000);
			if (data.friends.contains(u.id + ">" + f))
				throw new Fail(100702);
			data.friends.add(u.id + ">" + f);
			data.friends.add(f + ">" + u.id);
			return ok();
		});
		route("friend/list", q -> {
			User u = auth(q);
			List<JSONObject> all = usersJson(data.rel(data.friends, u.id, false)); // one page: all friends
			return ok().put("roomList", new JSONArray(all)).put("roomTotal", all.size());
		});
		route("corner/join", q -> {
			String key = q.optLong("userId") + ">" + q.optLong("cornerId");
			if (!data.corners.add(key))
				throw new Fail(100600);
			return ok();
		});
		for (String mode : new String[] { "subscribe", "cancel", "check" })
			route("room/notify/" + mode, q -> {
				User u = auth(q);
				String key = u.id + ">" + q.optLong("roomId");
				if (mode.equals("check"))
					return ok().put("isSubscribed", data.subscriptions.contains(key) ? 1 : 0);
				if (mode.equals("subscribe") && !data.subscriptions.add(key))
					throw new Fail(3170104);
				if (mode.equals("cancel") && !data.subscriptions.remove(key))
					throw new Fail(3180102);
				return ok();
			});
		route("room/report", q -> {
			auth(q);
			if (!data.rooms.containsKey(q.optLong("roomId")))
				throw new Fail(301000);
			return ok();
		});

		// ---- props, shop
		route("user/props", q -> {
			User u = user(q, "userId");
			JSONArray list = new JSONArray(), catalog = data.seed.getJSONArray("propCatalog");
			for (int i = 0; i < catalog.length(); i++)
				if (u.props.contains(catalog.getJSONObject(i).getInt("propId")))
					list.put(new JSONObject(catalog.getJSONObject(i).toString()));
			JSONObject inUse = new JSONObject();
			for (String k : new String[] { "activity", "car", "liang", "title", "vip" })
				inUse.put(k, u.propInUse.getOrDefault(k, 0));
			return ok().put("propList", list).put("moreProps", new JSONObject().put("ucId", 0)).put("propInUse", inUse);
		});
		route("user/props/use", q -> {
			User u = auth(q);
			if (!u.props.contains(q.optInt("propId")))
				throw new Fail(301000);
			u.propInUse.put(q.optString("propType"), q.optInt("propId"));
			return ok();
		});
		route("vip/prices", q -> {
			JSONArray a = seedArray("vip");
			for (int i = 0; i < a.length(); i++) // the app reads the price list as a string
				a.getJSONObject(i).put("propPriceList", a.getJSONObject(i).getJSONArray("propPriceList").toString());
			return ok().put("propList", a);
		});
		route("vip/buy", q -> {
			User u = auth(q);
			JSONObject price = null;
			JSONArray a = data.seed.getJSONArray("vip");
			for (int i = 0; i < a.length(); i++)
				if (a.getJSONObject(i).getInt("propId") == q.optInt("propId")) {
					JSONArray p = a.getJSONObject(i).getJSONArray("propPriceList");
					for (int j = 0; j < p.length(); j++)
						if (p.getJSONObject(j).getInt("periodOfValidity") == q.optInt("periodOfValidity"))
							price = p.getJSONObject(j);
				}
			if (price == null)
				throw new Fail(510104);
			if (lifelong.contains(u.id + ">" + q.optInt("propId")))
				throw new Fail(510105);
			pay(u, price.getInt("propPrice"));
			u.props.add(q.optInt("propId"));
			if (price.getInt("periodOfValidity") == -1)
				lifelong.add(u.id + ">" + q.optInt("propId"));
			return ok().put("money", u.money);
		});
		route("guard/list", q -> ok().put("propList", seedArray("guards")));
		route("guard/buy", q -> {
			User u = auth(q);
			JSONObject price = find("guards", "propPriceList", "tId", q.optInt("tId"));
			if (price == null || !data.rooms.containsKey(q.optLong("anchorUserId")))
				throw new Fail(510104);
			pay(u, price.getInt("propPrice"));
			guards.add(u.id + ">" + q.optLong("anchorUserId") + ">" + price.getInt("propId"));
			return ok().put("balance", u.money).put("money", u.money);
		});
		route("car/list", q -> ok().put("catalogList", seedArray("carCatalogs")));
		route("car/buy", q -> {
			User u = auth(q);
			JSONObject car = find("carCatalogs", "carList", "carId", q.optInt("carId"));
			if (car == null)
				throw new Fail(510104);
			if (car.optBoolean("soldOut"))
				throw new Fail(510103);
			pay(u, car.getInt("nowprice"));
			u.cars.add(car.getInt("carId"));
			return ok().put("money", u.money);
		});
		route("card/catalogs", q -> ok().put("catalogList", seedArray("cardCatalogs")));
		route("card/buy", q -> {
			User u = auth(q);
			JSONObject card = find("cardCatalogs", "propList", "cardId", q.optInt("cardId"));
			if (card == null)
				throw new Fail(510104);
			if (card.optBoolean("soldOut"))
				throw new Fail(510103);
			pay(u, card.getInt("nowprice"));
			u.cards.merge(card.getInt("cardId"), 1, Integer::sum);
			return ok().put("money", u.money);
		});
		route("meetprop/list", q -> ok().put("meetProps", seedArray("meetProps")));
		route("meetprop/use", q -> {
			User u = auth(q);
			int id = q.optInt("meetPropId");
			if (data.meetProp(id) == null)
				throw new Fail(301000);
			u.meetPropId = id;
			return ok();
		});
		// chunked photo upload: photo/upload?userId=..&token=..&se=serial, body {serial, total, length, data}
		route("photo/upload", q -> {
			User u = auth(q);
			StringBuilder b = q.optInt("serial") == 1 ? new StringBuilder() : uploads.get(u.id);
			if (b == null)
				throw new Fail(301000);
			uploads.put(u.id, b.append(q.optString("data")));
			if (q.optInt("serial") < q.optInt("total"))
				return ok();
			uploads.remove(u.id);
			if (b.length() != q.optInt("length"))
				throw new Fail(301000);
			String id = "p" + u.id + "_" + (data.nextId++);
			u.photos.add(new JSONObject().put("photoId", id).put("photoName", "").put("description", "").put("clicks", 0)
					.put("comments", 0).put("mobilethumburl", data.img(id)).put("photo_original_url", data.img(id + "_big")));
			JSONArray thumbs = new JSONArray().put(new JSONObject().put("photoMobile_url", data.img(id))
					.put("photo_1280_url", data.img(id + "_big")));
			return ok().put("body", new JSONObject().put("fileId", id).put("thumbUrl", thumbs));
		});
		route("photo/delete", q -> {
			User u = auth(q);
			if (!u.photos.removeIf(p -> p.optString("photoId").equals(q.optString("photoId"))))
				throw new Fail(301000);
			return ok();
		});

		// ---- recharge: orders are opened but never paid (no payment service here)
		route("pay/channels", q -> ok().put("channelList", seedArray("payChannels")));
		route("pay/alipay/order", q -> {
			JSONObject o = order(q, "ali");
			return o.put("signData", "orderId=" + o.getString("orderId") + "&money=" + q.optInt("money"));
		});
		route("pay/unionpay/order", q -> {
			JSONObject o = order(q, "union");
			return o.put("tradeNumber", o.getString("orderId"));
		});
		route("pay/wechat/order", q -> {
			JSONObject o = order(q, "wx");
			return "<xml><return_code>SUCCESS</return_code><prepay_id>" + o.getString("orderId") + "</prepay_id></xml>";
		});
		route("pay/card", q -> {
			JSONObject o = order(q, "card");
			return o.put("OrderId", o.getString("orderId"));
		});
		route("pay/order", q -> {
			User u = auth(q);
			JSONObject o = orders.get(q.optString("orderId"));
			if (o == null || o.getLong("userId") != u.id)
				throw new Fail(301000);
			if (!o.getBoolean("paid"))
				throw new Fail(2);
			return ok().put("money", String.valueOf(u.money));
		});

		// ---- live room
		route("ws/interface", q -> {
			long roomId = q.optLong("roomId");
			if (q.optInt("rtype") == 0 && !data.rooms.containsKey(roomId))
				throw new Fail(301000);
			return ok().put("ws", "ws://" + q.getString("_host") + ":" + sockets.getPort() + "/" + roomId);
		});
		route("game/rooms", q -> {
			User u = auth(q);
			return ok().put("gameToken", Data.md5("game" + u.id + data.seed.optString("gameSecret", "")))
					.put("roomList", seedArray("gameRooms"));
		});

		// ---- encounters, appointments, chat rooms, news (older screens)
		route("encounter/list", q -> {
			long me = q.optLong("userId");
			double lat = q.optDouble("latitude", 0), lon = q.optDouble("longitude", 0);
			List<User> near = new ArrayList<>();
			for (User u : data.users.values())
				if (u.id != me)
					near.add(u);
			near.sort(Comparator.comparingDouble(u -> Math.hypot(u.latitude - lat, u.longitude - lon)));
			List<JSONObject> all = new ArrayList<>();
			for (User u : near)
				all.add(data.userJson(u));
			return page(q, "roomList", all);
		});
		route("appointment/create", q -> {
			User u = auth(q);
			for (JSONObject a : appointments)
				if (a.getLong("userId") == u.id && a.getDouble("requireTime") == q.optDouble("time"))
					throw new Fail(100001);
			appointments.add(new JSONObject().put("appointId", data.nextId++).put("userId", u.id)
					.put("title", q.optString("title")).put("nickname", u.nickname).put("actorLevel", u.actorLevel)
					.put("gender", u.gender).put("portrait_path_128", data.img("u" + u.id + "_128"))
					.put("requireAddress", q.optString("place")).put("appointNum", 0)
					.put("requireGender", q.optInt("wantedGender")).put("requireType", q.optInt("type"))
					.put("isCounsel", q.optInt("counsel")).put("requireTime", (long) q.optDouble("time"))
					.put("requirePoint", 0.0).put("members", new JSONArray()));
			return ok();
		});
		route("appointment/list", q -> {
			List<JSONObject> all = new ArrayList<>();
			for (JSONObject a : appointments)
				if ((q.optInt("gender", 2) == 2 || a.getInt("gender") == q.optInt("gender"))
						&& (q.optInt("type") == 0 || a.getInt("requireType") == q.optInt("type")))
					all.add(a);
			return page(q, "roomList", all);
		});
		route("appointment/members", q -> {
			auth(q);
			List<JSONObject> all = new ArrayList<>();
			for (JSONObject a : appointments)
				if (a.getLong("appointId") == q.optLong("appointId")) {
					JSONArray m = a.getJSONArray("members");
					for (int i = 0; i < m.length(); i++)
						all.add(data.userJson(data.users.get(m.getLong(i))).put("phoneNum", "").put("requirePoint", 0.0));
				}
			return page(q, "roomList", all);
		});
		route("appointment/confirm", q -> {
			User u = auth(q);
			for (JSONObject a : appointments)
				if (a.getLong("appointId") == q.optLong("appointId") && a.getLong("userId") == u.id) {
					if (!data.users.containsKey(q.optLong("memberId")))
						throw new Fail(301000);
					a.getJSONArray("members").put(q.optLong("memberId"));
					a.put("appointNum", a.getJSONArray("members").length());
					return ok();
				}
			throw new Fail(301000);
		});
		route("chatroom/list", q -> page(q, "roomList",
				roomsJson(sortedRooms(r -> q.optInt("catalogId", 0) == 0 || r.catalogId == q.optInt("catalogId")))));
		route("chatroom/create", q -> {
			User u = auth(q);
			if (!data.users.containsKey(q.optLong("friendId")))
				throw new Fail(301000);
			return ok().put("roomId", q.optLong("roomId") != 0 ? q.optLong("roomId") : u.id);
		});
		route("news/list", q -> {
			List<JSONObject> all = new ArrayList<>();
			for (JSONObject n : news)
				if (q.optLong("userId", 0) == 0 || n.getLong("userId") == q.optLong("userId"))
					all.add(n);
			return page(q, "newsList", all);
		});
		route("news/comment", q -> {
			User u = auth(q);
			for (JSONObject n : news)
				if (n.getString("newsId").equals(q.optString("newsId"))) {
					n.put("commentCount", n.optInt("commentCount") + 1);
					return ok();
				}
			throw new Fail(301000);
		});
	}

	JSONObject audienceJson(User u, Room r) throws JSONException {
		return data.roomJson(u).put("identity", 0).put("platform", 2).put("isOnline", 1)
				.put("isGuard", isGuard(u.id, r.id) ? 1 : 0);
	}

	static JSONObject merge(JSONObject into, JSONObject from) throws JSONException {
		for (java.util.Iterator<String> it = from.keys(); it.hasNext();) {
			String k = it.next();
			into.put(k, from.get(k));
		}
		return into;
	}

	/** For tests: a user's money. */
	public long money(long userId) {
		synchronized (data) {
			return data.users.get(userId).money;
		}
	}
}
