/*
 * Serializable record of one red packet: sender nickname, icon URL, count, money, packet and room
 * ids, user id, time and a win text. Every field is set and read directly, and the only
 * conversions are in the money getter and the renamed icon accessors.
 */
package com.sy.app.objects;

import java.io.Serializable;

public class TTRedPacketInfo implements Serializable {
    /**
     * Fixed stream id, so serialized instances stay readable as long as the field layout stays
     * compatible.
     */
    private static final long serialVersionUID = 9044265171718188458L;
    private int count;//个数
    private String nickName;//昵称
    private int money;//金钱
    private int packetId;// 红包发送Id
    private int roomId;// 房间ID
    private long userId;//用户id
    private long time;//时间
    private String iconUrl;//icon
    private String winInfo;//中奖信息

    public String getWinInfo() {
        return winInfo;
    }

    public void setWinInfo(String winInfo) {
        this.winInfo = winInfo;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    /**
     * Stored as an int but returned widened to long, so callers read the amount as a long.
     */
    public long getMoney() {
        return money;
    }

    public void setMoney(int money) {
        this.money = money;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getPacketId() {
        return packetId;
    }

    public void setPacketId(int packetId) {
        this.packetId = packetId;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    /**
     * The icon accessors store into and read from the iconUrl field under the names setIcon and
     * getIcon.
     */
    public void setIcon(String iconUrl) {
        this.iconUrl=iconUrl;
    }

    public String getIcon() {
        return iconUrl;
    }
}
