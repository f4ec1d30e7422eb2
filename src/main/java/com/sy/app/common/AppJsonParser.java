/*
 * Converts JSON objects from server responses into the app's model objects, using only static
 * methods and no fields of its own. Three shapes recur: list parsers that start a fresh ArrayList
 * and return it even when the key is missing or a read fails, fill-in methods that write into an
 * object the caller supplies, and scalar getters that fall back to 0 or null. Most methods wrap
 * all their reads in one try, so a failing read ends the method while setters already applied stay
 * in place; parseRedPacket instead guards each field on its own. Some parsers delegate: guard
 * props to parseGuardInfoList, seats to parseSeat, fan, detail and me info to parseUserRoomInfo
 * and JsonUtil.parseUserInfo, and notifications to parseRoomListInfo, while saveOAuthToken writes
 * to the AccountManager singleton.
 */
package com.sy.app.common;

import com.sy.app.data.VersionInfo;
import com.sy.app.main.ESRechargeRewardInfo;
import com.sy.app.namecard.ESUserPhotoListInfo;
import com.sy.app.objects.ESActivitiesInfo;
import com.sy.app.objects.ESAppointmentMemberInfo;
import com.sy.app.objects.TTCatalogInfo;
import com.sy.app.objects.ESCarInfo;
import com.sy.app.objects.ESCheckDayInfo;
import com.sy.app.objects.ESDynamicInfo;
import com.sy.app.objects.ESGiftInfo;
import com.sy.app.objects.ESKTVAppointInfo;
import com.sy.app.objects.ESMeInfo;
import com.sy.app.objects.ESNotification;
import com.sy.app.objects.ESOrderSongInfo;
import com.sy.app.objects.ESRankedFans;
import com.sy.app.objects.ESTaskInfo;
import com.sy.app.objects.ESUserDetailInfo;
import com.sy.app.objects.ESUserDynamicMessage;
import com.sy.app.objects.TTCRoomActivityInfo;
import com.sy.app.objects.TTCardGiftChildInfo;
import com.sy.app.objects.TTCardGiftInfo;
import com.sy.app.objects.TTGuardInfo;
import com.sy.app.objects.TTGuardListInfo;
import com.sy.app.objects.TTHornInfo;
import com.sy.app.objects.TTMeetPropsInfo;
import com.sy.app.objects.TTPropInfo;
import com.sy.app.objects.TTPropPriceInfo;
import com.sy.app.objects.TTPropsUserInfo;
import com.sy.app.objects.TTRedPacketInfo;
import com.sy.app.objects.TTSeatInfo;
import com.sy.app.objects.TTSongInfo;
import com.sy.app.objects.TTUserInfo;
import com.sy.app.objects.TTUserRoomInfo;

import com.sy.game.sdk.model.Room;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class AppJsonParser
{
	/**
	 * Builds one TTGuardListInfo per element of "propList", returning an empty list when the key
	 * is absent. Each element's "propPriceList" array goes to parseGuardInfoList, which swallows
	 * its own JSONException, so a bad price entry only shortens that element's price list while
	 * this loop moves on to the next element.
	 */
	public static ArrayList<TTGuardListInfo> parseGuardPropList (JSONObject jsonObject)
	{
		ArrayList<TTGuardListInfo> list = new ArrayList<TTGuardListInfo>();
		if (jsonObject.has("propList"))
		{
			// A JSONException in this outer try ends the loop; the elements added before it are
			// kept and returned.
			try
			{
				JSONArray jsonArray = jsonObject.getJSONArray("propList");

				for (int i = 0; i < jsonArray.length(); i++)
				{
					TTGuardListInfo info = new TTGuardListInfo();
					JSONObject object = jsonArray.getJSONObject(i);
					if (object.has("propPrivilege"))
						info.setPropPrivilege(object.getString("propPrivilege"));

					if (object.has("propName"))
						info.setPropName(object.getString("propName"));

					if (object.has("propId"))
						info.setPropId(object.getInt("propId"));

					if (object.has("propPriceList"))
						info.setInfoList(parseGuardInfoList(object
								.getJSONArray("propPriceList")));

					list.add(info);
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Maps every element of "seatList" through parseSeat. parseSeat catches any exception itself
	 * and always returns a seat, so each object element yields one entry however incomplete its
	 * fields are.
	 */
	public static ArrayList<TTSeatInfo> parseSeatList (JSONObject jsonObject)
	{
		ArrayList<TTSeatInfo> list = new ArrayList<TTSeatInfo>();
		if (jsonObject.has("seatList"))
		{
			try
			{
				JSONArray jsonArray = jsonObject.getJSONArray("seatList");

				for (int i = 0; i < jsonArray.length(); i++)
				{
					list.add(parseSeat((JSONObject) jsonArray.get(i)));
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Reads each "propList" element into a TTPropInfo, taking its id from "propId". Missing keys
	 * leave their setters uncalled, and an element that fails to parse ends the loop with earlier
	 * entries kept; the exception is dropped without printing.
	 */
	public static ArrayList<TTPropInfo> parsePropList (JSONObject jsonObject)
	{
		ArrayList<TTPropInfo> list = new ArrayList<TTPropInfo>();
		try
		{
			if (jsonObject.has("propList"))
			{
				JSONArray array = jsonObject.getJSONArray("propList");
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject object = array.getJSONObject(i);
					TTPropInfo info = new TTPropInfo();
					if (object.has("propId"))
						info.setId(object.getInt("propId"));

					if (object.has("isChangeable"))
						info.setIsChangeable(object.getInt("isChangeable"));

					// leftTime is the one field here read as a long, so values beyond int range
					// are kept whole.
					if (object.has("leftTime"))
						info.setLeftTime(object.getLong("leftTime"));

					if (object.has("name"))
						info.setName(object.getString("name"));

					if (object.has("nowprice"))
						info.setNowprice(object.getInt("nowprice"));

					if (object.has("origprice"))
						info.setOrigprice(object.getInt("origprice"));

					if (object.has("photo"))
						info.setPhoto(object.getString("photo"));

					if (object.has("type"))
						info.setType(object.getString("type"));

					if (object.has("unit"))
						info.setUnit(object.getString("unit"));
					list.add(info);
				}
			}
		}
		catch (JSONException e)
		{

		}
		return list;
	}

	/**
	 * Returns the int "ucId" inside the "moreProps" object, or 0 when either key is missing or
	 * unreadable, so a real id of 0 cannot be told apart from absence.
	 */
	public static int getMorePropsUcId (JSONObject jsonObject)
	{
		if (jsonObject.has("moreProps"))
		{
			try
			{
				JSONObject object = jsonObject.getJSONObject("moreProps");
				if (object != null && object.has("ucId"))
				{
					return object.getInt("ucId");
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return 0;
	}

	/**
	 * "propList" is read here without a has() check: a missing key throws, is caught, and yields
	 * an empty list. Each card becomes a TTCardGiftInfo stored in a new HashMap under the single
	 * key "content", so each list entry is a one-key map whose value must be cast back to
	 * TTCardGiftInfo.
	 */
	public static ArrayList<HashMap<String, Object>> parseCardGiftList (
			JSONObject jsonObject)
	{
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		try
		{
			JSONArray array = jsonObject.getJSONArray("propList");
			for (int i = 0; i < array.length(); i++)
			{
				HashMap<String, Object> map = new HashMap<String, Object>();
				JSONObject object = array.getJSONObject(i);

				TTCardGiftInfo info = new TTCardGiftInfo();
				if (object.has("cardId"))
					info.setCardId(object.getInt("cardId"));

				if (object.has("name"))
					info.setName(object.getString("name"));

				if (object.has("photo"))
					info.setPhoto(object.getString("photo"));

				if (object.has("icon"))
					info.setIcon(object.getString("icon"));

				if (object.has("origprice"))
					info.setOrigprice(object.getInt("origprice"));

				if (object.has("nowprice"))
					info.setNowprice(object.getInt("nowprice"));

				if (object.has("ifLimit"))
					info.setIfLimit(object.getInt("ifLimit"));

				if (object.has("unit"))
					info.setUnit(object.getString("unit"));

				// The child list is built and attached only when "packetList" exists; without it
				// setChildInfos is never called. A failure inside a child jumps to the outer
				// catch, so the card being built is lost along with every later card.
				if (object.has("packetList"))
				{
					ArrayList<TTCardGiftChildInfo> list1 = new ArrayList<TTCardGiftChildInfo>();
					JSONArray array1 = object.getJSONArray("packetList");
					if (array1 != null)
						for (int j = 0; j < array1.length(); j++)
						{
							JSONObject json = (JSONObject) array1.get(j);
							TTCardGiftChildInfo childInfo = new TTCardGiftChildInfo();
							if (json.has("giftDesc"))
								childInfo.setGiftDesc(json
										.getString("giftDesc"));

							if (json.has("giftIcon"))
								childInfo.setGiftIcon(json
										.getString("giftIcon"));

							if (json.has("giftName"))
								childInfo.setGiftName(json
										.getString("giftName"));

							list1.add(childInfo);
						}

					info.setChildInfos(list1);
				}
				map.put("content", info);

				list.add(map);
			}
		}
		catch (JSONException e)
		{
		}

		return list;
	}

	/**
	 * Fills a TTSeatInfo from one seat object and attaches a TTUserInfo that is created even when
	 * "userInfo" is absent, so such a seat carries a user with no setters called. The catch covers
	 * every Exception; if one occurs before setInfo, the seat comes back with the fields read so
	 * far and no user attached.
	 */
	private static TTSeatInfo parseSeat (JSONObject jsonObject)
	{
		TTSeatInfo info = new TTSeatInfo();
		TTUserInfo userInfo = new TTUserInfo();

		try
		{
			if (jsonObject.has("count"))
				info.setCount(jsonObject.getInt("count"));

			if (jsonObject.has("price"))
				info.setPrice(jsonObject.getInt("price"));

			if (jsonObject.has("seatIndex"))
				info.setSeatIndex(jsonObject.getInt("seatIndex"));

			if (jsonObject.has("userInfo"))
			{
				JSONObject json = jsonObject.getJSONObject("userInfo");
				if (json.has("userId"))
					userInfo.setUserId(json.getLong("userId"));

				if (json.has("nickname"))
					userInfo.setNickname(json.getString("nickname"));

				if (json.has("portrait_128_url"))
					userInfo.setPortrait_128_url(json
							.getString("portrait_128_url"));

				if (json.has("gender"))
					userInfo.setGender(json.getInt("gender"));
			}

			info.setInfo(userInfo);
		}
		catch (Exception e)
		{

		}

		return info;
	}

	/**
	 * Returns "roomTotal", or 0 when it is absent or not readable as an int.
	 */
	public static int getRoomTotal (JSONObject jsonObject)
	{
		try
		{
			if (jsonObject.has("roomTotal"))
			{
				return jsonObject.getInt("roomTotal");
			}
		}
		catch (JSONException e)
		{
		}
		return 0;
	}

	/**
	 * Builds a TTPropPriceInfo per element of the given array; a null array gives an empty list,
	 * and a failing element ends the loop with earlier ones kept. It reads the same four keys as
	 * parseGuardInfoList but into a different type and without "tId".
	 */
	public static ArrayList<TTPropPriceInfo> parsePropPriceList (
			JSONArray propPriceInfos)
	{
		ArrayList<TTPropPriceInfo> list = new ArrayList<TTPropPriceInfo>();
		if (propPriceInfos != null)
		{
			try
			{
				for (int i = 0; i < propPriceInfos.length(); i++)
				{
					TTPropPriceInfo propPriceInfo = new TTPropPriceInfo();
					JSONObject object = propPriceInfos.getJSONObject(i);
					if (object.has("periodOfValidity"))
						propPriceInfo.setPeriodOfValidity(object
								.getInt("periodOfValidity"));

					if (object.has("propPrice"))
						propPriceInfo.setPropPrice(object.getInt("propPrice"));

					if (object.has("originalPrice"))
						propPriceInfo.setOriginalPrice(object
								.getInt("originalPrice"));

					if (object.has("propId"))
						propPriceInfo.setPropId(object.getInt("propId"));

					list.add(propPriceInfo);
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Parses the raw text into a JSONObject and copies each present key onto the caller's
	 * notification. Malformed text or any other exception is caught and printed, leaving the
	 * notification with whatever had been set before the failure.
	 */
	public static void parseNotification (ESNotification notification,
			String jsonString)
	{
		try
		{
			JSONObject obj = new JSONObject(jsonString);
			if (obj.has("type"))
				notification.setType(obj.getString("type"));

			if (obj.has("title"))
				notification.setTitle(obj.getString("title"));

			if (obj.has("msg"))
				notification.setMsg(obj.getString("msg"));

			if (obj.has("description"))
				notification.setDescription(obj.getString("description"));

			if (obj.has("versioncode"))
				notification.setVersioncode(obj.getInt("versioncode"));

			if (obj.has("feature"))
				notification.setFeature(obj.getString("feature"));

			if (obj.has("url"))
				notification.setUrl(obj.getString("url"));

			// The nested "roomInfo" is written into the object returned by getUserRoomInfo(),
			// filling it in place rather than replacing it; parseRoomListInfo catches its own
			// JSONException, so a bad room field does not stop the notification fields set above.
			if (obj.has("roomInfo"))
				parseRoomListInfo(obj.getJSONObject("roomInfo"),
						notification.getUserRoomInfo());

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Copies the four latestVersion* keys onto info in order; a failing read skips the remaining
	 * ones and the exception is ignored.
	 */
	public static void parseVersionInfo (JSONObject jsonObject, VersionInfo info)
	{
		try
		{
			if (jsonObject.has("latestVersionUrl"))
				info.setLatestVersionUrl(jsonObject.getString("latestVersionUrl"));

			// latestVersionCode is the only integer among the four, so a non-numeric value there
			// leaves desc and name unset.
			if (jsonObject.has("latestVersionCode"))
				info.setLatestVersionCode(jsonObject.getInt("latestVersionCode"));

			if (jsonObject.has("latestVersionDesc"))
				info.setLatestVersionDesc(jsonObject.getString("latestVersionDesc"));

			if (jsonObject.has("latestVersionName"))
				info.setLatestVersionName(jsonObject.getString("latestVersionName"));

		}
		catch (JSONException e)
		{
		}
	}

	/**
	 * Copies each present key onto info in the order shown; the first failing read stops the rest
	 * without any trace.
	 */
	public static void parseDynamicInfo (JSONObject jsonObject,
			ESDynamicInfo info)
	{
		try
		{
			if (jsonObject.has("commentCount"))
				info.setCommentCount(jsonObject.getInt("commentCount"));

			if (jsonObject.has("content"))
				info.setContent(jsonObject.getString("content"));

			if (jsonObject.has("newsId"))
				info.setNewsId(jsonObject.getString("newsId"));

			if (jsonObject.has("nickname"))
				info.setNickname(jsonObject.getString("nickname"));

			if (jsonObject.has("newsType"))
				info.setNewsType(jsonObject.getInt("newsType"));

			if (jsonObject.has("publishedTime"))
				info.setPublishedTime(jsonObject.getInt("publishedTime"));

			if (jsonObject.has("nickname"))
				info.setNickname(jsonObject.getString("nickname"));

			// publishedTime is read twice, first with getInt and then with getLong; when both
			// succeed, the long value is the one left on info.
			if (jsonObject.has("publishedTime"))
				info.setPublishedTime(jsonObject.getLong("publishedTime"));

			if (jsonObject.has("resourceId"))
				info.setResourceId(jsonObject.getInt("resourceId"));

			if (jsonObject.has("resourceUrl"))
				info.setResourceUrl(jsonObject.getString("resourceUrl"));

			if (jsonObject.has("userId"))
				info.setUserId(jsonObject.getLong("userId"));

		}
		catch (JSONException e)
		{

		}
	}

	/**
	 * Fills the shared room-user fields through parseUserRoomInfo, then "contribution" as a
	 * double. parseUserRoomInfo catches its own errors, so contribution is still read when a room
	 * field fails.
	 */
	public static void parseRankedFans (JSONObject jsonObject, ESRankedFans info)
	{
		try
		{
			parseUserRoomInfo(jsonObject, info);

			if (jsonObject.has("contribution"))
				info.setContribution(jsonObject.getDouble("contribution"));

		}
		catch (JSONException e)
		{

		}
	}

	public static void parseUserDetailInfo (JSONObject jsonObject,
			ESUserDetailInfo info)
	{
		try
		{
			// Room-user fields come first because parseUserRoomInfo handles its own failures; the
			// counters below are read afterwards regardless.
			parseUserRoomInfo(jsonObject, info);

			if (jsonObject.has("earnTotal"))
				info.setEarnTotal(jsonObject.getInt("earnTotal"));

			if (jsonObject.has("consumeTotal"))
				info.setConsumeTotal(jsonObject.getInt("consumeTotal"));

			// Each min/max pair is copied as sent, with no check that the min is at most the max.
			if (jsonObject.has("actorMin"))
				info.setActorMin(jsonObject.getInt("actorMin"));

			if (jsonObject.has("actorMax"))
				info.setActorMax(jsonObject.getInt("actorMax"));

			if (jsonObject.has("richMin"))
				info.setRichMin(jsonObject.getInt("richMin"));

			if (jsonObject.has("richMax"))
				info.setRichMax(jsonObject.getInt("richMax"));

			if (jsonObject.has("fansCount"))
				info.setFansCount(jsonObject.getInt("fansCount"));

			if (jsonObject.has("followCount"))
				info.setFollowCount(jsonObject.getInt("followCount"));

		}
		catch (JSONException e)
		{

		}
	}

	/**
	 * Copies comment fields onto info; "gender" is read as a string here, unlike the int gender
	 * read by parseSeat and parseKTVAppointInfo.
	 */
	public static void parseUserDynamicMessage (JSONObject jsonObject,
			ESUserDynamicMessage info)
	{
		try
		{
			if (jsonObject.has("commentId"))
				info.setCommentId(jsonObject.getInt("commentId"));

			if (jsonObject.has("content"))
				info.setContent(jsonObject.getString("content"));

			if (jsonObject.has("gender"))
				info.setGender(jsonObject.getString("gender"));

			if (jsonObject.has("nickname"))
				info.setNickname(jsonObject
						.getString("nickname"));

			if (jsonObject.has("portrait_48_url"))
				info.setPortrait_48_url(jsonObject
						.getString("portrait_48_url"));

			if (jsonObject.has("commentTime"))
				info.setCommentTime(jsonObject.getLong("commentTime"));

			if (jsonObject.has("nickname"))
				info.setNickname(jsonObject.getString("nickname"));

			// userId is read without a has() check, so a message lacking it throws; the catch
			// keeps every field set above and leaves userId unset.
			info.setUserId(jsonObject.getLong("userId"));

		}
		catch (JSONException e)
		{

		}
	}
	
	
	/**
	 * Fills base user fields via JsonUtil.parseUserInfo, then the room fields. It reads the same
	 * keys as parseRoomListInfo plus "isWeekly", and does not read "roomlist". parseRankedFans,
	 * parseUserDetailInfo and, through the latter, parseMeInfo all use it as their first step.
	 */
	public static void parseUserRoomInfo (JSONObject jsonObject, TTUserRoomInfo info)
	{
		try
		{
			// Runs before the room keys, so for any key both this call and the lines below set,
			// the value written below is the one that remains.
			JsonUtil.parseUserInfo(jsonObject, info);
			if (jsonObject.has("roomId"))
				info.setRoomId(jsonObject.getLong("roomId"));

			if (jsonObject.has("onlineNum"))
				info.setOnlineNum(jsonObject.getInt("onlineNum"));

			if (jsonObject.has("starttime"))
				info.setStarttime(jsonObject.getLong("starttime"));

			if (jsonObject.has("isWeekly"))
				info.setIsWeekly(jsonObject.getInt("isWeekly"));

			if (jsonObject.has("popularity"))
				info.setPopularity(jsonObject.getInt("popularity"));

			if (jsonObject.has("memberNum"))
				info.setMemberNum(jsonObject.getInt("memberNum"));

			if (jsonObject.has("max"))
				info.setMax(jsonObject.getInt("max"));
			
			if (jsonObject.has("catalogId"))
				info.setCatalogId(jsonObject.getInt("catalogId"));
						
		}
		catch (JSONException e)
		{

		}
	}
	
	
	/**
	 * Converts a price array into TTGuardInfo entries, reading the same keys as parsePropPriceList
	 * plus "tId". Errors are swallowed silently and the entries built so far are returned, which
	 * is what lets parseGuardPropList keep going after a bad price list.
	 */
	public static ArrayList<TTGuardInfo> parseGuardInfoList (JSONArray array)
	{
		ArrayList<TTGuardInfo> list = new ArrayList<TTGuardInfo>();
		try
		{
			for (int i = 0; i < array.length(); i++)
			{
				JSONObject object = array.getJSONObject(i);
				TTGuardInfo info = new TTGuardInfo();
				if (object.has("periodOfValidity"))
					info.setPeriodOfValidity(object.getInt("periodOfValidity"));

				if (object.has("propPrice"))
					info.setPropPrice(object.getInt("propPrice"));

				if (object.has("originalPrice"))
					info.setOriginalPrice(object.getInt("originalPrice"));

				if (object.has("propId"))
					info.setPropId(object.getInt("propId"));

				if (object.has("tId"))
					info.setTId(object.getInt("tId"));

				list.add(info);
			}
		}
		catch (JSONException e)
		{
		}
		return list;
	}

	/**
	 * One TTHornInfo per "propList" element carrying only chatType and times; the same "propList"
	 * key is also read by parseGuardPropList, parsePropList and parseCardGiftList, each taking its
	 * own subset of keys from the elements.
	 */
	public static ArrayList<TTHornInfo> parseHornList (JSONObject jsonObject)
	{
		ArrayList<TTHornInfo> list = new ArrayList<TTHornInfo>();
		if (jsonObject.has("propList"))
		{
			try
			{
				JSONArray array = jsonObject.getJSONArray("propList");
				for (int i = 0; i < array.length(); i++)
				{
					TTHornInfo info = new TTHornInfo();
					JSONObject object = (JSONObject) array.get(i);
					if (object.has("chatType"))
						info.setChatType(object.getInt("chatType"));

					if (object.has("times"))
						info.setTimes(object.getInt("times"));

					list.add(info);
				}
			}
			catch (JSONException e)
			{
				e.printStackTrace();
			}
		}
		return list;
	}

	/**
	 * Fills room fields as parseUserRoomInfo does, without "isWeekly", and then builds the member
	 * list from "roomlist". A failure anywhere ends the method silently, and a failure inside the
	 * member loop means setUserInfoArray is never called.
	 */
	public static void parseRoomListInfo (JSONObject jsonObject,
			TTUserRoomInfo info)
	{

		try
		{
			JsonUtil.parseUserInfo(jsonObject, info);
			if (jsonObject.has("roomId"))
				info.setRoomId(jsonObject.getLong("roomId"));

			if (jsonObject.has("onlineNum"))
				info.setOnlineNum(jsonObject.getInt("onlineNum"));

			if (jsonObject.has("starttime"))
				info.setStarttime(jsonObject.getLong("starttime"));

			if (jsonObject.has("popularity"))
				info.setPopularity(jsonObject.getInt("popularity"));

			if (jsonObject.has("memberNum"))
				info.setMemberNum(jsonObject.getInt("memberNum"));

			if (jsonObject.has("max"))
				info.setMax(jsonObject.getInt("max"));
			
			if (jsonObject.has("catalogId"))
				info.setCatalogId(jsonObject.getInt("catalogId"));

			if (jsonObject.has("roomlist"))
			{

				JSONArray array1 = jsonObject.getJSONArray("roomlist");
				if (array1 != null)
				{
					ArrayList<TTUserInfo> list1 = new ArrayList<TTUserInfo>();
					for (int j = 0; j < array1.length(); j++)
					{
						JSONObject json = (JSONObject) array1.get(j);
						if (json != null)
						{
							TTUserInfo childInfo = new TTUserInfo();
							if (json.has("nickname"))
								childInfo.setNickname(json
										.getString("nickname"));

							// Each child's user id is taken from its "roomId" key, not from a
							// "userId" key.
							if (json.has("roomId"))
								childInfo.setUserId(json.getLong("roomId"));

							if (json.has("portrait_128_url"))
								childInfo.setPortrait_128_url((json
										.getString("portrait_128_url")));

							if (json.has("onLeftSeat"))
								childInfo.setOnLeftSeat(json.getInt("onLeftSeat"));

							// Children whose user id reads 0 are dropped, so an entry sent with
							// "roomId":0 never reaches the list.
							if (childInfo.getUserId() != 0)
								list1.add(childInfo);
						}
					}
					// Called only when "roomlist" exists; an empty array still sets an empty list,
					// replacing whatever list info held before.
					info.setUserInfoArray(list1);
				}
			}

		}
		catch (JSONException e)
		{
		}
	}

	/**
	 * Turns the "propInUse" object into up to five TTPropsUserInfo entries, checked in the fixed
	 * order activity, car, liang, title, vip, each keyed by that name with its int value as prop
	 * id. For example {"car":3,"vip":7} gives [car→3, vip→7]. A value that is not an int stops the
	 * keys after it and prints the exception.
	 */
	public static ArrayList<TTPropsUserInfo> parsePropsUserList (
			JSONObject jsonObject)
	{
		ArrayList<TTPropsUserInfo> list = new ArrayList<TTPropsUserInfo>();
		try
		{
			if (jsonObject.has("propInUse"))
			{
				JSONObject object = jsonObject.getJSONObject("propInUse");
				if (object.has("activity"))
				{
					TTPropsUserInfo info = new TTPropsUserInfo();
					info.setKey("activity");
					info.setPropId(object.getInt("activity"));
					list.add(info);
				}
				
				if (object.has("car"))
				{
					TTPropsUserInfo info = new TTPropsUserInfo();
					info.setKey("car");
					info.setPropId(object.getInt("car"));
					list.add(info);
				}
				
				if (object.has("liang"))
				{
					TTPropsUserInfo info = new TTPropsUserInfo();
					info.setKey("liang");
					info.setPropId(object.getInt("liang"));
					list.add(info);
				}
				
				if (object.has("title"))
				{
					TTPropsUserInfo info = new TTPropsUserInfo();
					info.setKey("title");
					info.setPropId(object.getInt("title"));
					list.add(info);
				}
				
				if (object.has("vip"))
				{
					TTPropsUserInfo info = new TTPropsUserInfo();
					info.setKey("vip");
					info.setPropId(object.getInt("vip"));
					list.add(info);
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * Returns a new ESGiftInfo in every case; when "gift" is absent or its contents fail to parse,
	 * the result keeps only what its constructor set.
	 */
	public static ESGiftInfo parseGiftInfo (JSONObject jsonObject)
	{
		ESGiftInfo info = new ESGiftInfo();
		if (jsonObject.has("gift"))
		{
			try
			{
				// The "gift" value is fetched with getString and parsed as fresh JSON text, so
				// this path expects text that parses as an object. The id key here is lowercase
				// "giftid", unlike "giftId" in parseActivityGiftList.
				JSONObject json = new JSONObject(jsonObject.getString("gift"));
				if (json.has("giftName"))
					info.setGiftName(json.getString("giftName"));

				if (json.has("catalogName"))
					info.setCatalogName(json.getString("catalogName"));

				if (json.has("giftid"))
					info.setGiftId(json.getInt("giftid"));
			}
			catch (JSONException e)
			{
			}

		}

		return info;
	}

	/**
	 * Stores openid, access_token and expires_in on the AccountManager singleton in that order,
	 * with no has() checks. A missing key throws and stops the rest, so for example a response
	 * with openid but no access_token updates only the open id.
	 */
	public static void saveOAuthToken (JSONObject jsonObject)
	{
		try
		{
			AccountManager.getInstance().setQQOpenId(jsonObject.getString("openid"));
			AccountManager.getInstance().setAccessToken(jsonObject.getString("access_token"));
			AccountManager.getInstance().setExpiresIn(jsonObject.getLong("expires_in"));
		}
		catch (JSONException e)
		{
		}
	}

	/**
	 * Returns "isSubscribed" or 0; this getter catches every Exception and prints it, where the
	 * similar getters catch only JSONException.
	 */
	public static int getIsSubscribed (JSONObject jsonObject)
	{
		try
		{
			if (jsonObject.has("isSubscribed"))
				return jsonObject.getInt("isSubscribed");

		}

		catch (Exception e)
		{
			e.printStackTrace();
		}

		return 0;
	}

	/**
	 * One ESTaskInfo per "newUserTaskList" element; missing keys leave setters uncalled, and a
	 * read failure ends the loop with the earlier tasks kept.
	 */
	public static ArrayList<ESTaskInfo> parseNewUserTaskList (
			JSONObject jsonObject)
	{
		ArrayList<ESTaskInfo> list = new ArrayList<ESTaskInfo>();
		try
		{
			if (jsonObject.has("newUserTaskList"))
			{
				JSONArray array = jsonObject.getJSONArray("newUserTaskList");
				if (array != null)
				{
					for (int i = 0; i < array.length(); i++)
					{
						JSONObject json = (JSONObject) array.get(i);
						if (json != null)
						{
							ESTaskInfo info = new ESTaskInfo();
							if (json.has("getMoney"))
								info.setGetMoney(json.getInt("getMoney"));

							if (json.has("status"))
								info.setStatus(json.getInt("status"));

							if (json.has("taskId"))
								info.setTaskId(json.getInt("taskId"));

							if (json.has("taskReward"))
								info.setTaskReward(json.getString("taskReward"));

							if (json.has("taskdesc"))
								info.setTaskdesc(json.getString("taskdesc"));

							if (json.has("versionCode"))
								info.setVersionCode(json.getInt("versionCode"));

							list.add(info);
						}
					}
				}
			}
		}
		catch (JSONException e)
		{
		}
		return list;

	}

	/**
	 * Reads "checkinReward" as an array at the top level and again as an int inside each element;
	 * the two share a name but sit at different depths. For example
	 * {"checkinReward":[{"day":1,"checkinReward":5}]} gives one entry with day 1 and reward 5.
	 */
	public static ArrayList<ESCheckDayInfo> parseCheckDayList (
			JSONObject jsonObject)
	{
		ArrayList<ESCheckDayInfo> list = new ArrayList<ESCheckDayInfo>();
		try
		{
			if (jsonObject.has("checkinReward"))
			{
				JSONArray array = jsonObject.getJSONArray("checkinReward");
				if (array != null)
				{
					for (int i = 0; i < array.length(); i++)
					{
						JSONObject json = (JSONObject) array.get(i);
						if (json != null)
						{
							ESCheckDayInfo info = new ESCheckDayInfo();
							if (json.has("day"))
								info.setDay(json.getInt("day"));

							if (json.has("checkinReward"))
								info.setCheckinReward(json.getInt("checkinReward"));

							list.add(info);
						}
					}
				}
			}
		}
		catch (JSONException e)
		{
		}
		return list;

	}

	/**
	 * Each "firstRechargeReward" element contributes its desc and icon text, and the list keeps
	 * the array's order.
	 */
	public static ArrayList<ESRechargeRewardInfo> parseRechargeRewardList (
			JSONObject jsonObject)
	{
		ArrayList<ESRechargeRewardInfo> list = new ArrayList<ESRechargeRewardInfo>();
		try
		{
			if (jsonObject.has("firstRechargeReward"))
			{
				JSONArray array = jsonObject.getJSONArray("firstRechargeReward");
				if (array != null)
				{
					for (int i = 0; i < array.length(); i++)
					{
						JSONObject json = (JSONObject) array.get(i);
						if (json != null)
						{
							ESRechargeRewardInfo info = new ESRechargeRewardInfo();
							if (json.has("desc"))
								info.setDesc(json.getString("desc"));

							if (json.has("icon"))
								info.setIcon(json.getString("icon"));

							list.add(info);
						}
					}
				}
			}
		}
		catch (JSONException e)
		{
		}
		return list;

	}

	/**
	 * Every key here is read without a has() check, so an element missing any of the seven keys
	 * throws and ends the loop; the photos before it are kept.
	 */
	public static ArrayList<ESUserPhotoListInfo> parsePhotoList (
			JSONObject jsonObject)
	{
		ArrayList<ESUserPhotoListInfo> list = new ArrayList<ESUserPhotoListInfo>();
		try
		{
			if (jsonObject.has("photoList"))
			{
				JSONArray array = jsonObject.getJSONArray("photoList");
				if (array != null)
				{
					for (int i = 0; i < array.length(); i++)
					{
						JSONObject json = (JSONObject) array.get(i);
						if (json != null)
						{
							ESUserPhotoListInfo info = new ESUserPhotoListInfo();

							info.setClicks(json
									.getInt("clicks"));

							info.setComments(json
									.getInt("comments"));

							info.setDescription(json
									.getString("description"));

							info.setMobilethumburl(json
									.getString("mobilethumburl"));

							info.setPhotoId(json
									.getString("photoId"));

							info.setPhoto_original_url(json
									.getString("photo_original_url"));

							info.setPhotoName(json
									.getString("photoName"));

							// Only photos with a non-empty photoId are added; an element with
							// "photoId":"" is built and then discarded.
							if (info.getPhotoId().length() != 0)
								list.add(info);
						}
					}
				}
			}
		}
		catch (JSONException e)
		{
		}
		return list;

	}

	/**
	 * Uses TTUserRoomInfo as a carrier for gift data: giftId goes into the room id, giftName into
	 * the nickname, total into max and iphoneIcon into the 128 portrait URL. Any JSONException
	 * discards the partly filled object and returns null.
	 */
	public static TTUserRoomInfo parseGiftRoomInfo (JSONObject jsonObject)
	{

		TTUserRoomInfo info = null;
		try
		{
			info = new TTUserRoomInfo();
			if (jsonObject.has("giftId"))
				info.setRoomId(jsonObject.getLong("giftId"));

			if (jsonObject.has("giftName"))
				info.setNickname(jsonObject.getString("giftName"));

			if (jsonObject.has("total"))
				info.setMax(jsonObject.getInt("total"));

			if (jsonObject.has("iphoneIcon"))
				info.setPortrait_128_url(jsonObject.getString("iphoneIcon"));

		}
		catch (JSONException e)
		{
			info = null;
		}

		return info;
	}

	/**
	 * Builds activity entries from "activityList", taking the id, the URL and the topMobileURL_270
	 * image; an error is printed and ends the loop with earlier entries kept.
	 */
	public static ArrayList<ESActivitiesInfo> parseActivityList (
			JSONObject jsonObject)
	{
		ArrayList<ESActivitiesInfo> list = new ArrayList<ESActivitiesInfo>();
		try
		{
			if (jsonObject.has("activityList"))
			{
				JSONArray array = jsonObject.getJSONArray("activityList");

				for (int i = 0; i < array.length(); i++)
				{
					ESActivitiesInfo info = new ESActivitiesInfo();
					JSONObject object = array.getJSONObject(i);
					if (object.has("activityId"))
						info.setActivityId(object.getString("activityId"));

					if (object.has("activityURL"))
						info.setActivityURL(object.getString("activityURL"));

					if (object.has("topMobileURL_270"))
						info.setTopMobileURLL(object
								.getString("topMobileURL_270"));

					list.add(info);
				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Returns null when "body" is absent or any read fails, including a body without a "thumbUrl"
	 * array, since that array is read without a has() check.
	 */
	public static ESUserPhotoListInfo parseUserPhotoInfo (JSONObject jsonObject)
	{

		ESUserPhotoListInfo photoInfo = null;
		if (jsonObject.has("body"))
		{
			try
			{
				photoInfo = new ESUserPhotoListInfo();

				JSONObject object = jsonObject.getJSONObject("body");
				if (object.has("fileId"))
					photoInfo.setPhotoId(object.getString("fileId"));

				JSONArray array = object.getJSONArray("thumbUrl");

				// Every thumbUrl entry is visited and later matches overwrite earlier ones; within
				// one entry photoMobile_url is applied after portraitMobile_url to the same
				// setter. For example [{"portraitMobile_url":"a"},{"photoMobile_url":"b"}] leaves
				// the thumbnail as "b".
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject json = array.getJSONObject(i);
					if (json.has("portraitMobile_url"))
						photoInfo.setMobilethumburl(json
								.getString("portraitMobile_url"));

					if (json.has("photoMobile_url"))
						photoInfo.setMobilethumburl(json
								.getString("photoMobile_url"));

					if (json.has("photo_1280_url"))
						photoInfo.setPhoto_original_url(json
								.getString("photo_1280_url"));

				}
			}
			catch (JSONException e)
			{
				photoInfo = null;
			}
		}
		return photoInfo;
	}

	/**
	 * Walks roomOwner, then userInfo, then welcomeMsg and returns the message, or null when any
	 * level is missing or fails to read.
	 */
	public static String getWelcomeMsg (JSONObject jsonObject)
	{
		try
		{
			if (jsonObject.has("roomOwner"))
			{
				JSONObject object = jsonObject.getJSONObject("roomOwner");

				if (object.has("userInfo"))
				{
					JSONObject json = object.getJSONObject("userInfo");

					if (json.has("welcomeMsg"))
						return json.getString("welcomeMsg");

				}
			}
		}
		catch (JSONException e)
		{
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * Returns "awardCount", or 0 when it is absent or not an int.
	 */
	public static int getAwardCount (JSONObject jsonObject)
	{
		try
		{
			if (jsonObject.has("awardCount"))
				return jsonObject.getInt("awardCount");
		}

		catch (JSONException e)
		{
		}

		return 0;
	}

	/**
	 * Returns "costForOnce", or 0 when it is absent or not an int, so a free cost and a missing
	 * one look the same.
	 */
	public static int getCostForOnce (JSONObject jsonObject)
	{
		try
		{
			if (jsonObject.has("costForOnce"))
				return jsonObject.getInt("costForOnce");
		}

		catch (JSONException e)
		{
		}

		return 0;
	}

	/**
	 * Returns the top-level "userId" as a long, 0 when it is absent or not numeric.
	 */
	public static long getUserId (JSONObject jsonObject)
	{
		try
		{
			if (jsonObject.has("userId"))
			{
				return jsonObject.getLong("userId");
			}
		}
		catch (JSONException e)
		{
		}
		return 0;

	}

	/**
	 * Builds a TTCatalogInfo from catalogId and catalogName. A failing read returns null rather
	 * than a half-filled object, while missing keys still give a non-null object.
	 */
	public static TTCatalogInfo parseCarCatalog (JSONObject jsonObject)
	{
		TTCatalogInfo info = null;
		try
		{
			info = new TTCatalogInfo();

			if (jsonObject.has("catalogId"))
				info.setCatalogId(jsonObject.getInt("catalogId"));

			if (jsonObject.has("catalogName"))
				info.setCatalogName(jsonObject.getString("catalogName"));

		}
		catch (JSONException e)
		{
			info = null;
		}

		return info;

	}

	/**
	 * Reads "carList" without a has() check, so an absent key gives an empty list, and wraps each
	 * ESCarInfo in a one-key map under "content". The car's "name" goes into setNickname.
	 */
	public static ArrayList<HashMap<String, Object>> parseCarList (
			JSONObject jsonObject)
	{
		ArrayList<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();
		try
		{
			JSONArray array = jsonObject.getJSONArray("carList");
			for (int i = 0; i < array.length(); i++)
			{
				HashMap<String, Object> map = new HashMap<String, Object>();
				JSONObject object = array.getJSONObject(i);

				ESCarInfo info = new ESCarInfo();
				if (object.has("carId"))
				{
					info.setID(object.getInt("carId"));
				}
				if (object.has("name"))
				{
					info.setNickname(object.getString("name"));
				}
				if (object.has("photo"))
				{
					info.setPhoto(object.getString("photo"));
				}
				if (object.has("icon"))
				{
					info.setIcon(object.getString("icon"));
				}
				if (object.has("origprice"))
				{
					info.setOrigprice(object.getInt("origprice"));

				}
				if (object.has("nowprice"))
				{
					info.setNowprice(object.getInt("nowprice"));
				}
				if (object.has("ifLimit"))
				{
					info.setIfLimit(object.getInt("ifLimit"));
				}

				if (object.has("unit"))
					info.setUnit(object.getString("unit"));

				map.put("content", info);

				list.add(map);
			}
		}
		catch (JSONException e)
		{
		}

		return list;
	}

	/**
	 * Returns null when "userCarInfo" is absent or a read fails. The id key here is lowercase
	 * "carid", and "rucarZip" feeds setCarZip.
	 */
	public static ESCarInfo parseUserCarInfo (JSONObject jsonObject)
	{
		ESCarInfo info = null;
		try
		{
			if (jsonObject.has("userCarInfo"))
			{
				JSONObject object = jsonObject.getJSONObject("userCarInfo");

				info = new ESCarInfo();

				if (object.has("icon"))
				{
					info.setIcon(object.getString("icon"));
				}
				if (object.has("photo"))
				{
					info.setPhoto(object.getString("photo"));
				}
				if (object.has("carid"))
				{
					info.setID(object.getInt("carid"));
				}
				if (object.has("name"))
				{
					info.setNickname(object.getString("name"));
				}
				if (object.has("rucarZip"))
				{
					info.setCarZip(object.getString("rucarZip"));
				}
				if (object.has("caranim"))
				{
					info.setCaranim(object.getInt("caranim"));
				}
			}
		}
		catch (JSONException e)
		{
			info = null;
		}

		return info;
	}

	/**
	 * One TTSongInfo per "songList" element, mapping singid, author and name to id, original
	 * singer and song name. The catch covers every Exception, so an element that is not an object
	 * also ends the loop, keeping the songs before it.
	 */
	public static ArrayList<TTSongInfo> parseSongList (JSONObject jsonObject)
	{
		ArrayList<TTSongInfo> list = new ArrayList<TTSongInfo>();
		try
		{
			if (jsonObject.has("songList"))
			{
				JSONArray array = jsonObject.getJSONArray("songList");
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject obj = (JSONObject) array.get(i);
					TTSongInfo info = new TTSongInfo();
					if (obj.has("singid"))
					{
						info.setID(obj.getInt("singid"));
					}
					if (obj.has("author"))
					{
						info.setOriginalSinger(obj.getString("author"));
					}
					if (obj.has("name"))
					{
						info.setSongName(obj.getString("name"));
					}
					if (obj.has("price"))
					{
						info.setPrice(obj.getInt("price"));
					}
					list.add(info);
				}
			}

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Reads the same "songList" key as parseSongList, but into ESOrderSongInfo, adding status,
	 * "orderTime" read as a long into setTime, and "nickname" into setUserNickName.
	 */
	public static ArrayList<ESOrderSongInfo> parseOrderSongList (
			JSONObject jsonObject)
	{
		ArrayList<ESOrderSongInfo> list = new ArrayList<ESOrderSongInfo>();
		try
		{
			if (jsonObject.has("songList"))
			{
				JSONArray array = jsonObject.getJSONArray("songList");
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject obj = (JSONObject) array.get(i);
					ESOrderSongInfo info = new ESOrderSongInfo();
					if (obj.has("singid"))
					{
						info.setID(obj.getInt("singid"));
					}
					if (obj.has("author"))
					{
						info.setOriginalSinger(obj.getString("author"));
					}
					if (obj.has("name"))
					{
						info.setSongName(obj.getString("name"));
					}
					if (obj.has("price"))
					{
						info.setPrice(obj.getInt("price"));
					}
					if (obj.has("status"))
					{
						info.setStatus(obj.getInt("status"));
					}
					if (obj.has("orderTime"))
					{
						info.setTime(obj.getLong("orderTime"));
					}
					if (obj.has("nickname"))
					{
						info.setUserNickName(obj.getString("nickname"));
					}
					list.add(info);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Builds ESGiftInfo entries from "activityGiftList"; any exception is printed and ends the
	 * loop with the gifts before it kept.
	 */
	public static ArrayList<ESGiftInfo> parseActivityGiftList (
			JSONObject jsonObject)
	{
		ArrayList<ESGiftInfo> list = new ArrayList<ESGiftInfo>();
		try
		{
			if (jsonObject.has("activityGiftList"))
			{
				JSONArray array = jsonObject.getJSONArray("activityGiftList");
				for (int i = 0; i < array.length(); i++)
				{
					JSONObject obj = (JSONObject) array.get(i);
					ESGiftInfo info = new ESGiftInfo();
					if (obj.has("belong"))
					{
						info.setBelong(obj.getInt("belong"));
					}
					if (obj.has("catalogId"))
					{
						info.setCatalogId(obj.getInt("catalogId"));
					}
					if (obj.has("catalogName"))
					{
						info.setCatalogName(obj.getString("catalogName"));
					}
					if (obj.has("giftId"))
					{
						info.setGiftId(obj.getInt("giftId"));
					}
					if (obj.has("giftName"))
					{
						info.setGiftName(obj.getString("giftName"));
					}
					if (obj.has("icon_url_30"))
					{
						info.setAndroidSmallIcon(obj.getString("icon_url_30"));
					}
					// icon_url_35 is applied after icon_url_30 to the same small-icon setter, so
					// when both exist the 35 value is kept; icon_url_75 alone sets the larger
					// icon.
					if (obj.has("icon_url_35"))
					{
						info.setAndroidSmallIcon(obj.getString("icon_url_35"));
					}
					if (obj.has("icon_url_75"))
					{
						info.setAndroidIcon(obj.getString("icon_url_75"));
					}
					if (obj.has("sendPrice"))
					{
						info.setSendPrice(obj.getInt("sendPrice"));
					}
					if (obj.has("giftCount"))
					{
						info.setGiftCount(obj.getInt("giftCount"));
					}
					if (obj.has("zip_url"))
					{
						info.setAndroidZip(obj.getString("zip_url"));
					}
					if (obj.has("showInBottom"))
					{
						info.setShowInBottom(obj.getInt("showInBottom"));
					}
					if (obj.has("showInMiddle"))
					{
						info.setShowInMiddle(obj.getInt("showInMiddle"));
					}
					if (obj.has("showInTop"))
					{
						info.setShowInTop(obj.getInt("showInTop"));
					}
					list.add(info);
				}
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return list;
	}

	/**
	 * Returns "time" as a long, or 0 when it is absent or unreadable.
	 */
	public static long getTime (JSONObject jsonObject)
	{
		if (jsonObject.has("time"))
		{
			try
			{
				return jsonObject.getLong("time");
			}
			catch (JSONException e)
			{
			}
		}

		return 0;
	}

	/**
	 * Builds TTCRoomActivityInfo entries from "giftNumList", each carrying giftId, roomNum and
	 * total; a failing element ends the loop silently.
	 */
	public static ArrayList<TTCRoomActivityInfo> parseGiftNumList (
			JSONObject jsonObject)
	{
		ArrayList<TTCRoomActivityInfo> list = new ArrayList<TTCRoomActivityInfo>();
		try
		{
			if (jsonObject.has("giftNumList"))
			{
				JSONArray array = jsonObject.getJSONArray("giftNumList");
				for (int i = 0; i < array.length(); i++)
				{
					TTCRoomActivityInfo info = new TTCRoomActivityInfo();
					JSONObject object = (JSONObject) array.get(i);
					if (object.has("giftId"))
						info.setGiftId(object.getInt("giftId"));

					if (object.has("roomNum"))
						info.setRoomNum(object.getInt("roomNum"));

					if (object.has("total"))
						info.setTotal(object.getInt("total"));

					list.add(info);
				}
			}
		}
		catch (JSONException e)
		{
		}
		return list;
	}

	/**
	 * Each field has its own try, so a bad value skips only that field; for example a non-numeric
	 * "count" still lets packetId, userId and the rest be set. The sender's "portrait_128_url"
	 * goes to setIcon.
	 */
	public static TTRedPacketInfo parseRedPacket (JSONObject jsonObject)
	{
		TTRedPacketInfo info = new TTRedPacketInfo();

		if (jsonObject.has("count"))
			try
			{
				info.setCount(jsonObject.getInt("count"));
			}
			catch (JSONException e)
			{
			}

		if (jsonObject.has("packetId"))
			try
			{
				info.setPacketId(jsonObject.getInt("packetId"));
			}
			catch (JSONException e)
			{
			}

		if (jsonObject.has("userId"))
			try
			{
				info.setUserId(jsonObject.getLong("userId"));
			}
			catch (JSONException e)
			{
			}

		if (jsonObject.has("time"))
			try
			{
				info.setTime(jsonObject.getLong("time"));
			}
			catch (JSONException e)
			{
			}

		if (jsonObject.has("nickName"))
			try
			{
				info.setNickName(jsonObject.getString("nickName"));
			}
			catch (JSONException e)
			{
			}
		if (jsonObject.has("portrait_128_url"))
			try
			{
				info.setIcon(jsonObject.getString("portrait_128_url"));
			}
			catch (JSONException e)
			{
			}

		if (jsonObject.has("money"))
			try
			{
				info.setMoney(jsonObject.getInt("money"));
			}
			catch (JSONException e)
			{
			}

		if (jsonObject.has("winInfo"))
			try
			{
				info.setWinInfo(jsonObject.getString("winInfo"));
			}
			catch (JSONException e)
			{
			}

		return info;
	}

	/**
	 * Fills the user and detail fields of the logged-in user; money and token are read by
	 * MeInfoJsonReader.
	 */
	public static void parseMeInfo (JSONObject jsonObject, ESMeInfo info)
	{
		// Delegating to parseUserDetailInfo means the object gets base user, room and detail
		// fields in that order; ESMeInfo is passed there as an ESUserDetailInfo.
		parseUserDetailInfo(jsonObject, info);
	}

	/**
	 * Fields are set in order until the first JSONException.
	 */
	public static void parseKTVAppointInfo (JSONObject jsonObject,
			ESKTVAppointInfo info)
	{
		// The portrait key here is "portrait_path_128", not the "portrait_128_url" read by the
		// other user parsers.
		try
		{
			if (jsonObject.has("appointId"))
				info.setAppointId(jsonObject.getInt("appointId"));

			if (jsonObject.has("userId"))
				info.setUserId(jsonObject.getLong("userId"));

			if (jsonObject.has("title"))
				info.setTitle(jsonObject.getString("title"));

			if (jsonObject.has("nickname"))
				info.setNickname(jsonObject.getString("nickname"));

			if (jsonObject.has("actorLevel"))
				info.setActorLevel(jsonObject.getInt("actorLevel"));

			if (jsonObject.has("gender"))
				info.setGender(jsonObject.getInt("gender"));

			if (jsonObject.has("portrait_path_128"))
				info.setPortrait_path_128(jsonObject.getString("portrait_path_128"));

			if (jsonObject.has("requireAddress"))
				info.setRequireAddress(jsonObject.getString("requireAddress"));

			if (jsonObject.has("appointNum"))
				info.setAppointNum(jsonObject.getInt("appointNum"));

			if (jsonObject.has("requireGender"))
				info.setRequireGender(jsonObject.getInt("requireGender"));

			if (jsonObject.has("requireType"))
				info.setRequireType(jsonObject.getInt("requireType"));

			if (jsonObject.has("isCounsel"))
				info.setIsCounsel(jsonObject.getInt("isCounsel"));

			// requireTime is read as a long and requirePoint below as a double, so fractional
			// points are kept.
			if (jsonObject.has("requireTime"))
				info.setRequireTime(jsonObject.getLong("requireTime"));

			if (jsonObject.has("requirePoint"))
				info.setRequirePoint(jsonObject.getDouble("requirePoint"));

		}
		catch (JSONException e)
		{
		}
	}

	/**
	 * Fields are set in order until the first JSONException.
	 */
	public static void parseAppointmentMemberInfo (JSONObject jsonObject,
			ESAppointmentMemberInfo info)
	{
		try
		{
			// roomId is the last key read, so a failing field anywhere above leaves it unset.
			if (jsonObject.has("userId"))
				info.setUserId(jsonObject.getLong("userId"));

			if (jsonObject.has("nickname"))
				info.setNickname(jsonObject.getString("nickname"));

			if (jsonObject.has("portrait_128_url"))
				info.setPortrait_128_url(jsonObject.getString("portrait_128_url"));

			if (jsonObject.has("actorLevel"))
				info.setActorLevel(jsonObject.getInt("actorLevel"));

			if (jsonObject.has("richLevel"))
				info.setRichLevel(jsonObject.getInt("richLevel"));

			if (jsonObject.has("gender"))
				info.setGender(jsonObject.getInt("gender"));

			if (jsonObject.has("phoneNum"))
				info.setPhoneNum(jsonObject.getString("phoneNum"));

			if (jsonObject.has("requirePoint"))
				info.setRequirePoint(jsonObject.getDouble("requirePoint"));

			if (jsonObject.has("roomId"))
				info.setRoomId(jsonObject.getLong("roomId"));

		}
		catch (JSONException e)
		{
		}
	}

	/**
	 * One TTMeetPropsInfo per "meetProps" entry. A missing "meetProps" gives an empty list, and a
	 * failing entry ends the loop, keeping the earlier ones.
	 */
	public static ArrayList<TTMeetPropsInfo> parseMeetPropList (JSONObject jsonObject)
	{
		ArrayList<TTMeetPropsInfo> list = new ArrayList<TTMeetPropsInfo>();
		try
		{
			if (jsonObject.has("meetProps"))
			{
				JSONArray array = jsonObject.getJSONArray("meetProps");
				for (int i = 0; i < array.length(); i++)
				{
					// An entry missing some keys is still added, with those setters left uncalled.
					TTMeetPropsInfo info = new TTMeetPropsInfo();
					JSONObject object = array.getJSONObject(i);
					if (object.has("meetPropId"))
						info.setMeetPropId(object.getInt("meetPropId"));

					if (object.has("meetPropName"))
						info.setMeetPropName(object.getString("meetPropName"));

					if (object.has("meetPropUrl"))
						info.setMeetPropUrl(object.getString("meetPropUrl"));

					list.add(info);
				}
			}
		}
		catch (JSONException e)
		{
		}
		return list;
	}

	/**
	 * The websocket address in "ws", or null when it is absent or unreadable.
	 */
	public static String getWs (JSONObject jsonObject)
	{
		try
		{
			if (jsonObject.has("ws"))
				return jsonObject.getString("ws");
		}
		catch (JSONException e)
		{
		}
		return null;
	}

	/**
	 * The "body" object, or null when it is absent or not an object.
	 */
	public static JSONObject getBody (JSONObject jsonObject)
	{
		try
		{
			// getJSONObject hands back the object held inside jsonObject, so changes made to the
			// result show in the original.
			if (jsonObject.has("body"))
				return jsonObject.getJSONObject("body");
		}
		catch (JSONException e)
		{
		}
		return null;
	}

	/**
	 * Fields are set in order until the first JSONException.
	 */
	public static void parseGameRoom (JSONObject jsonObject, Room room)
	{
		try
		{
			if (jsonObject.has("gameRoomId"))
				room.setGameRoomId(jsonObject.getInt("gameRoomId"));

			// isDefault is copied as the raw int, with no check on its range.
			if (jsonObject.has("isDefault"))
				room.setIsDefault(jsonObject.getInt("isDefault"));

		}
		catch (JSONException e)
		{
		}
	}
}
