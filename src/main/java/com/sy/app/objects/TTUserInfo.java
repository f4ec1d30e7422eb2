/*
 * Serializable profile of a user: identity, levels and their ranges, location, counts, portrait
 * and poster URLs at several sizes, and a props string. Besides plain getters and setters,
 * getActorLevelIcon turns actorLevel into a drawable resource id from R, and isVip and isSuperVip
 * decide membership from propId and the JSON in props. Those two checks share propId with
 * setPropId and getPropId: they test the stored value first, then overwrite it while scanning
 * props. Most fields are package-private, so TTUserRoomInfo in the same package can reach them,
 * while token, onLeftSeat, cityName and propId are private.
 */
package com.sy.app.objects;

import com.sy.app.R;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TTUserInfo implements Serializable {
    /**
     * Fixed stream id; changing it makes previously serialized instances fail to deserialize.
     */
    private static final long serialVersionUID = 1L;
    String uuid;
    int userType;
    int liveType;
    int luckyId;
    int country;
    String birthday;
    int actorLevel;
    int richMin;
    int richMax;
    int actorMin;
    int actorMax;
    long userId;
    private String token;
    /**
     * JSON array text that isVip and isSuperVip parse as objects, each carrying an int propId.
     */
    String props;
    String nickname;
    int city;
    int richLevel;
    int age;
    String signature;
    String starSign;
    int consumeTotal;
    private int onLeftSeat;
    int followCount;
    int fansCount;
    int gender;
    int earnTotal;
    String portrait_original_url;
    String portrait_128_url;
    String portrait_256_url;
    String portrait_1280_url;
    String poster_original_url;
    String poster_128_url;
    String poster_272_url;
    String poster_1280_url;
    /**
     * A raw ArrayList created together with the object, so it starts non-null; there is no setter,
     * and callers work on this same list.
     */
    ArrayList meetProps = new ArrayList();
    private String cityName;
    /**
     * Shared by setPropId, getPropId, isVip and isSuperVip, and rewritten by the two checks.
     */
    private int propId;

    public int getActorLevel() {
        return actorLevel;
    }

    /**
     * Maps actorLevel to one of 36 level drawables by index: level 0 gives es_room_lv1 and level
     * 35 gives es_room_lv36, so the icon number is one above the level. The array is built again
     * on every call.
     */
    public final int getActorLevelIcon() {
        int[] icons = new int[]{R.drawable.es_room_lv1,
                R.drawable.es_room_lv2, R.drawable.es_room_lv3,
                R.drawable.es_room_lv4, R.drawable.es_room_lv5,
                R.drawable.es_room_lv6, R.drawable.es_room_lv7,
                R.drawable.es_room_lv8, R.drawable.es_room_lv9,
                R.drawable.es_room_lv10, R.drawable.es_room_lv11,
                R.drawable.es_room_lv12, R.drawable.es_room_lv13,
                R.drawable.es_room_lv14, R.drawable.es_room_lv15,
                R.drawable.es_room_lv16, R.drawable.es_room_lv17,
                R.drawable.es_room_lv18, R.drawable.es_room_lv19,
                R.drawable.es_room_lv20, R.drawable.es_room_lv21,
                R.drawable.es_room_lv22, R.drawable.es_room_lv23,
                R.drawable.es_room_lv24, R.drawable.es_room_lv25,
                R.drawable.es_room_lv26, R.drawable.es_room_lv27,
                R.drawable.es_room_lv28, R.drawable.es_room_lv29,
                R.drawable.es_room_lv30, R.drawable.es_room_lv31,
                R.drawable.es_room_lv32, R.drawable.es_room_lv33,
                R.drawable.es_room_lv34, R.drawable.es_room_lv35,
                R.drawable.es_room_lv36};
        // Levels below 0 or at 36 and above, such as -1 or 36, fall outside the array and get 0
        // instead of a drawable id, not an ArrayIndexOutOfBoundsException.
        if (actorLevel >= 0 && actorLevel < icons.length) {
            return icons[actorLevel];
        }
        return 0;
    }

    public int getActorMax() {
        return actorMax;
    }

    public int getActorMin() {
        return actorMin;
    }

    public int getAge() {
        return age;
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

    public int getFansCount() {
        return fansCount;
    }

    public int getFollowCount() {
        return followCount;
    }

    public int getGender() {
        return gender;
    }

    public int getLiveType() {
        return liveType;
    }

    public int getLuckyId() {
        return luckyId;
    }

    /**
     * Returns the live list, not a copy.
     */
    public ArrayList getMeetProps() {
        return meetProps;
    }

    public String getNickname() {
        return nickname;
    }

    public int getOnLeftSeat() {
        return onLeftSeat;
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

    /**
     * Returns the stored props text exactly as given to setProps, with no parsing.
     */
    public String getProps(final String str) {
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

    public String getStarSign() {
        return starSign;
    }

    public String getToken() {
        return token;
    }

    public long getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * Returns true when the stored propId is 1002; otherwise it scans props for an object whose
     * propId is 1002. Each scanned id is written to the propId field, so after a false result
     * getPropId returns the last id read, and after a match it returns 1002, which makes the next
     * call return at once. Example: with props [{"propId":1001}] and propId 0, the method returns
     * false and leaves propId at 1001.
     */
    public Boolean isSuperVip() {
        if (propId == 1002) {
            return true;
        }
        try {
            // Throws JSONException when props is not JSON array text; the catch below turns that
            // into false.
            final JSONArray array = new JSONArray(props);
            for (int i = 0; i < array.length(); i++) {
                // The cast expects each element to be a JSON object, and getInt throws
                // JSONException when an element lacks propId, which also ends in false even if a
                // later element would have matched.
                final JSONObject obj = (JSONObject) array.get(i);
                propId = obj.getInt("propId");
                if (propId == 1002) {
                    return true;
                }
            }
            return false;
        } catch (JSONException e) {
            // Parse errors are only printed, and the method then reports false.
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Works like isSuperVip but also accepts 1001, so every super VIP counts as a VIP. It checks
     * the stored propId first, then walks props, writing each id into propId. Example: props
     * [{"propId":5},{"propId":1001}] sets propId to 5, then to 1001, and returns true; a later
     * call then returns true straight from the first check.
     */
    public Boolean isVip() {
        if (propId == 1002 || propId == 1001) {
            return true;
        }
        try {
            final JSONArray array = new JSONArray(props);
            for (int i = 0; i < array.length(); i++) {
                final JSONObject obj = (JSONObject) array.get(i);
                propId = obj.getInt("propId");
                if (propId == 1002 || propId == 1001) {
                    return true;
                }
            }
        } catch (JSONException e) {
            // Any JSONException, including one from a missing propId partway through the scan,
            // ends the scan and yields false.
            e.printStackTrace();
        }
        return false;
    }

    public void setActorLevel(final int pActorLevel) {
        actorLevel = pActorLevel;
    }

    public void setActorMax(final int pActorMax) {
        actorMax = pActorMax;
    }

    public void setActorMin(final int pActorMin) {
        actorMin = pActorMin;
    }

    public void setAge(final int pAge) {
        age = pAge;
    }

    public void setBirthday(final String pBirthday) {
        birthday = pBirthday;
    }

    public void setCity(final int pCity) {
        city = pCity;
    }

    public void setCityName(final String pCityName) {
        cityName = pCityName;
    }

    public void setConsumeTotal(final int pConsumeTotal) {
        consumeTotal = pConsumeTotal;
    }

    public void setCountry(final int pCountry) {
        country = pCountry;
    }

    public void setEarnTotal(final int pEarnTotal) {
        earnTotal = pEarnTotal;
    }

    public void setFansCount(final int pFansCount) {
        fansCount = pFansCount;
    }

    public void setFollowCount(final int pFollowCount) {
        followCount = pFollowCount;
    }

    public void setGender(final int pGender) {
        gender = pGender;
    }

    public void setLiveType(final int pLiveType) {
        liveType = pLiveType;
    }

    public void setLuckyId(final int pLuckyId) {
        luckyId = pLuckyId;
    }

    public void setNickname(final String pNickname) {
        nickname = pNickname;
    }

    public void setOnLeftSeat(final int pOnLeftSeat) {
        onLeftSeat = pOnLeftSeat;
    }

    public void setPortrait_1280_url(final String pPortrait1280Url) {
        portrait_1280_url = pPortrait1280Url;
    }

    public void setPortrait_128_url(final String pPortrait128Url) {
        portrait_128_url = pPortrait128Url;
    }

    public void setPortrait_256_url(final String pPortrait256Url) {
        portrait_256_url = pPortrait256Url;
    }

    public void setPortrait_original_url(final String pPortraitOriginalUrl) {
        portrait_original_url = pPortraitOriginalUrl;
    }

    public void setPoster_1280_url(final String pPoster1280Url) {
        poster_1280_url = pPoster1280Url;
    }

    public void setPoster_128_url(final String pPoster128Url) {
        poster_128_url = pPoster128Url;
    }

    public void setPoster_272_url(final String pPoster272Url) {
        poster_272_url = pPoster272Url;
    }

    public void setPoster_original_url(final String pPosterOriginalUrl) {
        poster_original_url = pPosterOriginalUrl;
    }

    /**
     * Storing 1001 or 1002 here makes isVip true, and 1002 makes isSuperVip true, without reading
     * props.
     */
    public void setPropId(final int pPropId) {
        propId = pPropId;
    }

    /**
     * Replacing props does not reset propId, so a VIP id left by an earlier check still counts
     * after new props are set.
     */
    public void setProps(final String pProps) {
        props = pProps;
    }

    public void setRichLevel(final int pRichLevel) {
        richLevel = pRichLevel;
    }

    public void setRichMax(final int pRichMax) {
        richMax = pRichMax;
    }

    public void setRichMin(final int pRichMin) {
        richMin = pRichMin;
    }

    public void setSignature(final String pSignature) {
        signature = pSignature;
    }

    public void setStarSign(final String pStarSign) {
        starSign = pStarSign;
    }

    public void setToken(final String pToken) {
        token = pToken;
    }

    public void setUserId(final long pUserId) {
        userId = pUserId;
    }

    public void setUserType(final int pUserType) {
        userType = pUserType;
    }

    public void setUuid(final String pUuid) {
        uuid = pUuid;
    }

}
