/*
 * Extends the user profile with the state of a room: room and owner ids, catalog, meeting start,
 * end and next start times, welcome text, entry rule, online and popularity counts, zone flags,
 * free gift count and the list of users inside. setUserInfo fills the inherited profile part from
 * another TTUserInfo, and the user list is a mutable ArrayList that getUserInfoArray hands out
 * directly.
 */
package com.sy.app.objects;

import java.util.ArrayList;

public class TTUserRoomInfo extends TTUserInfo {

    /**
     * 房间信息
     */

    private static final long serialVersionUID = 7669443161966826661L;
    /**
     * A long here, while TTRedPacketInfo keeps its room id as an int.
     */
    private long roomId;// 房间ID
    private int ownId;// 房间的拥有者ID
    private int memberNum;// 房主编号座位号
    private int catalogId;// 房间类型
    private String catalog;// 房间类型描述，同catalogId
    /**
     * The three times are doubles returned as set; no unit or conversion is applied in this class.
     */
    private double starttime;// 会议开始时间
    private double endtime;// 会议结束时间
    private double nextstarttime;//下次的会议开始时间
    private String welcomeMsg;// 欢迎信息
    private int enterConditionType;// 进入房间限制
    private int onlineNum;// 在线用户数
    private int max;
    private int popularity;// 观众观看的人气值
    private int guard;
    /**
     * isRookie and isWeekly are ints, not booleans, and are returned exactly as set.
     */
    private int isRookie; // 是否属於新人专区
    private int isWeekly; // 是否属於周周专区
    private int freeGiftNum;
    private ArrayList<TTUserInfo> userInfoArray = new ArrayList<TTUserInfo>();// 房间内的用户

    public String getCatalog() {
        return catalog;
    }

    public int getCatalogId() {
        return catalogId;
    }

    public double getEndtime() {
        return endtime;
    }

    public int getEnterConditionType() {
        return enterConditionType;
    }

    public int getFreeGiftNum() {
        return freeGiftNum;
    }

    public int getGuard() {
        return guard;
    }

    public int getIsRookie() {
        return isRookie;
    }

    public int getIsWeekly() {
        return isWeekly;
    }

    public int getMax() {
        return max;
    }

    public int getMemberNum() {
        return memberNum;
    }

    public double getNextstarttime() {
        return nextstarttime;
    }

    public int getOnlineNum() {
        return onlineNum;
    }

    public int getOwnId() {
        return ownId;
    }

    public int getPopularity() {
        return popularity;
    }

    /**
     * Returns the live list, so adding or removing users through it changes this room's state.
     */
    public ArrayList<TTUserInfo> getUserInfoArray() {
        return userInfoArray;
    }

    public long getRoomId() {
        return roomId;
    }

    public double getStarttime() {
        return starttime;
    }

    public String getWelcomeMsg() {
        return welcomeMsg;
    }

    public void setCatalog(final String pCatalog) {
        catalog = pCatalog;
    }

    public void setCatalogId(final int pCatalogId) {
        catalogId = pCatalogId;
    }

    public void setEndtime(final double pEndtime) {
        endtime = pEndtime;
    }

    public void setEnterConditionType(final int pEnterConditionType) {
        enterConditionType = pEnterConditionType;
    }

    public void setFreeGiftNum(final int pFreeGiftNum) {
        freeGiftNum = pFreeGiftNum;
    }

    public void setGuard(final int pGuard) {
        guard = pGuard;
    }

    public void setIsRookie(final int pIsRookie) {
        isRookie = pIsRookie;
    }

    public void setIsWeekly(final int pIsWeekly) {
        isWeekly = pIsWeekly;
    }

    public void setMax(final int pMax) {
        max = pMax;
    }

    public void setMemberNum(final int pMemberNum) {
        memberNum = pMemberNum;
    }

    public void setNextstarttime(final double pNextstarttime) {
        nextstarttime = pNextstarttime;
    }

    public void setOnlineNum(final int pOnlineNum) {
        onlineNum = pOnlineNum;
    }

    public void setOwnId(final int pOwnId) {
        ownId = pOwnId;
    }

    public void setPopularity(final int pPopularity) {
        popularity = pPopularity;
    }

    public void setRoomId(final long pRoomId) {
        roomId = pRoomId;
    }

    public void setStarttime(final double pStarttime) {
        starttime = pStarttime;
    }

    /**
     * Copies 22 profile fields from info into this object's inherited fields: ids, uuid, names,
     * signature, location, levels, gender, counts and every portrait and poster URL. Strings are
     * shared, not duplicated. Props, propId, token, age, starSign, cityName, liveType, the level
     * ranges, the totals, onLeftSeat and meetProps are not copied, so isVip and isSuperVip here
     * still use this object's own propId and props. A null info throws NullPointerException at the
     * first getter.
     */
    public void setUserInfo(final TTUserInfo info) {
        setActorLevel(info.getActorLevel());
        setCity(info.getCity());
        setBirthday(info.getBirthday());
        setUserId(info.getUserId());
        setUserType(info.getUserType());
        setLuckyId(info.getLuckyId());
        setUuid(info.getUuid());
        setNickname(info.getNickname());
        setSignature(info.getSignature());
        setCountry(info.getCountry());
        setPortrait_original_url(info.getPortrait_original_url());
        setPortrait_128_url(info.getPortrait_128_url());
        setPortrait_256_url(info.getPortrait_256_url());
        setPortrait_1280_url(info.getPortrait_1280_url());
        setPoster_original_url(info.getPoster_original_url());
        setPoster_128_url(info.getPoster_128_url());
        setPoster_272_url(info.getPoster_272_url());
        setPoster_1280_url(info.getPoster_1280_url());
        setRichLevel(info.getRichLevel());
        setGender(info.getGender());
        setFollowCount(info.getFollowCount());
        setFansCount(info.getFansCount());
    }

    /**
     * Stores the given list itself, replacing the initial empty one; passing null makes
     * getUserInfoArray return null.
     */
    public void setUserInfoArray(final ArrayList<TTUserInfo> pUserInfoArray) {
        userInfoArray = pUserInfoArray;
    }

    public void setWelcomeMsg(final String pWelcomeMsg) {
        welcomeMsg = pWelcomeMsg;
    }

}
