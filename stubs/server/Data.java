/*
 * Stand-in for the app's server (state part): the users, rooms, gifts, relations and gift events
 * the stand-in server keeps in memory, loaded from seed.json beside this file, and the JSON shapes
 * the app's parsers read (user, room, me-info).
 */
package server;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class Data {
	static final long DAY = 24L * 3600 * 1000;

	static final class User {
		long id;
		String account, password, nickname, signature = "", birthday = "", cityName = "", starSign = "", uuid = "";
		int gender, city, actorLevel, richLevel, age, loginType, userType;
		long money, consume, earn;
		boolean banned;
		int meetPropId;
		String clientId, portrait, deviceId; // portrait: the uploaded picture's name, null for the default
		final Map<Integer, String[]> binds = new HashMap<>(); // platform -> {uuid, name}
		final Set<Integer> props = new HashSet<>();
		final Map<String, Integer> propInUse = new HashMap<>();
		final List<JSONObject> photos = new ArrayList<>();
		final Map<Integer, Long> cars = new HashMap<>(), cards = new HashMap<>(); // bought: id -> when it runs out (ms)
		final Map<Integer, Integer> luckyStore = new HashMap<>(); // gifts won by lucky draws and eggs: giftId -> count
		double latitude, longitude;
	}

	static final class Room {
		long id; // = the anchor's user id
		int catalogId, cityId, baseOnline, isWeekly, popularity, max = 1000;
		boolean live;
		long starttime;
		String welcomeMsg = "", mediaAddress = "";
		final List<Long> watchers = new ArrayList<>();
		final long[][] seats = new long[4][2]; // sofa seats 0-3: {userId (0 empty), count of bid steps}
		final Map<Integer, Packet> packets = new HashMap<>(); // red packets sent into the room, by id
		final List<JSONObject> songOrders = new ArrayList<>(); // songs ordered, oldest first
		final Set<Long> managers = new HashSet<>(); // set by the anchor
		final Set<Long> silenced = new HashSet<>(); // until they leave the room
	}

	/** A red packet: its money is split into shares when sent; each grabber takes the next one. */
	static final class Packet {
		int id, money, count;
		long sender;
		final List<Integer> shares = new ArrayList<>();
		final Map<Long, Integer> taken = new LinkedHashMap<>(); // grabber -> share
	}

	static final class Gift {
		int id, catalogId, price, belong;
		String name, catalogName;
	}

	/** One gift sent: from, to, gift, count, value (price x count), time. */
	record GiftEvent(long from, long to, int giftId, int count, long value, long time) {
	}

	final String imageBase;
	final Map<Long, User> users = new LinkedHashMap<>();
	final Map<Long, Room> rooms = new LinkedHashMap<>();
	final Map<Integer, Gift> gifts = new LinkedHashMap<>();
	final Map<String, Long> tokens = new HashMap<>();
	final Set<String> follows = new HashSet<>(); // "fan>target"
	final Set<String> subscriptions = new HashSet<>(); // "user>room"
	final Set<String> friends = new HashSet<>(); // "a>b", both directions stored
	final Set<String> corners = new HashSet<>();
	final Map<Long, long[]> chatRooms = new LinkedHashMap<>(); // private chat rooms: {seat 0, seat 1} user ids, 0 free
	final Map<Long, long[]> chatMembers = new HashMap<>(); // the two users of a private room: a full chat room's, a friend room's
	final List<GiftEvent> giftEvents = new ArrayList<>();
	final Map<String, byte[]> pictures = new java.util.concurrent.ConcurrentHashMap<>(); // uploaded, by /img/ name
	public final JSONObject seed;
	long nextUserId = 100000;
	int nextId = 1;

	Data(JSONObject seed, String imageBase) throws JSONException {
		this.imageBase = imageBase;
		this.seed = (JSONObject) pictures(seed);
		long now = System.currentTimeMillis();
		JSONArray a = seed.getJSONArray("users");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			User u = new User();
			u.id = o.getLong("userId");
			u.account = o.optString("account", null);
			u.password = o.optString("password", null);
			u.nickname = o.getString("nickname");
			u.signature = o.optString("signature", "");
			u.birthday = o.optString("birthday", "");
			u.gender = o.optInt("gender", 1);
			u.city = o.optInt("city", 0);
			u.cityName = o.optString("cityName", "");
			u.actorLevel = o.optInt("actorLevel", 0);
			u.richLevel = o.optInt("richLevel", 0);
			u.age = o.optInt("age", 20);
			u.starSign = o.optString("starSign", "");
			u.money = o.optLong("money", 0);
			u.uuid = o.optString("uuid", "");
			u.loginType = o.optInt("loginType", 0);
			u.userType = o.optInt("userType", 0);
			u.banned = o.optBoolean("banned", false);
			u.latitude = o.optDouble("latitude", 0);
			u.longitude = o.optDouble("longitude", 0);
			JSONArray p = o.optJSONArray("props");
			for (int j = 0; p != null && j < p.length(); j++)
				u.props.add(p.getInt(j));
			JSONArray ph = o.optJSONArray("photos");
			for (int j = 0; ph != null && j < ph.length(); j++)
				u.photos.add(ph.getJSONObject(j));
			users.put(u.id, u);
			nextUserId = Math.max(nextUserId, u.id + 1);
		}
		a = seed.getJSONArray("rooms");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			Room r = new Room();
			r.id = o.getLong("roomId");
			r.catalogId = o.getInt("catalogId");
			r.cityId = o.optInt("cityId", 0);
			r.baseOnline = o.optInt("onlineNum", 0);
			r.isWeekly = o.optInt("isWeekly", 0);
			r.popularity = o.optInt("popularity", 0);
			r.live = o.optBoolean("live", false);
			r.starttime = r.live ? now - o.optLong("liveMinutes", 30) * 60000 : 0;
			r.welcomeMsg = o.optString("welcomeMsg", "");
			r.mediaAddress = o.optString("mediaAddress", "");
			rooms.put(r.id, r);
		}
		a = seed.getJSONArray("gifts");
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			Gift g = new Gift();
			g.id = o.getInt("giftId");
			g.name = o.getString("giftName");
			g.catalogId = o.getInt("catalogId");
			g.catalogName = o.getString("catalogName");
			g.price = o.getInt("price");
			g.belong = o.optInt("belong", 0);
			gifts.put(g.id, g);
		}
		a = seed.optJSONArray("chatRooms");
		for (int i = 0; a != null && i < a.length(); i++)
			chatRooms.put(a.getLong(i), new long[2]);
		pairs(seed.optJSONArray("follows"), follows, false);
		pairs(seed.optJSONArray("subscriptions"), subscriptions, false);
		pairs(seed.optJSONArray("friends"), friends, true);
		a = seed.optJSONArray("giftEvents");
		for (int i = 0; a != null && i < a.length(); i++) {
			JSONObject o = a.getJSONObject(i);
			addGift(o.getLong("from"), o.getLong("to"), gifts.get(o.getInt("giftId")), o.getInt("count"),
					now - (long) (o.getDouble("daysAgo") * DAY));
		}
	}

	private static void pairs(JSONArray a, Set<String> into, boolean both) throws JSONException {
		for (int i = 0; a != null && i < a.length(); i++) {
			JSONArray p = a.getJSONArray(i);
			into.add(p.getLong(0) + ">" + p.getLong(1));
			if (both)
				into.add(p.getLong(1) + ">" + p.getLong(0));
		}
	}

	/** Seed strings "img:name" become picture URLs on this server, "url:path" its addresses. */
	private Object pictures(Object v) throws JSONException {
		if (v instanceof JSONObject o) {
			for (java.util.Iterator<String> it = o.keys(); it.hasNext();) {
				String k = it.next();
				o.put(k, pictures(o.get(k)));
			}
		} else if (v instanceof JSONArray a) {
			for (int i = 0; i < a.length(); i++)
				a.put(i, pictures(a.get(i)));
		} else if (v instanceof String t && t.startsWith("img:")) {
			return img(t.substring(4));
		} else if (v instanceof String t && t.startsWith("url:")) {
			return imageBase + t.substring(4);
		}
		return v;
	}

	static JSONObject load(Path file) throws Exception {
		return new JSONObject(new String(Files.readAllBytes(file), StandardCharsets.UTF_8));
	}

	void addGift(long from, long to, Gift g, int count, long time) {
		long value = (long) g.price * count;
		giftEvents.add(new GiftEvent(from, to, g.id, count, value, time));
		User s = users.get(from), d = users.get(to);
		if (s != null)
			s.consume += value;
		if (d != null)
			d.earn += value;
	}

	/** A prize of a lucky draw or an egg: a gift of the list at random, guard-only gifts (catalog 47) left out; it goes into the winner's lucky store. */
	Gift prize(User winner) {
		List<Gift> l = new ArrayList<>();
		for (Gift g : gifts.values())
			if (g.catalogId != 47)
				l.add(g);
		Gift g = l.get(java.util.concurrent.ThreadLocalRandom.current().nextInt(l.size()));
		winner.luckyStore.merge(g.id, 1, Integer::sum);
		return g;
	}

	String newToken(User u) {
		String t = UUID.randomUUID().toString().replace("-", "");
		tokens.values().remove(u.id);
		tokens.put(t, u.id);
		return t;
	}

	static String md5(String s) {
		try {
			StringBuilder b = new StringBuilder();
			for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
				b.append(String.format("%02x", x));
			return b.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	int countRel(Set<String> rel, long id, boolean asTarget) {
		int n = 0;
		for (String s : rel) {
			String[] p = s.split(">");
			if (Long.parseLong(p[asTarget ? 1 : 0]) == id)
				n++;
		}
		return n;
	}

	List<Long> rel(Set<String> rel, long id, boolean asTarget) {
		List<Long> out = new ArrayList<>();
		for (String s : rel) {
			String[] p = s.split(">");
			if (Long.parseLong(p[asTarget ? 1 : 0]) == id)
				out.add(Long.parseLong(p[asTarget ? 0 : 1]));
		}
		out.sort(null);
		return out;
	}

	/** A private chat room as the room lists and 10010263 give it: its seated users in "roomlist". */
	JSONObject chatRoomJson(long roomId) throws JSONException {
		JSONArray seated = new JSONArray();
		long[] seats = chatRooms.get(roomId);
		for (int i = 0; i < seats.length; i++) {
			User u = users.get(seats[i]);
			if (u != null) // a member's id goes under "roomId"; onLeftSeat is the seat number
				seated.put(new JSONObject().put("roomId", u.id).put("nickname", u.nickname)
						.put("portrait_128_url", portrait(u, 128)).put("onLeftSeat", i));
		}
		return new JSONObject().put("roomId", roomId).put("userId", roomId).put("catalogId", 25).put("max", 2)
				.put("memberNum", seated.length()).put("roomlist", seated);
	}

	String img(String name) {
		return imageBase + "img/" + name + ".png";
	}

	/** The user's portrait URL in one size: the uploaded picture, else a default one. */
	String portrait(User u, int size) {
		return img((u.portrait == null ? "u" + u.id : u.portrait) + "_" + size);
	}

	int online(Room r) {
		return r.live ? r.baseOnline + r.watchers.size() : r.watchers.size();
	}

	/** The user object the app's JsonUtil.parseUserInfo and parseUserDetailInfo read. */
	JSONObject userJson(User u) throws JSONException {
		JSONObject o = new JSONObject();
		o.put("userId", u.id);
		o.put("userType", u.userType);
		o.put("uuid", u.uuid);
		o.put("nickname", u.nickname);
		o.put("signature", u.signature);
		o.put("city", u.city);
		o.put("birthday", u.birthday);
		o.put("portrait_128_url", portrait(u, 128));
		o.put("portrait_256_url", portrait(u, 256));
		o.put("portrait_1280_url", portrait(u, 1280));
		o.put("poster_128_url", img("p" + u.id + "_128"));
		o.put("poster_272_url", img("p" + u.id + "_272"));
		o.put("poster_1280_url", img("p" + u.id + "_1280"));
		o.put("actorLevel", u.actorLevel);
		o.put("richLevel", u.richLevel);
		o.put("gender", u.gender);
		o.put("liveType", 0);
		o.put("fansCount", countRel(follows, u.id, true));
		o.put("followCount", countRel(follows, u.id, false));
		o.put("onLeftSeat", 0);
		o.put("cityName", u.cityName);
		JSONArray props = new JSONArray();
		for (int p : u.props)
			props.put(new JSONObject().put("propId", p));
		o.put("props", props.toString());
		o.put("consumeTotal", (int) u.consume);
		o.put("richMax", (u.richLevel + 1) * 10000);
		o.put("richMin", u.richLevel * 10000);
		o.put("actorMax", (u.actorLevel + 1) * 10000);
		o.put("actorMin", u.actorLevel * 10000);
		o.put("luckyId", 0);
		o.put("earnTotal", (int) u.earn);
		o.put("starSign", u.starSign);
		o.put("age", u.age);
		JSONArray meet = new JSONArray();
		JSONObject mp = meetProp(u.meetPropId);
		if (mp != null)
			meet.put(mp);
		o.put("meetProps", meet);
		return o;
	}

	JSONObject meetProp(int id) throws JSONException {
		JSONArray a = seed.getJSONArray("meetProps");
		for (int i = 0; i < a.length(); i++)
			if (a.getJSONObject(i).getInt("meetPropId") == id)
				return new JSONObject(a.getJSONObject(i).toString());
		return null;
	}

	/** A user with room fields (AppJsonParser.parseUserRoomInfo); a user without a room gets roomId 0. */
	JSONObject roomJson(User u) throws JSONException {
		JSONObject o = userJson(u);
		Room r = rooms.get(u.id);
		o.put("roomId", r == null ? 0 : r.id);
		o.put("onlineNum", r == null ? 0 : online(r));
		o.put("starttime", r == null ? 0 : r.starttime);
		o.put("isWeekly", r == null ? 0 : r.isWeekly);
		o.put("popularity", r == null ? 0 : r.popularity);
		o.put("memberNum", r == null ? 0 : r.watchers.size());
		o.put("max", r == null ? 0 : r.max);
		o.put("catalogId", r == null ? 0 : r.catalogId);
		return o;
	}

	/** The log-in reply: the user with detail fields, money and a new token. */
	JSONObject meInfo(User u) throws JSONException {
		JSONObject o = userJson(u);
		o.put("money", u.money);
		o.put("token", newToken(u));
		return o;
	}
}
