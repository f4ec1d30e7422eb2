/*
 * Holds one requested song: its id, title, original singer, price and request status, each with a
 * plain getter and setter.
 */
package com.sy.app.objects;

public class TTSongInfo {
    /**
     * 点播歌曲ID
     */
    private int id;
    /**
     * 点播歌曲名
     */
    private String songName;
    /**
     * 歌曲原唱
     */
    private String originalSinger;
    /**
     * 歌曲价格
     */
    private int price;
    /**
     * 点播状态
     */
    private int status;

    /**
     * The id is exposed as getID and setID, with an upper-case ID, rather than as getId.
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

    /**
     * Status is a raw int returned as set; this class defines no values for it.
     */
    public int getStatus() {
        return status;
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

}
