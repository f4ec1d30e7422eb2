package com.sy.app;

import static com.sy.app.ServerTestBase.server;
import static com.sy.app.ServerTestBase.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Predicate;

import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;
import org.json.JSONObject;

/**
 * Another user's phone, as that user's app would act: HTTP requests to the stub server, and a raw
 * socket to a room or a call that keeps every JSON message it gets.
 */
final class SecondPhone extends WebSocketClient {
	final List<JSONObject> got = new CopyOnWriteArrayList<>();
	/** The user logged in on this socket (set by enter). */
	long userId;
	/** That user's token (set by enter). */
	String token;
	private String entered;

	private SecondPhone(URI uri) {
		super(uri);
	}

	/** A socket to the address, connected. */
	static SecondPhone connect(URI uri) throws Exception {
		SecondPhone p = new SecondPhone(uri);
		assertTrue(p.connectBlocking());
		return p;
	}

	/** The user logs in and joins the room's socket at the address ws/interface gives; waits for the room's answer. */
	static SecondPhone join(String account, String password, long roomId) throws Exception {
		JSONObject me = phoneLogin(account, password);
		JSONObject ws = postOk("ws/interface", new JSONObject().put("roomId", roomId).put("rtype", 0));
		SecondPhone p = connect(new URI(ws.getString("ws")));
		p.send(p.entry(roomId, me).put("platform", 2).toString());
		p.await(10010201);
		return p;
	}

	/** Logs the user (a phone log-in answer: userId, token) into the room or call on this socket. */
	void enter(long roomId, JSONObject user) throws Exception {
		entered = entry(roomId, user).toString();
		send(entered);
	}

	/** Sends the last log-in of enter again, as a call's caller does once the call is taken. */
	void enterAgain() {
		send(entered);
	}

	private JSONObject entry(long roomId, JSONObject user) throws Exception {
		userId = user.getLong("userId");
		token = user.getString("token");
		return new JSONObject().put("MsgTag", 10010201).put("roomId", roomId).put("userId", userId)
				.put("token", user.getString("token"));
	}

	JSONObject await(int tag) {
		return await(tag, m -> true);
	}

	/** The first message with the tag that passes the test, once it has come. */
	JSONObject await(int tag, Predicate<JSONObject> test) {
		JSONObject[] found = new JSONObject[1];
		waitFor(() -> {
			for (JSONObject m : got)
				if (m.optInt("MsgTag") == tag && test.test(m)) {
					found[0] = m;
					return true;
				}
			return false;
		});
		return found[0];
	}

	int count(int tag) {
		int n = 0;
		for (JSONObject m : got)
			if (m.optInt("MsgTag") == tag)
				n++;
		return n;
	}

	/** The latest message with the tag whose key has the value, or null. */
	JSONObject got(int tag, String key, String value) {
		JSONObject found = null;
		for (JSONObject m : got)
			if (m.optInt("MsgTag") == tag && value.equals(m.optString(key)))
				found = m;
		return found;
	}

	@Override
	public void onMessage(String message) {
		try {
			got.add(new JSONObject(message));
		} catch (Exception e) {
			// not a JSON frame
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

	/** The user logs in over HTTP as a phone does; the answer (CheckId 0) holds userId and token. */
	static JSONObject phoneLogin(String account, String password) throws Exception {
		return postOk("user/login", new JSONObject().put("loginAccount", account).put("username", account)
				.put("password", password).put("loginType", -2));
	}

	/** POSTs the JSON body to the stub server and returns its JSON answer. */
	static JSONObject post(String path, JSONObject body) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.httpPort() + "/" + path).openConnection();
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		try (OutputStream out = c.getOutputStream()) {
			out.write(body.toString().getBytes(StandardCharsets.UTF_8));
		}
		assertEquals(200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			return new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
		}
	}

	/** post, asserting the server answered CheckId 0. */
	static JSONObject postOk(String path, JSONObject body) throws Exception {
		JSONObject reply = post(path, body);
		assertEquals("0", reply.getString("CheckId"));
		return reply;
	}
}
