/*
 * Builds the JSON text of each request the client sends to the room server. Each method fills a
 * fresh JSONObject with an integer MsgTag that selects the request, usually platform 2, and that
 * request's own fields; several read the current user's id, nickname, token or city from
 * AccountManager instead of taking them as parameters. Tags 10010201, 10010236 and 20020113 are
 * each used by more than one method. When a put throws, methods that return inside the try or
 * through jsonString give null, while those that serialize after the catch give the keys put so
 * far.
 */
package com.sy.app.common;

import com.sy.app.objects.TTSeatInfo;
import com.sy.app.objects.TTSongInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class JsonMessages
{
	/**
	 * The result is null only if a put throws; this query names no user or room.
	 */
	public static String versionQueryMessage() {
		String jsonString = null;
		JSONObject json = new JSONObject();
		try {
			json.put("MsgTag", 10010299);
			json.put("platform", 2);
			json.put("softVersion", 10021);
			jsonString = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString;
	}
	
	/**
	 * Shares tag 20020113 with chatRoomTypeMessage, emptyTagMessage and buildHeartbeatMessage;
	 * only the type value and whether platform is present set these four apart.
	 */
	public static String morePeopleMessage() {
		JSONObject json = new JSONObject();
		try {
			json.put("MsgTag", 20020113);
			json.put("platform", 2);
			json.put("type", "morepeople");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	public static String chatRoomTypeMessage(int startlive, boolean isRoomStart) {
		JSONObject json = new JSONObject();
		try {
			json.put("MsgTag", 20020113);
			json.put("type", "chatroom");
			json.put("platform", 2);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	/**
	 * Unlike the other messages that carry a type, this one uses its own tag 10010211 rather than
	 * 20020113.
	 */
	public static String onePeopleMessage() {
		JSONObject json = new JSONObject();
		try {
			json.put("MsgTag", 10010211);
			json.put("type", "onepeole");
			json.put("platform", 2);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	/**
	 * The bare form of tag 20020113: neither platform nor type is sent.
	 */
	public static String emptyTagMessage() {
		JSONObject json = new JSONObject();
		try {
			json.put("MsgTag", 20020113);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * The token is read from the account manager's current user. Only JSONException is caught, so
	 * an unchecked exception raised while reading the token reaches the caller instead of turning
	 * into null.
	 */
	public static String packetSendMessage(long roomId, long userId, String roomName, int packetId, long dUserId, String nickName, String dNickName) {
		String jsonString = null;
		JSONObject json = new JSONObject();
		try {
			json.put("MsgTag", 200200225);
			json.put("platform", 2);
			json.put("roomId", roomId);
			json.put("sUserId", userId);
			json.put("packetId", packetId);
			json.put("roomName", roomName);
			json.put("sNickname", nickName);
			json.put("dUserId", dUserId);
			json.put("dNickname", dNickName);
			json.put("token", AccountManager.getInstance().getUserInfo().getToken());
			jsonString = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonString;
	}

	/**
	 * Sends userId and roomId as numbers, whereas some other requests send userId as a string.
	 */
	public static String userRoomMessage(long roomId, long userId) {
		JSONObject json = new JSONObject();
		try {
			json.put("MsgTag", 10010403);
			json.put("userId", userId);
			json.put("roomId", roomId);
			json.put("platform", 2);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	/**
	 * userId goes out as a decimal string while roomId stays numeric, e.g. 42 becomes "42";
	 * catalogid is always 1 here.
	 */
	public static String propCatalogMessage(String token, long userId, int propid, long roomId, String strCatalogName) {
		String jsonString = null;
		JSONObject json = new JSONObject();
		try {
			json.put("MsgTag", 10010228);
			json.put("platform", 2);
			json.put("catalogid", 1);
			json.put("userId", String.valueOf(userId));
			json.put("token", token);
			json.put("propid", propid);
			json.put("roomId", roomId);
			json.put("catalogname", strCatalogName);
			jsonString = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonString;
	}
	/**
	 * No platform key is sent here. parentId is written only when hasParent is true, so with false
	 * the key is absent whatever parentId holds.
	 */
	public static String chatMessage(long roomID, long sUserId, long dUserId, 
			int chatType, int contentType, String content, boolean hasParent, long parentId) {
		String jsonString = null;
		JSONObject json = new JSONObject();
		try {
			json.put("MsgTag", 10010209);
			json.put("roomId", roomID);
			json.put("sUserId", sUserId);
			json.put("dUserId", dUserId);
			json.put("chatType", chatType);
			json.put("contentType", contentType);
			json.put("content", content);
			
			if (hasParent) {
				json.put("parentId", parentId);
			}
			jsonString = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString;
	}
	
	/**
	 * belong is written only when nonzero and parentId only when hasParent. With belong 0 and
	 * hasParent false, the object holds just the tag, room, gift, both users, count, platform and
	 * softVersion.
	 */
	public static String giftMessage(long roomId, long parentId, long sUserId, long dUserId, int giftID, int giftnum, 
			boolean hasParent, int belong) {
		String jsonString = null;
		JSONObject json = new JSONObject();
		try {
			json.put("MsgTag", 10010208);
			json.put("roomId", roomId);
			json.put("giftId", giftID);
			json.put("sUserId", sUserId);
			json.put("dUserId", dUserId);
			json.put("giftCount", giftnum);
			json.put("platform", 2);
			if (belong != 0) {
				json.put("belong", belong);
			}
			json.put("softVersion", 10021);
			
			if (hasParent) {
				json.put("parentId", parentId);
			}
			jsonString = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString;
	}

	/**
	 * roomInfoMessage below sends these same fields under tag 10010319.
	 */
	public static String roomQueryMessage(long roomId) {
		String jsonString = null;
		JSONObject json = new JSONObject();
		try {
			json.put("MsgTag", 10010216);
			json.put("roomId", roomId);
			json.put("platform", 2);
			jsonString = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString;
	}

	/**
	 * usercity is read from the account manager at call time. userId is sent only for uID above 0
	 * and token only when it is non-null, so a call with 0 and null carries neither key.
	 */
	public static String roomStartMessage(long roomId, long parentId, long uID, String token) {
		JSONObject json = new JSONObject();
		try {
			json.put("MsgTag", 10010201);
			json.put("parentId", parentId);
			json.put("usercity", AccountManager.getInstance().getUserCity());
			json.put("roomId", roomId);
			json.put("platform", 2);
			json.put("softVersion", 10021);
			if(uID > 0) {
				json.put("userId", uID);
			}
			json.put("type", "chatroom");
			if (token != null) {
				json.put("token", token);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	/**
	 * Same tag as roomStartMessage, without usercity and with startlive as the string "1". userId
	 * follows the same rule of uID above 0, but token is put unconditionally.
	 */
	public static String roomLiveStartMessage(long roomId, long parentId, long uID, String token) {
		JSONObject json = new JSONObject();
		try {
			json.put("MsgTag", 10010201);
			json.put("parentId", parentId);
			json.put("roomId", roomId);
			json.put("platform", 2);
			json.put("softVersion", 10021);
			json.put("startlive", "1");
			if(uID > 0) {
				json.put("userId", uID);
			}
			json.put("type", "chatroom");
			json.put("token", token);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	/**
	 * Looks a user up by id; the result is null only if a put throws.
	 */
	public static String userInfoRequest(long userId) {
		String jsonString = null;
		JSONObject json = new JSONObject();
		try {
			json.put("MsgTag", 10010224);
			json.put("userId", userId);
			json.put("platform", 2);
			json.put("softVersion", 10021);
			jsonString = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString;
	}
	
	/**
	 * roomListMessage builds these same fields under tag 10010245, and roomIndexMessage under
	 * 10010244 with roomId kept a number rather than a decimal string.
	 */
	public static String roomHistoryRequest(long userId, int start, int end) {
		String jsonString = null;
		JSONObject json = new JSONObject();
		try {
			json.put("MsgTag", 10010206);
			json.put("roomId", String.valueOf(userId));
			json.put("platform", 2);
			json.put("startIndex", start);
			json.put("endIndex", end);
			json.put("softVersion", 10021);
			jsonString = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString;
	}
	
	public static String roomListMessage(long userId, int start, int end) {
		String jsonString = null;
		JSONObject json = new JSONObject();
		try {
			json.put("MsgTag", 10010245);
			json.put("roomId", String.valueOf(userId));
			json.put("platform", 2);
			json.put("startIndex", start);
			json.put("endIndex", end);
			json.put("softVersion", 10021);
			jsonString = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString;
	}
	
	public static String roomIndexMessage(long roomId, int start, int end) {
		String jsonString = null;
		JSONObject json = new JSONObject();
		try {
			json.put("MsgTag", 10010244);
			json.put("roomId", roomId);
			json.put("platform", 2);
			json.put("startIndex", start);
			json.put("endIndex", end);
			json.put("softVersion", 10021);
			jsonString = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString;
	}
	
	/**
	 * The nickname and userId come from the account manager's current user, and count carries
	 * type; only the seat index is read from seatInfo. Because Exception is caught, a null
	 * seatInfo gives the keys put before it instead of an exception.
	 */
	public static String songMessage(TTSeatInfo seatInfo, long userId, long roomId, int type) {
		JSONObject json = new JSONObject();
		try {
			json.put("MsgTag", 10010248);
			json.put("roomId", roomId);
			json.put("nickname", AccountManager.getInstance().getUserInfo().getNickname());
			json.put("userId", AccountManager.getInstance().getUserInfo().getUserId());
			json.put("count", type);
			json.put("seatIndex", seatInfo.getSeatIndex());
			json.put("platform", 2);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	/**
	 * The song's name and id come from songInfo, so a null songInfo makes the caught exception
	 * return null.
	 */
	public static String songInfoMessage(TTSongInfo songInfo, long roomId) {
		String jsonString = null;
		JSONObject json = new JSONObject();
		try {
			json.put("MsgTag", 10010219);
			json.put("roomId", roomId);
			json.put("name", songInfo.getSongName());
			json.put("songId", songInfo.getID());
			json.put("platform", 2);
			jsonString = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString;
	}
	
	public static String purchaseMessage(int favorCount, long costCardsAmount, int survivalTime, 
			String extraPrivility, String serviceType, long userId) {
		String jsonString = null;
		JSONObject json = new JSONObject();
		try {
			json.put("MsgTag", 10010234);
			
			json.put("platform", 2);
			json.put("money", favorCount);
			
			json.put("roomId", costCardsAmount);
			json.put("count", survivalTime);
			json.put("token", extraPrivility);
			json.put("roomName", serviceType);
			json.put("userId", userId);
			jsonString = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonString;
	}
	
	/**
	 * The user id comes from the account manager, and no platform key is sent.
	 */
	public static String awardMessage(int count, int price, int index, int recommand, long rommid) {
		String jsonString = null;
		JSONObject json = new JSONObject();
		try {
			json.put("MsgTag", 10010241);
			
			json.put("userId", AccountManager.getInstance().getUserInfo().getUserId());
			json.put("propId", count);
			json.put("roomId", rommid);
			json.put("awardPrice", price);
			json.put("awardCount", index);
			json.put("costForOnce", recommand);
			jsonString = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString;
	}
	
	public static String packetNoticeMessage(long roomId, int userId, int packetId, int dUserId, 
			String sNickName, String dNickName, String roomName) {
		JSONObject json = new JSONObject();
		try {
			json.put("MsgTag", 200200224);
			json.put("roomId", roomId);
			json.put("platform", 2);
			json.put("packetId", packetId);
			json.put("userId", dUserId);
			json.put("nickName", sNickName);
			json.put("iconUrl", dNickName);
			json.put("roomName", roomName);
			// Returning inside the try means the null after the catch is reached only when a put
			// throws. The same pattern recurs in timedUserMessage, roomEnterMessage,
			// roomExitMessage, userQueryMessage and chatContentMessage.
			return json.toString();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * softVersion is 0 here rather than 10021, and no platform key is sent.
	 */
	public static String GiftVersionQueryMessage(int numOfWaterResource) {
		String jsonString = null;
		JSONObject json = new JSONObject();
		try {
			json.put("MsgTag", 10010207);
			
			json.put("giftVersion", numOfWaterResource);
			json.put("softVersion", 0);
			jsonString = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString;
	}
	
	/**
	 * userId is sent as a decimal string, and time is always 60.
	 */
	public static String timedUserMessage(long userId, long roomId) {
		JSONObject json = new JSONObject();
		try {
			json.put("MsgTag", 10010223);
			json.put("platform", 2);
			json.put("roomId", roomId);
			json.put("userId", String.valueOf(userId));
			json.put("time", 60);
			
			return json.toString();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
	
	/**
	 * roomExitMessage sends these same fields under its own tag.
	 */
	public static String roomEnterMessage(long roomId) {
		JSONObject json = new JSONObject();
		try {
			json.put("MsgTag", 10010232);
			json.put("platform", 2);
			json.put("roomId", roomId);
			
			return json.toString();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}
		
	/**
	 * Uses the same tag as buildQuitMessage but also names the room in roomId, which
	 * buildQuitMessage omits.
	 */
	public static String roomExitMessage(long roomId) {
		JSONObject json = new JSONObject();
		try {
			json.put("MsgTag", 10010236);
			json.put("platform", 2);
			json.put("roomId", roomId);
			
			return json.toString();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	public static String roomInfoMessage(long roomId) {
		String jsonString = null;
		JSONObject json = new JSONObject();
		try {
			json.put("MsgTag", 10010319);
			json.put("roomId", roomId);
			json.put("platform", 2);
			jsonString = json.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return jsonString;
	}
	
	/**
	 * This method and roomNoticeMessage serialize after the catch, so a failed put still returns
	 * the keys put so far rather than null.
	 */
	public static String userNoticeMessage(long userId) {
		JSONObject json = new JSONObject();
		try {
			json.put("MsgTag", 10010238);
			json.put("userId", userId);
			json.put("platform", 2);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}
	
	public static String roomNoticeMessage(long roomId) {
		JSONObject json = new JSONObject();
		try {
			json.put("MsgTag", 10010247);
			json.put("roomId", roomId);
			json.put("platform", 2);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Takes no parameters because the id comes from the account manager; any exception while
	 * reading it is caught and turned into a null return.
	 */
	public static String userQueryMessage() {
		JSONObject json = new JSONObject();
		try {
			json.put("MsgTag", 10010242);
			json.put("userId", AccountManager.getInstance().getUserInfo().getUserId());
			return json.toString();
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * roomId is written only when roomID is nonzero, so roomID 0 yields just tag, platform,
	 * content and location, with location taken from left.
	 */
	public static String chatContentMessage(String content, int left, int roomID) {
		JSONObject json = new JSONObject();
		try {
			json.put("MsgTag", 50010103);
			
			json.put("platform", 2);
			json.put("content", content);
			json.put("location", left);
			if (roomID != 0) {
				json.put("roomId", roomID);
			}

			return json.toString();
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		return null;
	}

	/**
	 * Answer to a meet call: accept 1 takes the call, 0 refuses it or hangs up. dUserId is the
	 * called user and sUserId the caller; isDuser is 1 when the sender is the called user. The
	 * server passes it on to the other party under the same MsgTag.
	 */
	public static String meetReplyMessage(long dUserId, long sUserId, int isDuser, int accept) {
		JSONObject json = new JSONObject();
		try {
			json.put("MsgTag", 10010251);
			json.put("platform", 2);
			json.put("dUserId", dUserId);
			json.put("sUserId", sUserId);
			json.put("isDuser", isDuser);
			json.put("accept", accept);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * The game's reward to the room's anchor: money is taken from userId's balance. The server
	 * tells the room under the same MsgTag (roomId, money, sUserId, sNickName, roomName).
	 */
	public static String rewardAnchorMessage(int money, long roomId, long userId, String token) {
		String jsonString = null;
		JSONObject json = new JSONObject();
		try {
			json.put("MsgTag", 10010270);
			json.put("platform", 2);
			json.put("money", money);
			json.put("roomId", roomId);
			json.put("userId", userId);
			json.put("token", token);
			jsonString = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonString;
	}

	/**
	 * A prize won in the game (香车美女) while in roomId. The server tells the room under the same
	 * MsgTag who won how much (userId, nickName, money).
	 */
	public static String xcmvPrizeMessage(long roomId, int money) {
		String jsonString = null;
		JSONObject json = new JSONObject();
		try {
			json.put("MsgTag", 10010271);
			json.put("platform", 2);
			json.put("roomId", roomId);
			json.put("money", money);
			jsonString = json.toString();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jsonString;
	}

	/**
	 * Private chat rooms (catalog 25): logs into the room list of catalogId as userId. roomId 0
	 * means the list itself rather than one room.
	 */
	public static String buildLoginMessage(int roomId, int catalogId, long userId, String token) {
		// Shares tag 10010201 with the two room-start messages but sends catalogId in place of
		// type, parentId, usercity and softVersion; roomId is an int here.
		JSONObject json = new JSONObject();
		try {
			json.put("MsgTag", 10010201);
			json.put("platform", 2);
			json.put("roomId", roomId);
			json.put("catalogId", catalogId);
			json.put("userId", userId);
			json.put("token", token);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/** Private chat rooms: takes seat (1 left, 0 right) of roomId. */
	public static String buildSitDownMessage(long roomId, int catalogId, long userId, String token, int seat) {
		return seatMessage(10010260, roomId, catalogId, userId, token, seat);
	}

	/** Private chat rooms: moves from the seat held now to seat of roomId. */
	public static String buildChangeSeatMessage(long roomId, int catalogId, long userId, String token, int seat) {
		return seatMessage(10010261, roomId, catalogId, userId, token, seat);
	}

	/**
	 * Shared body of the sit-down and change-seat requests, which differ only in tag; seat is
	 * passed through as given.
	 */
	private static String seatMessage(int tag, long roomId, int catalogId, long userId, String token, int seat) {
		JSONObject json = new JSONObject();
		try {
			json.put("MsgTag", tag);
			json.put("platform", 2);
			json.put("roomId", roomId);
			json.put("catalogId", catalogId);
			json.put("userId", userId);
			json.put("token", token);
			json.put("seat", seat);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/** Private chat rooms: gives up the seat held now. */
	public static String buildLeaveSeatMessage() {
		return tagMessage(10010262);
	}

	/** Leaves the room or room list the socket is logged into. */
	public static String buildQuitMessage() {
		return tagMessage(10010236);
	}

	/** Keeps the socket alive; sent every few minutes. */
	public static String buildHeartbeatMessage() {
		// Shares tag 20020113 with morePeopleMessage; type "heartbeat" tells the two apart.
		JSONObject json = new JSONObject();
		try {
			json.put("MsgTag", 20020113);
			json.put("platform", 2);
			json.put("type", "heartbeat");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Carries only MsgTag and platform 2, for requests that need no other field, such as leaving a
	 * seat or quitting.
	 */
	private static String tagMessage(int tag) {
		JSONObject json = new JSONObject();
		try {
			json.put("MsgTag", tag);
			json.put("platform", 2);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return json.toString();
	}
}
