/*
 * Carries one user's profile as a mutable, serializable bean that is filled through its setters
 * and read through its getters, with no checks on the values. Beyond plain accessors it does two
 * things. getActorLevelIcon maps actorLevel to one of 36 room-level drawables. isVip and
 * isSuperVip decide membership from propId or, failing that, from the props JSON array, and they
 * write each scanned entry's id back into propId.
 */
package com.sy.app.objects;

import com.sy.app.R;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * FileName: ESUserInfo.java
 * 
 * Description: Information class for a user
 */
public class ESUserInfo implements Serializable {

	/**
	 * Fixed so that Java serialization accepts a stream written by a class with this same value;
	 * changing it makes earlier serialized objects unreadable.
	 */
	private static final long serialVersionUID = 1L;

	int userId; // GET 用户 ID
	String ownerName; // GET 房主名称
	String uuid; // GET UUID
	int actorLevel; // GET 器宇等级
	int richLevel; // GET 富豪等级
	int actorMin; // GET 当前器宇升级的最低值
	int actorMax; // GET 当前器宇升级的最高值
	int richMin; // GET 当前富豪升级的最低值
	int richMax; // GET 当前富豪升级的最高值
	int userType; // GET 获取用户类型
	int ownerId; // GET 房主 ID
	String birthday; // GET 获取生日
	int gender; // GET 获取性别
	String signature; // GET 获取签名
	String nickname; // GET 获取昵称
	String style; // GET 获取自定义装扮
	int styleId; // GET 获取自定义装扮Id

	String portrait_1280_url; // GET 获取头像（1280）
	String portrait_256_url; // GET 获取头像（256）
	String portrait_128_url; // GET 获取头像（128）
	String portrait_original_url; // GET 获取头像（original）
	String poster_1280_url; // GET 获取封面（1280）
	String poster_272_url; // GET 获取封面（272）
	String poster_128_url; // GET 获取封面（128）
	String poster_original_url; // GET 获取封面（original）

	int fansCount; // GET 粉丝数量
	int followCount; // GET 关注数量
	int earnTotal; // GET 总收入
	int consumeTotal; // GET 总消费
	/**
	 * Expected to hold a JSON array of objects, each with an integer propId, which the VIP checks
	 * scan in order.
	 */
	String props; // GET 道具（json串）
	private String cityName; // GET 城市名称
	int country; // GET 国家
	int city; // GET 城市
	int engSkill; // GET 英语等级
	private int onLeftSeat;

	/**
	 * Checked first by the VIP checks: 1001 or 1002 counts as VIP, and 1002 alone counts as super
	 * VIP. After a scan of props it holds the matching id or the last entry's id.
	 */
	private int propId;

	public int getActorLevel() {
		return actorLevel;
	}

	/**
	 * Level n maps to array slot n, so level 0 gives es_room_lv1 and level 35 gives es_room_lv36.
	 */
	public final int getActorLevelIcon() {
		int[] arr = { R.drawable.es_room_lv1, R.drawable.es_room_lv2,
				R.drawable.es_room_lv3, R.drawable.es_room_lv4,
				R.drawable.es_room_lv5, R.drawable.es_room_lv6,
				R.drawable.es_room_lv7, R.drawable.es_room_lv8,
				R.drawable.es_room_lv9, R.drawable.es_room_lv10,
				R.drawable.es_room_lv11, R.drawable.es_room_lv12,
				R.drawable.es_room_lv13, R.drawable.es_room_lv14,
				R.drawable.es_room_lv15, R.drawable.es_room_lv16,
				R.drawable.es_room_lv17, R.drawable.es_room_lv18,
				R.drawable.es_room_lv19, R.drawable.es_room_lv20,
				R.drawable.es_room_lv21, R.drawable.es_room_lv22,
				R.drawable.es_room_lv23, R.drawable.es_room_lv24,
				R.drawable.es_room_lv25, R.drawable.es_room_lv26,
				R.drawable.es_room_lv27, R.drawable.es_room_lv28,
				R.drawable.es_room_lv29, R.drawable.es_room_lv30,
				R.drawable.es_room_lv31, R.drawable.es_room_lv32,
				R.drawable.es_room_lv33, R.drawable.es_room_lv34,
				R.drawable.es_room_lv35, R.drawable.es_room_lv36 };
		// Levels below 0, or 36 and up, return 0 instead of a resource id; for example, level 36
		// returns 0.
		if (actorLevel < 0 || actorLevel >= 36) {
			return 0;
		} else {
			return arr[actorLevel];
		}
	}

	public int getActorMax() {
		return actorMax;
	}

	public int getActorMin() {
		return actorMin;
	}

	public String getBirthday() {
		return birthday;
	}

	public int getCity() {
		return city;
	}

	public String getCityName() {
		return cityName;
	}

	public int getConsumeTotal() {
		return consumeTotal;
	}

	public int getCountry() {
		return country;
	}

	public int getEarnTotal() {
		return earnTotal;
	}

	public int getEngSkill() {
		return engSkill;
	}

	public int getFansCount() {
		return fansCount;
	}

	public int getFollowCount() {
		return followCount;
	}

	public int getGender() {
		return gender;
	}

	public int getIconTag() {
		return iconTag;
	}

	public int getLuckyId() {
		return luckyId;
	}

	public String getNickname() {
		return nickname;
	}

	public int getOnLeftSeat() {
		return onLeftSeat;
	}

	public int getOwnerId() {
		return ownerId;
	}

	public String getOwnerName() {
		return ownerName;
	}

	public String getPortrait_1280_url() {
		return portrait_1280_url;
	}

	public String getPortrait_128_url() {
		return portrait_128_url;
	}

	public String getPortrait_256_url() {
		return portrait_256_url;
	}

	public String getPortrait_original_url() {
		return portrait_original_url;
	}

	public String getPoster_1280_url() {
		return poster_1280_url;
	}

	public String getPoster_128_url() {
		return poster_128_url;
	}

	public String getPoster_272_url() {
		return poster_272_url;
	}

	public String getPoster_original_url() {
		return poster_original_url;
	}

	public int getPropId() {
		return propId;
	}

	public String getProps(String age) {

		return props;
	}

	public int getRichLevel() {
		return richLevel;
	}

	public int getRichMax() {
		return richMax;
	}

	public int getRichMin() {
		return richMin;
	}

	public String getSignature() {
		return signature;
	}

	public String getStyle() {
		return style;
	}

	public int getStyleId() {
		return styleId;
	}

	public int getUserId() {
		return userId;
	}

	public int getUserType() {
		return userType;
	}

	int iconTag;
	int luckyId;

	public String getUuid() {
		return uuid;
	}

	/**
	 * Fast path: a propId of 1002 returns true without parsing. Otherwise props is parsed and
	 * scanned in order, stopping at the first entry whose propId is 1002.
	 */
	public Boolean isSuperVip() {
		boolean supervip = false;
		if (propId == 1002) {
			supervip = true;
		} else {
			try {
				JSONArray array = new JSONArray(props);
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = (JSONObject) array.get(i);
					// Overwrites the field. With props [{propId:1001},{propId:7}] and propId 0,
					// the call returns false and leaves propId at 7.
					propId = obj.getInt("propId");
					if (propId == 1002) {
						supervip = true;
						break;
					}
				}
			} catch (JSONException e) {
				// A parse failure or a missing propId key is only printed, and the method returns
				// false, since a match would already have ended the loop.
				e.printStackTrace();
			}
		}
		return supervip;
	}

	/**
	 * Same scan as isSuperVip, but 1001 also matches. With props [{propId:1001}] and propId 0, the
	 * first call returns true and sets propId to 1001, so later calls return true at the fast path
	 * without parsing.
	 */
	public Boolean isVip() {
		boolean vip = false;
		if (propId == 1002 || propId == 1001) {
			vip = true;
		} else {
			try {
				JSONArray array = new JSONArray(props);
				for (int i = 0; i < array.length(); i++) {
					JSONObject obj = (JSONObject) array.get(i);
					propId = obj.getInt("propId");
					if (propId == 1002 || propId == 1001) {
						vip = true;
						break;
					}
				}
			} catch (JSONException e) {
				// As in isSuperVip, a JSONException ends the scan and false is returned.
				e.printStackTrace();
			}
		}
		return vip;
	}

	public void setActorLevel(int actorLevel) {
		this.actorLevel = actorLevel;
	}

	public void setActorMax(int actorMax) {
		this.actorMax = actorMax;
	}

	public void setActorMin(int actorMin) {
		this.actorMin = actorMin;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setCity(int city) {
		this.city = city;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setConsumeTotal(int consumeTotal) {
		this.consumeTotal = consumeTotal;
	}

	public void setCountry(int country) {
		this.country = country;
	}

	public void setEarnTotal(int earnTotal) {
		this.earnTotal = earnTotal;
	}

	public void setEngSkill(int engSkill) {
		this.engSkill = engSkill;
	}

	public void setFansCount(int fansCount) {
		this.fansCount = fansCount;
	}

	public void setFollowCount(int followCount) {
		this.followCount = followCount;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setIconTag(int iconTag) {
		this.iconTag = iconTag;
	}

	public void setLuckyId(int luckyId) {
		this.luckyId = luckyId;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setOnLeftSeat(int onLeftSeat) {
		this.onLeftSeat = onLeftSeat;
	}

	public void setOwnerId(int ownerId) {
		this.ownerId = ownerId;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}

	public void setPortrait_1280_url(String portrait_1280_url) {
		this.portrait_1280_url = portrait_1280_url;
	}

	public void setPortrait_128_url(String portrait_128_url) {
		this.portrait_128_url = portrait_128_url;
	}

	public void setPortrait_256_url(String portrait_256_url) {
		this.portrait_256_url = portrait_256_url;
	}

	public void setPortrait_original_url(String portrait_original_url) {
		this.portrait_original_url = portrait_original_url;
	}

	public void setPoster_1280_url(String poster_1280_url) {
		this.poster_1280_url = poster_1280_url;
	}

	public void setPoster_128_url(String poster_128_url) {
		this.poster_128_url = poster_128_url;
	}

	public void setPoster_272_url(String poster_272_url) {
		this.poster_272_url = poster_272_url;
	}

	public void setPoster_original_url(String poster_original_url) {
		this.poster_original_url = poster_original_url;
	}

	/**
	 * Setting 1001 or 1002 here makes the VIP checks answer true without reading props.
	 */
	public void setPropId(int propId) {
		this.propId = propId;
	}

	/**
	 * Does not reset propId, so an id cached by an earlier VIP check still takes the fast path.
	 */
	public void setProps(String props) {
		this.props = props;
	}

	public void setRichLevel(int richLevel) {
		this.richLevel = richLevel;
	}

	public void setRichMax(int richMax) {
		this.richMax = richMax;
	}

	public void setRichMin(int richMin) {
		this.richMin = richMin;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public void setStyle(String style) {
		this.style = style;
	}

	public void setStyleId(int styleId) {
		this.styleId = styleId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public void setUserType(int userType) {
		this.userType = userType;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
