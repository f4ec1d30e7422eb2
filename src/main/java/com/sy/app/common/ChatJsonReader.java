package com.sy.app.common;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the fields of a room's chat and gift messages.
 */
public final class ChatJsonReader
{
	/**
	 * Returns null when content is missing.
	 */
	public static String getContent(JSONObject json)
	{
		String content = null;
		try {
			content = json.getString("content");
		} catch (JSONException e) {
		}
		return content;
	}
	
	/**
	 * Returns 0 when chatType is missing or not an int.
	 */
	public static int getChatType(JSONObject json)
	{
		int chatType = 0;
		try {
			chatType = json.getInt("chatType");
		} catch (JSONException e) {
		}
		return chatType;
	}
	
	/**
	 * The sender's user id; 0 when sUserId is missing.
	 */
	public static int getFromUserId(JSONObject json)
	{
		int value = 0;
		try {
			value = json.getInt("sUserId");
		} catch (JSONException e) {
		}
		return value;
	}
	
	/**
	 * The sender's nickname; null when sNickname is missing.
	 */
	public static String getFromNickname(JSONObject json)
	{
		String value = null;
		try {
			value = json.getString("sNickname");
		} catch (JSONException e) {
		}
		return value;
	}
	
	/**
	 * The sender's head picture; null when headImgUrl is missing.
	 */
	public static String getHeadImgUrl(JSONObject json)
	{
		String value = null;
		try {
			value = json.getString("headImgUrl");
		} catch (JSONException e) {
		}
		return value;
	}
	
	/**
	 * The receiver's user id; 0 when dUserId is missing (the whole room).
	 */
	public static int getToUserId(JSONObject json)
	{
		int value = 0;
		try {
			value = json.getInt("dUserId");
		} catch (JSONException e) {
		}
		return value;
	}
	
	/**
	 * The receiver's nickname; null when dNickname is missing.
	 */
	public static String getToNickname(JSONObject json)
	{
		String value = null;
		try {
			value = json.getString("dNickname");
		} catch (JSONException e) {
		}
		return value;
	}
	
	/**
	 * The all-mic (rank) flag, 1 when set; 0 when rank is missing.
	 */
	public static int getRank(JSONObject json)
	{
		int value = 0;
		try {
			value = json.getInt("rank");
		} catch (JSONException e) {
		}
		return value;
	}
	
	/**
	 * Returns 0 when roomId is missing.
	 */
	public static int getRoomId(JSONObject json)
	{
		int value = 0;
		try {
			value = json.getInt("roomId");
		} catch (JSONException e) {
		}
		return value;
	}
	
	/**
	 * Gift messages: returns 0 when giftId is missing.
	 */
	public static int getGiftId(JSONObject json)
	{
		int value = 0;
		try {
			value = json.getInt("giftId");
		} catch (JSONException e) {
		}
		return value;
	}
	
	/**
	 * Gift messages: returns 0 when giftCount is missing.
	 */
	public static int getGiftCount(JSONObject json)
	{
		int value = 0;
		try {
			value = json.getInt("giftCount");
		} catch (JSONException e) {
		}
		return value;
	}
	
	/**
	 * Gift messages: type 0 is paid from the sender's balance; 0 when giftType is missing.
	 */
	public static int getGiftType(JSONObject json)
	{
		int value = 0;
		try {
			value = json.getInt("giftType");
		} catch (JSONException e) {
		}
		return value;
	}
	
	/**
	 * Gift messages: what one gift costs the sender; 0 when price is missing.
	 */
	public static int getPrice(JSONObject json)
	{
		int value = 0;
		try {
			value = json.getInt("price");
		} catch (JSONException e) {
		}
		return value;
	}
	
	/**
	 * Gift messages: what one gift gives the receiver; 0 when gain is missing.
	 */
	public static int getGain(JSONObject json)
	{
		int value = 0;
		try {
			value = json.getInt("gain");
		} catch (JSONException e) {
		}
		return value;
	}
	
	/**
	 * Gift messages: the counting word shown between count and gift name; null when unit is missing.
	 */
	public static String getUnit(JSONObject json)
	{
		String value = null;
		try {
			value = json.getString("unit");
		} catch (JSONException e) {
		}
		return value;
	}
}
