/*
 * Static helpers that read server JSON into app objects: getMoney pulls the money field, and
 * parseUserInfo copies each recognized user key that is present into a TTUserInfo through its
 * setters, turning any meetProps array into TTMeetPropsInfo entries. Both swallow JSONException,
 * so callers get a default or a partly filled object rather than an error.
 */
package com.sy.app.common;

import com.sy.app.objects.TTMeetPropsInfo;
import com.sy.app.objects.TTUserInfo;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final public class JsonUtil {	
	/**
	 * Returns -1 when money is absent or cannot be read as a long, so a caller cannot tell a
	 * missing value from a stored -1.
	 */
	static public long getMoney(JSONObject jObj) {
		long money = -1;
		try {
			if(jObj.has("money"))
				money = jObj.getLong("money");
		} catch (JSONException e) {}
		return money;
	}
	/**
	 * Only keys present in jObj are written, so fields of ui that the object omits keep their
	 * current values and a partial update merges onto an existing user. All reads share one try
	 * block: a JSONException at any key, such as a non-numeric userType, ends the parse there,
	 * leaving earlier keys set and every later key unread.
	 */
	static public void parseUserInfo(JSONObject jObj, TTUserInfo ui) {
		try {
			if(jObj.has("userId")) {
				ui.setUserId(jObj.getLong("userId"));
			}
			if(jObj.has("userType")) {
				ui.setUserType(jObj.getInt("userType"));
			}
			if(jObj.has("uuid"))
				ui.setUuid(jObj.getString("uuid"));
			if(jObj.has("nickname"))
				ui.setNickname(jObj.getString("nickname"));
			if(jObj.has("signature"))
				ui.setSignature(jObj.getString("signature"));
			if(jObj.has("city"))
				ui.setCity(jObj.getInt("city"));
			if(jObj.has("birthday"))
				ui.setBirthday(jObj.getString("birthday"));
			if(jObj.has("portrait_128_url"))
				ui.setPortrait_128_url(jObj.getString("portrait_128_url"));
			if(jObj.has("portrait_256_url"))
				ui.setPortrait_256_url(jObj.getString("portrait_256_url"));
			if(jObj.has("portrait_1280_url"))
				ui.setPortrait_1280_url(jObj.getString("portrait_1280_url"));
			if(jObj.has("poster_128_url"))
				ui.setPoster_128_url(jObj.getString("poster_128_url"));
			if(jObj.has("poster_272_url"))
				ui.setPoster_272_url(jObj.getString("poster_272_url"));
			if(jObj.has("poster_1280_url"))
				ui.setPoster_1280_url(jObj.getString("poster_1280_url"));	
			if(jObj.has("actorLevel"))
				ui.setActorLevel(jObj.getInt("actorLevel"));
			if(jObj.has("richLevel"))
				ui.setRichLevel(jObj.getInt("richLevel"));
			if(jObj.has("gender"))
				ui.setGender(jObj.getInt("gender"));
			if(jObj.has("liveType"))
				ui.setLiveType(jObj.getInt("liveType"));	
			if(jObj.has("fansCount"))
				ui.setFansCount(jObj.getInt("fansCount"));	
			if(jObj.has("followCount"))
				ui.setFollowCount(jObj.getInt("followCount"));	
			if(jObj.has("onLeftSeat"))
				ui.setOnLeftSeat(jObj.getInt("onLeftSeat"));	
			if(jObj.has("cityName"))
				ui.setCityName(jObj.getString("cityName"));	
			if(jObj.has("props"))
				ui.setProps(jObj.getString("props"));	
			if(jObj.has("consumeTotal"))
				ui.setConsumeTotal(jObj.getInt("consumeTotal"));	
			if(jObj.has("richMax"))
				ui.setRichMax(jObj.getInt("richMax"));	
			if(jObj.has("richMin"))
				ui.setRichMin(jObj.getInt("richMin"));	
			if(jObj.has("actorMax"))
				ui.setActorMax(jObj.getInt("actorMax"));	
			if(jObj.has("actorMin"))
				ui.setActorMin(jObj.getInt("actorMin"));	
			if(jObj.has("luckyId"))
				ui.setLuckyId(jObj.getInt("luckyId"));	
			if(jObj.has("earnTotal"))
				ui.setEarnTotal(jObj.getInt("earnTotal"));	
			if(jObj.has("starSign"))
				ui.setStarSign(jObj.getString("starSign"));	
			if(jObj.has("age"))
				ui.setAge(jObj.getInt("age"));
			// Entries are added to the list ui already holds without clearing it, so parsing the
			// same object twice adds each prop twice.
			if(jObj.has("meetProps")){
				JSONArray MeetPropsJsonArray;
				MeetPropsJsonArray = jObj.getJSONArray("meetProps");
				for (int i = 0; i < MeetPropsJsonArray.length(); i++) {
					TTMeetPropsInfo pi=new TTMeetPropsInfo();
					// A prop object missing a key keeps that TTMeetPropsInfo field at its default;
					// an element that is not an object throws and ends the whole parse.
					JSONObject meetPropsJobj =MeetPropsJsonArray.getJSONObject(i);
					if(meetPropsJobj.has("meetPropId"))
						pi.setMeetPropId(meetPropsJobj.getInt("meetPropId"));	
					if(meetPropsJobj.has("meetPropName"))
						pi.setMeetPropName(meetPropsJobj.getString("meetPropName"));	
					if(meetPropsJobj.has("meetPropUrl"))
						pi.setMeetPropUrl(meetPropsJobj.getString("meetPropUrl"));
					ui.getMeetProps().add(pi);
				}
			}
		}  catch (JSONException e) {
        }
	}
}
