/*
 * Holds one song request: its id, original singer, song name, price, status, time and the
 * requesting user's nickname, each with a plain getter and setter.
 */
package com.sy.app.objects;

/**
 * 点歌信息
 * 
 */
public class ESOrderSongInfo {
	private int id;
	private String originalSinger;
	private int price;
	private String songName;
	private int status;// 0等待中;1唱完了;2唱 中
	/**
	 * Stored as a long; this class fixes no unit or epoch.
	 */
	private long time;
	private String userNickName;

	/**
	 * The accessors use the upper-case names getID and setID, while the field is id.
	 */
	public int getID() {
		return id;
	}

	public String getOriginalSinger() {
		return originalSinger;
	}

	public int getPrice() {
		return price;
	}

	public String getSongName() {
		return songName;
	}

	public int getStatus() {
		return status;
	}

	public long getTime() {
		return time;
	}

	public String getUserNickName() {
		return userNickName;
	}

	public void setID(int id) {
		this.id = id;
	}

	public void setOriginalSinger(String originalSinger) {
		this.originalSinger = originalSinger;
	}

	public void setPrice(int price) {
		this.price = price;
	}

	public void setSongName(String songName) {
		this.songName = songName;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public void setUserNickName(String userNickName) {
		this.userNickName = userNickName;
	}
}
