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

	public final Data data; // tests may change the seed's settings (e.g. its "version")
	private final HttpServer http;
	private final java.util.concurrent.ExecutorService pool = Executors.newCachedThreadPool();
	private final RoomSockets sockets;
	private final Map<String, Handler> routes = new HashMap<>();
	private final Map<String, JSONObject> orders = new HashMap<>();
	private final List<JSONObject> appointments = new ArrayList<>();
	private final List<JSONObject> news = new ArrayList<>();
	private final Map<String, List<JSONObject>> newsComments = new HashMap<>(); // newsId -> its comments, oldest first
	final List<JSONObject> statistics = new ArrayList<>();
	final List<JSONObject> feedback = new ArrayList<>();
	final List<JSONObject> reports = new ArrayList<>(); // rooms reported: userId, roomId, time
	private final Map<String, Integer> meets = new HashMap<>(); // "user>day" -> random meets asked that day
	private long meetPick; // for tests: the user the next meet/random picks when free, 0 for a random pick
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
		// Seed appointments give their time as days from today and an hour.
		JSONArray ap = seed.optJSONArray("appointments");
		for (int i = 0; ap != null && i < ap.length(); i++) {
			JSONObject a = new JSONObject(ap.getJSONObject(i).toString());
			a.put("requireTime", java.time.LocalDate.now().plusDays(a.getInt("day")).atTime(a.getInt("hour"), 0)
					.atZone(java.time.ZoneId.systemDefault()).toInstant().toEpochMilli());
			a.remove("day");
			a.remove("hour");
			appointments.add(a);
		}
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
				byte[] up = data.pictures.get(path.substring(5).replaceFirst("\\.png$", ""));
				send(ex, 200, up != null && up.length > 1 && up[0] == (byte) 0xFF ? "image/jpeg" : "image/png",
						up != null ? up : png(path));
				return;
			}
			// the event pages (not the activity/list route): the plainest page of the seed's event or the free gifts
			if (!routes.containsKey(path.substring(1)) && (path.startsWith("/activity/") || path.startsWith("/app/activity/"))) {
				String body;
				synchronized (data) {
					body = eventPage(path, params(ex));
				}
				send(ex, 200, "text/html; charset=utf-8", ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
				return;
			}
			if (path.startsWith("/download/")) { // the packages the app downloads (its updates, the game): stand-in bytes
				send(ex, 200, "application/vnd.android.package-archive",
						("stand-in package " + path.substring(10)).getBytes(StandardCharsets.UTF_8));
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

	/**
	 * Buys a month more of a car or card from the seed's catalogs (510104 unknown, 510103 sold out):
	 * from its end while it runs, else from now.
	 */
	private JSONObject buyMonth(JSONObject q, String listKey, String itemsKey, String idKey,
			java.util.function.Function<User, Map<Integer, Long>> bought) throws Exception {
		User u = auth(q);
		JSONObject item = find(listKey, itemsKey, idKey, q.optInt(idKey));
		if (item == null)
			throw new Fail(510104);
		if (item.optBoolean("soldOut"))
			throw new Fail(510103);
		pay(u, item.getInt("nowprice"));
		int id = item.getInt(idKey);
		Map<Integer, Long> ends = bought.apply(u);
		ends.put(id, Math.max(ends.getOrDefault(id, 0L), System.currentTimeMillis()) + 30 * Data.DAY);
		return ok().put("money", u.money);
	}

	/** Stores a new user with the seed's starting money; with "login" the reply logs them in too. */
	private JSONObject register(User u, JSONObject q) throws Exception {
		u.money = data.seed.optLong("newUserMoney", 0);
		data.users.put(u.id, u);
		JSONObject r = ok();
		if (q.optBoolean("login")) {
			r.put("loginResult", merge(ok(), data.meInfo(u)));
			r.put("getRecommendedListResult", ok().put("roomList",
					new JSONArray(roomsJson(sortedRooms(x -> x.live)))));
		}
		return r;
	}

	/**
	 * An event page: the title and text of the event at that address. The free-gift page: the free
	 * gifts a user has in each room, and for the user of userId and token those sent in each room.
	 */
	private String eventPage(String path, JSONObject q) throws JSONException {
		StringBuilder b = new StringBuilder();
		JSONArray a = data.seed.getJSONArray("activities");
		for (int i = 0; i < a.length(); i++)
			if (a.getJSONObject(i).getString("activityURL").endsWith(path))
				b.append("<h1>").append(a.getJSONObject(i).getString("title")).append("</h1><p>")
						.append(a.getJSONObject(i).getString("text")).append("</p>");
		if (!path.startsWith("/app/activity/freeGift/"))
			return b.toString();
		int num = data.seed.optInt("freeGiftNum", 0);
		b.append("<h1>免费礼物</h1>");
		for (Gift g : data.gifts.values())
			if (g.price == 0)
				b.append("<p>").append(g.name).append("：每个房间").append(num).append("个</p>");
		Long id = data.tokens.get(q.optString("token", ""));
		if (id != null && id == q.optLong("userId"))
			for (Map.Entry<String, Integer> e : sockets.freeSent.entrySet())
				if (e.getKey().startsWith(id + "/"))
					b.append("<p>房间").append(e.getKey().substring(e.getKey().indexOf('/') + 1)).append("：已送").append(e.getValue())
							.append("个，还剩").append(num - e.getValue()).append("个</p>");
		return b.toString();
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

	private JSONObject appointment(long id) throws Exception {
		for (JSONObject a : appointments)
			if (a.getLong("appointId") == id)
				return a;
		throw new Fail(301000);
	}

	/** Days from today (local time) to the day of a time in ms: 0 today, 1 tomorrow, -1 yesterday. */
	private static long dayOffset(long ms) {
		java.time.ZoneId zone = java.time.ZoneId.systemDefault();
		return java.time.temporal.ChronoUnit.DAYS.between(java.time.LocalDate.now(zone),
				java.time.Instant.ofEpochMilli(ms).atZone(zone).toLocalDate());
	}

	/** Metres from the request's latitude/longitude to a place (great circle). */
	private static double metres(JSONObject q, double lat, double lng) {
		double p1 = Math.toRadians(q.optDouble("latitude", 0)), p2 = Math.toRadians(lat);
		double dp = p2 - p1, dl = Math.toRadians(lng - q.optDouble("longitude", 0));
		double h = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return Math.rint(2 * 6371000.0 * Math.asin(Math.min(1.0, Math.sqrt(h))));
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
				if (!uuid.isEmpty() && (uuid.equals(u.uuid) && u.loginType == q.optInt("loginType")
						|| u.binds.containsKey(q.optInt("loginType")) && uuid.equals(u.binds.get(q.optInt("loginType"))[0]))) {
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
			return register(u, q);
		});
		route("user/register", q -> {
			String account = q.optString("account", ""), device = q.optString("deviceId", "");
			if (account.isEmpty() || q.optString("password", "").isEmpty())
				throw new Fail(301000);
			int onDevice = 0;
			for (User u : data.users.values()) {
				if (account.equals(u.account))
					throw new Fail(100101);
				if (!device.isEmpty() && device.equals(u.deviceId))
					onDevice++;
			}
			if (onDevice >= data.seed.optInt("registersPerDevice", 3))
				throw new Fail(100102);
			User u = new User();
			u.id = data.nextUserId++;
			u.account = account;
			u.password = q.optString("password");
			u.deviceId = device;
			u.gender = q.optInt("gender", 1);
			u.nickname = q.optString("nickname", "").isEmpty() ? "user" + u.id : q.optString("nickname");
			return register(u, q);
		});
		route("user/password/reset", q -> {
			User u = auth(q);
			String old = q.optString("oldPassword", "");
			if (u.password == null || !(old.equalsIgnoreCase(Data.md5(u.password)) || old.equals(u.password)))
				throw new Fail(100103);
			if (q.optString("newPassword", "").isEmpty())
				throw new Fail(301000);
			u.password = q.optString("newPassword");
			return ok();
		});
		route("user/bind/info", q -> {
			User u = auth(q);
			JSONObject r = ok();
			for (int p = 1; p <= 2; p++) { // PlatformType QQ, WEIBO
				String[] b = u.binds.get(p);
				if (b == null && u.loginType == p && !u.uuid.isEmpty())
					b = new String[] { u.uuid, u.nickname };
				r.put(p == 1 ? "qq" : "weibo", new JSONObject().put("bound", b == null ? 0 : 1).put("name", b == null ? "" : b[1]));
			}
			return r;
		});
		route("user/bind", q -> {
			User u = auth(q);
			int p = q.optInt("platform");
			String uuid = q.optString("uuid", "");
			if ((p != 1 && p != 2) || uuid.isEmpty())
				throw new Fail(301000);
			for (User o : data.users.values())
				if (o.id != u.id && (uuid.equals(o.uuid) && o.loginType == p
						|| o.binds.containsKey(p) && uuid.equals(o.binds.get(p)[0])))
					throw new Fail(140102);
			u.binds.put(p, new String[] { uuid, q.optString("nickname", "") });
			return ok();
		});
		route("feedback", q -> {
			if (q.optString("content", "").trim().isEmpty())
				throw new Fail(301000);
			feedback.add(q);
			return ok();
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
		route("online/count", q -> ok().put("onlineCount", sockets.online()));
		route("task/rewards", q -> {
			auth(q);
			return ok().put("firstRechargeReward", seedArray("firstRechargeReward"));
		});
		route("device/statistics", q -> {
			statistics.add(q);
			return ok();
		});
		route("announcement", q -> ok().put("msg", data.seed.optString("announcement", "")));
		route("version/check", q -> { // body versionCode, channelCode; the newest version is the seed's
			JSONObject v = data.seed.getJSONObject("version");
			return ok().put("latestVersionCode", v.getInt("latestVersionCode"))
					.put("latestVersionName", v.getString("latestVersionName"))
					.put("latestVersionDesc", v.getString("latestVersionDesc"))
					.put("latestVersionUrl", v.getString("latestVersionUrl"));
		});
		route("user/info", q -> {
			User u = user(q, "userId");
			JSONArray photos = new JSONArray();
			for (JSONObject p : u.photos)
				photos.put(p);
			return ok().put("userInfo", data.roomJson(u)).put("photoList", photos);
		});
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
		route("egg/hit", q -> { // one egg at the egg price; it holds a gift for the lucky store, and the room is told
			User u = auth(q);
			if (!data.rooms.containsKey(q.optLong("roomId")))
				throw new Fail(301000);
			int price = data.seed.optInt("eggPrice", 50);
			if (u.money < price)
				throw new Fail(510106);
			u.money -= price;
			Gift g = data.prize(u);
			sockets.eggWon(u, q.optLong("roomId"), g);
			return ok().put("eggIndex", q.optInt("eggIndex")).put("giftId", g.id).put("giftName", g.name)
					.put("balance", u.money);
		});
		route("catalog/list", q -> ok().put("catalogList", seedArray("catalogs")));
		route("search", q -> { // keyword: part of a nickname, or a user id; type 0 rooms and users, 1 users only
			String key = q.optString("keyword", "").trim().toLowerCase();
			int count = q.optInt("count", 20);
			JSONArray rooms = new JSONArray(), users = new JSONArray();
			for (User u : data.users.values()) {
				if (key.isEmpty() || !(u.nickname.toLowerCase().contains(key) || String.valueOf(u.id).equals(key)))
					continue;
				Room r = data.rooms.get(u.id);
				if (q.optInt("type") == 0 && r != null && r.live) {
					if (rooms.length() < count)
						rooms.put(data.roomJson(u));
				} else if (users.length() < count)
					users.put(data.roomJson(u));
			}
			return ok().put("roomList", rooms).put("userList", users);
		});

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
			int start = Math.min(q.optInt("start"), l.size());
			for (Map.Entry<Long, Long> e : l.subList(start, Math.min(start + count, l.size())))
				a.put(data.roomJson(data.users.get(e.getKey())).put("total", e.getValue()));
			return ok().put("roomList", a).put("roomTotal", l.size());
		});
		// Type 2 is this show (since the room went live), else the week; the older screen names it slotType.
		Handler fansRanked = q -> {
			Room r = data.rooms.get(q.optLong("userId"));
			long since = q.optInt("rankType", q.optInt("slotType")) == 2 ? (r != null && r.live ? r.starttime : Long.MAX_VALUE) : since(7);
			return fansRank(q, q.optLong("userId"), since);
		};
		route("room/fansRank", fansRanked);
		route("user/fansRank", fansRanked);
		route("user/gifts", q -> { // the week-star list: gifts received this week, most first
			Map<Integer, Long> n = new LinkedHashMap<>();
			for (Data.GiftEvent e : data.giftEvents)
				if (e.to() == q.optLong("userId") && e.time() >= since(7))
					n.merge(e.giftId(), (long) e.count(), Long::sum);
			List<Map.Entry<Integer, Long>> l = new ArrayList<>(n.entrySet());
			l.sort(Map.Entry.<Integer, Long>comparingByValue().reversed().thenComparing(Map.Entry.comparingByKey()));
			JSONArray a = new JSONArray();
			for (Map.Entry<Integer, Long> e : l)
				a.put(new JSONObject().put("giftId", e.getKey()).put("giftName", data.gifts.get(e.getKey()).name)
						.put("icon_url_35", data.img("g" + e.getKey() + "_35")).put("giftCount", e.getValue()));
			return ok().put("giftList", a);
		});

		// ---- relations
		route("user/follows", q -> page(q, "roomList", usersJson(data.rel(data.follows, q.optLong("userId"), false))));
		route("user/fans", q -> page(q, "roomList", usersJson(data.rel(data.follows, q.optLong("userId"), true))));
		route("follow/state", q -> {
			User u = auth(q);
			return ok().put("followState", data.follows.contains(u.id + ">" + q.optString("targetUserId")) ? 1 : 0);
		});
		for (String mode : new String[] { "add", "cancel" })
			route("follow/" + mode, q -> {
				User u = auth(q);
				long t = q.optLong("targetUserId", -1);
				if (t == u.id || !data.users.containsKey(t))
					throw new Fail(301000);
				if (mode.equals("add"))
					data.follows.add(u.id + ">" + t);
				else
					data.follows.remove(u.id + ">" + t);
				return ok();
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
			User u = auth(q);
			if (!data.rooms.containsKey(q.optLong("roomId")))
				throw new Fail(301000);
			reports.add(new JSONObject().put("userId", u.id).put("roomId", q.optLong("roomId"))
					.put("time", System.currentTimeMillis()));
			return ok();
		});

		// ---- props, shop
		route("user/props", q -> {
			// Anyone's props may be listed; a token, sent for one's own, must be valid.
			User u = q.has("token") ? auth(q) : user(q, "userId");
			JSONArray list = new JSONArray(), catalog = data.seed.getJSONArray("propCatalog");
			for (int i = 0; i < catalog.length(); i++)
				if (u.props.contains(catalog.getJSONObject(i).getInt("propId")))
					list.put(new JSONObject(catalog.getJSONObject(i).toString()));
			for (Map.Entry<Integer, Long> c : u.cars.entrySet()) // bought cars and cards, as the props grid reads them
				list.put(new JSONObject(find("carCatalogs", "carList", "carId", c.getKey()).toString()).put("propId", c.getKey())
						.put("type", "car").put("isChangeable", 1).put("leftTime", c.getValue() - System.currentTimeMillis()));
			for (Map.Entry<Integer, Long> c : u.cards.entrySet())
				list.put(new JSONObject(find("cardCatalogs", "propList", "cardId", c.getKey()).toString()).put("propId", c.getKey())
						.put("type", "activity").put("isChangeable", 0).put("leftTime", c.getValue() - System.currentTimeMillis()));
			JSONObject inUse = new JSONObject();
			for (String k : new String[] { "activity", "car", "liang", "title", "vip" })
				inUse.put(k, u.propInUse.getOrDefault(k, 0));
			return ok().put("propList", list).put("moreProps", new JSONObject().put("ucId", 0)).put("propInUse", inUse);
		});
		route("user/props/use", q -> {
			User u = auth(q);
			if (!u.props.contains(q.optInt("propId")) && !("car".equals(q.optString("propType")) && u.cars.containsKey(q.optInt("propId"))))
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
		route("car/buy", q -> buyMonth(q, "carCatalogs", "carList", "carId", u -> u.cars));
		route("card/catalogs", q -> ok().put("catalogList", seedArray("cardCatalogs")));
		route("card/buy", q -> buyMonth(q, "cardCatalogs", "propList", "cardId", u -> u.cards));
		route("meetprop/list", q -> ok().put("meetProps", seedArray("meetProps")));
		route("meetprop/use", q -> {
			User u = auth(q);
			int id = q.optInt("meetPropId");
			if (data.meetProp(id) == null)
				throw new Fail(301000);
			u.meetPropId = id;
			return ok();
		});
		// chunked photo upload: photo/upload?userId=..&token=..&type=0|1&se=serial, body {serial, total, length, data};
		// the last chunk stores the picture: type 1 a new photo, type 0 the portrait
		route("photo/upload", q -> {
			User u;
			try {
				u = auth(q);
			} catch (Fail f) {
				uploads.remove(q.optLong("userId"));
				throw f;
			}
			StringBuilder b = q.optInt("serial") == 1 ? new StringBuilder() : uploads.get(u.id);
			if (b == null)
				throw new Fail(301000);
			uploads.put(u.id, b.append(q.optString("data")));
			if (q.optInt("serial") < q.optInt("total"))
				return ok();
			uploads.remove(u.id);
			byte[] picture;
			try {
				picture = java.util.Base64.getMimeDecoder().decode(b.toString());
			} catch (IllegalArgumentException e) {
				throw new Fail(301000);
			}
			if (b.length() != q.optInt("length") || picture.length == 0)
				throw new Fail(301000);
			boolean portrait = q.optInt("type") == 0;
			String id = (portrait ? "pt" : "ph") + u.id + "_" + (data.nextId++);
			for (String size : portrait ? new String[] { "_128", "_256", "_1280" } : new String[] { "", "_big" })
				data.pictures.put(id + size, picture);
			JSONObject thumb = new JSONObject();
			if (portrait) {
				u.portrait = id;
				thumb.put("portraitMobile_url", data.portrait(u, 256)).put("photo_1280_url", data.portrait(u, 1280));
			} else {
				u.photos.add(new JSONObject().put("photoId", id).put("photoName", "").put("description", "").put("clicks", 0)
						.put("comments", 0).put("mobilethumburl", data.img(id)).put("photo_original_url", data.img(id + "_big")));
				thumb.put("photoMobile_url", data.img(id)).put("photo_1280_url", data.img(id + "_big"));
			}
			return ok().put("body", new JSONObject().put("fileId", id).put("thumbUrl", new JSONArray().put(thumb)));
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
			// signData here is only the order id and amount as plain text, with no signature,
			// unlike an order string made for the Alipay SDK, which also carries sign and
			// sign_type fields.
			return o.put("signData", "orderId=" + o.getString("orderId") + "&money=" + q.optInt("money"));
		});
		route("pay/unionpay/order", q -> {
			JSONObject o = order(q, "union");
			return o.put("tradeNumber", o.getString("orderId"));
		});
		route("pay/wechat/order", q -> {
			JSONObject o = order(q, "wx");
			// The reply holds only return_code and prepay_id, unlike a WeChat Pay unified-order
			// reply, which also carries result_code, a sign, a nonce and the app and merchant ids.
			return "<xml><return_code>SUCCESS</return_code><prepay_id>" + o.getString("orderId") + "</prepay_id></xml>";
		});
		route("pay/card", q -> { // a 19pay card order for the card and amount; the app then polls pay/order
			JSONObject o = order(q, "card");
			orders.get(o.getString("orderId")).put("cardId", q.optString("cardId")).put("cardNumber", q.optString("cardNumber"));
			return ok().put("OrderId", o.getString("orderId"));
		});
		route("pay/order", q -> { // no 19pay service here: an unpaid order ends as failed (100002)
			User u = auth(q);
			JSONObject o = orders.get(q.optString("orderId"));
			if (o == null || o.getLong("userId") != u.id)
				throw new Fail(301000);
			if (!o.getBoolean("paid"))
				return ok().put("errCode", 100002);
			return ok().put("money", String.valueOf(u.money));
		});

		// ---- live room
		route("ws/interface", q -> { // rtype 0 live room, 1 chat room, 2 meet room (a call meet/random opened)
			long roomId = q.optLong("roomId");
			if (q.optInt("rtype") == 0 && !data.rooms.containsKey(roomId) || q.optInt("rtype") == 2 && !sockets.hasCall(roomId))
				throw new Fail(301000);
			return ok().put("ws", "ws://" + q.getString("_host") + ":" + sockets.getPort()
					+ (q.optInt("rtype") == 2 ? "/meet/" : q.optInt("rtype") == 1 ? "/chat/" : "/") + roomId);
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
		route("meet/random", q -> {
			User u = auth(q);
			String day = u.id + ">" + java.time.LocalDate.now();
			if (meets.getOrDefault(day, 0) >= data.seed.optInt("meetsPerDay", 10))
				throw new Fail(100701);
			meets.merge(day, 1, Integer::sum);
			if (q.optInt("meetPropId") != 0 && data.meetProp(q.optInt("meetPropId")) != null)
				u.meetPropId = q.optInt("meetPropId");
			List<User> others = new ArrayList<>();
			for (User o : data.users.values())
				if (o.id != u.id && !o.banned && !sockets.inCall(o.id, u.id))
					others.add(o);
			JSONArray list = new JSONArray();
			if (others.isEmpty())
				return ok().put("roomList", list);
			User o = others.contains(data.users.get(meetPick)) ? data.users.get(meetPick)
					: others.get(java.util.concurrent.ThreadLocalRandom.current().nextInt(others.size()));
			meetPick = 0;
			sockets.invite(u.id, o.id); // the call rings o on the meet socket; its room id is o's id
			return ok().put("roomList", list.put(data.roomJson(o)))
					.put("ws", "ws://" + q.getString("_host") + ":" + sockets.getPort() + "/meet/" + o.id);
		});
		route("appointment/create", q -> {
			User u = auth(q);
			for (JSONObject a : appointments)
				if (a.getLong("userId") == u.id && a.getDouble("requireTime") == q.optDouble("time"))
					throw new Fail(100001);
			// Without a position in the request the appointment sits at the user's own place.
			appointments.add(new JSONObject().put("appointId", data.nextId++).put("userId", u.id)
					.put("title", q.optString("title")).put("requireAddress", q.optString("place"))
					.put("requireGender", q.optInt("wantedGender")).put("requireType", q.optInt("type"))
					.put("isCounsel", q.optInt("counsel")).put("requireTime", (long) q.optDouble("time"))
					.put("latitude", q.optDouble("latitude", u.latitude)).put("longitude", q.optDouble("longitude", u.longitude))
					.put("applicants", new JSONArray()).put("members", new JSONArray()));
			return ok();
		});
		// gender 2 any, else the maker's gender; time 0 any, 1 today, 2 tomorrow, 3 the day after;
		// type 0 any, 1 maker pays (requireType 0), 2 AA (2), 3 the other pays (1). Nearest first.
		route("appointment/list", q -> {
			int[] billOf = { -1, 0, 2, 1 };
			int gender = q.optInt("gender", 2), time = q.optInt("time"), type = q.optInt("type");
			List<JSONObject> all = new ArrayList<>();
			for (JSONObject a : appointments) {
				User owner = data.users.get(a.getLong("userId"));
				if (owner == null || (gender != 2 && owner.gender != gender)
						|| (time > 0 && dayOffset(a.getLong("requireTime")) != time - 1)
						|| (type > 0 && type < billOf.length && a.getInt("requireType") != billOf[type]))
					continue;
				all.add(merge(new JSONObject().put("appointId", a.getLong("appointId")).put("userId", owner.id)
						.put("nickname", owner.nickname).put("actorLevel", owner.actorLevel).put("gender", owner.gender)
						.put("portrait_path_128", data.portrait(owner, 128))
						.put("appointNum", a.getJSONArray("members").length())
						.put("requirePoint", metres(q, a.getDouble("latitude"), a.getDouble("longitude"))), a));
			}
			for (JSONObject a : all) {
				a.remove("applicants");
				a.remove("members");
				a.remove("latitude");
				a.remove("longitude");
			}
			all.sort(Comparator.comparingDouble(a -> a.optDouble("requirePoint")));
			return page(q, "roomList", all);
		});
		// status 0: those who asked to join; 1: those the maker took. Phone numbers go to the maker only.
		route("appointment/members", q -> {
			User me = auth(q);
			JSONObject a = appointment(q.optLong("appointId"));
			JSONArray list = a.getJSONArray(q.optInt("status") == 0 ? "applicants" : "members");
			List<JSONObject> all = new ArrayList<>();
			for (int i = 0; i < list.length(); i++) {
				User m = data.users.get(list.getJSONObject(i).getLong("userId"));
				if (m != null)
					all.add(data.userJson(m).put("requirePoint", metres(q, m.latitude, m.longitude))
							.put("phoneNum", me.id == a.getLong("userId") ? list.getJSONObject(i).optString("phoneNum") : ""));
			}
			return page(q, "roomList", all);
		});
		// The maker takes one who asked: moved from applicants to members.
		route("appointment/confirm", q -> {
			User u = auth(q);
			JSONObject a = appointment(q.optLong("appointId"));
			if (a.getLong("userId") != u.id)
				throw new Fail(301000);
			JSONArray applicants = a.getJSONArray("applicants");
			for (int i = 0; i < applicants.length(); i++)
				if (applicants.getJSONObject(i).getLong("userId") == q.optLong("memberId")) {
					a.getJSONArray("members").put(applicants.remove(i));
					return ok();
				}
			throw new Fail(301000);
		});
		route("chatroom/list", q -> { // catalog 25: the two-seat private chat rooms
			if (q.optInt("catalogId") != 25)
				return page(q, "roomList",
						roomsJson(sortedRooms(r -> q.optInt("catalogId", 0) == 0 || r.catalogId == q.optInt("catalogId"))));
			List<JSONObject> all = new ArrayList<>();
			for (long id : data.chatRooms.keySet())
				all.add(data.chatRoomJson(id));
			return page(q, "roomList", all);
		});
		route("chatroom/create", q -> {
			User u = auth(q);
			if (!data.users.containsKey(q.optLong("friendId")))
				throw new Fail(301000);
			long roomId = q.optLong("roomId") != 0 ? q.optLong("roomId") : u.id;
			data.chatMembers.put(roomId, new long[] { u.id, q.optLong("friendId") });
			return ok().put("roomId", roomId);
		});
		route("home/news", q -> homeNews(q.optLong("userId", 0)));
		route("news/list", q -> {
			List<JSONObject> all = new ArrayList<>();
			for (JSONObject n : news)
				if (q.optLong("userId", 0) == 0 || n.getLong("userId") == q.optLong("userId"))
					all.add(n);
			return page(q, "newsList", all).put("newsTotal", all.size());
		});
		route("news/comment", q -> {
			User u = auth(q);
			for (JSONObject n : news)
				if (n.getString("newsId").equals(q.optString("newsId"))) {
					n.put("commentCount", n.optInt("commentCount") + 1);
					List<JSONObject> list = newsComments.computeIfAbsent(n.getString("newsId"), k -> new ArrayList<>());
					list.add(new JSONObject().put("commentId", list.size() + 1).put("newsId", n.getString("newsId"))
							.put("content", q.optString("content")).put("gender", String.valueOf(u.gender))
							.put("nickname", u.nickname).put("portrait_48_url", data.portrait(u, 128))
							.put("commentTime", System.currentTimeMillis()).put("userId", u.id));
					return ok();
				}
			throw new Fail(301000);
		});
		route("news/commentList", q -> page(q, "commentList",
				newsComments.getOrDefault(q.optString("newsId"), new ArrayList<>())));
	}

	/** Notices for everyone (seed homeNews), then a notice per live room the user follows or subscribes to. */
	private JSONObject homeNews(long userId) throws JSONException {
		JSONArray out = seedArray("homeNews");
		List<Long> rooms = new ArrayList<>(data.rel(data.follows, userId, false));
		for (long id : data.rel(data.subscriptions, userId, false))
			if (!rooms.contains(id))
				rooms.add(id);
		for (long id : rooms) {
			Room r = data.rooms.get(id);
			if (r != null && r.live && data.users.containsKey(id))
				out.put(new JSONObject().put("type", "1").put("title", data.users.get(id).nickname)
						.put("msg", r.welcomeMsg).put("roomInfo", data.roomJson(data.users.get(id))));
		}
		return ok().put("newsList", out);
	}

	JSONObject audienceJson(User u, Room r) throws JSONException {
		return data.roomJson(u).put("identity", 0).put("platform", 2).put("isOnline", 1)
				.put("isGuard", guards.contains(u.id + ">" + r.id + ">1064") ? 2 : isGuard(u.id, r.id) ? 1 : 0); // gold 2, silver 1
	}

	static JSONObject merge(JSONObject into, JSONObject from) throws JSONException {
		for (java.util.Iterator<String> it = from.keys(); it.hasNext();) {
			String k = it.next();
			into.put(k, from.get(k));
		}
		return into;
	}

	/** For tests: the next meet/random picks this user when free (otherwise its pick is random). */
	public void pickNextMeet(long userId) {
		synchronized (data) {
			meetPick = userId;
		}
	}

	/** For tests: a user's money. */
	public long money(long userId) {
		synchronized (data) {
			return data.users.get(userId).money;
		}
	}

	/** For tests: how many device statistics reports arrived. */
	public int statisticsCount() {
		synchronized (data) {
			return statistics.size();
		}
	}

	/** For tests: the newest version the server announces, with its description. */
	public void latestVersion(int code, String desc) {
		synchronized (data) {
			try {
				data.seed.getJSONObject("version").put("latestVersionCode", code).put("latestVersionDesc", desc);
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
		}
	}

	/** For tests: the push client id bound to a user, null when none. */
	public String pushClientId(long userId) {
		synchronized (data) {
			return data.users.get(userId).clientId;
		}
	}

	/** For tests: the rooms reported, oldest first. */
	public List<JSONObject> reports() {
		synchronized (data) {
			return new ArrayList<>(reports);
		}
	}

	/** For tests: the feedback received, oldest first. */
	public List<JSONObject> feedback() {
		synchronized (data) {
			return new ArrayList<>(feedback);
		}
	}
}
