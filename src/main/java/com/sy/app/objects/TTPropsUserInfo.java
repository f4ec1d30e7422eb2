/*
 * Pairs a string key with a prop id for one user in a room; each is a plain field with one getter
 * and one setter.
 */
package com.sy.app.objects;

/**
 * 房间用户道具信息
 */
public class TTPropsUserInfo {
    /**
     * 标识
     */
    private String key;
    /**
     * 道具ID
     */
    private int propId;

    public String getKey() {
        return key;
    }

    public int getPropId() {
        return propId;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setPropId(int propId) {
        this.propId = propId;
    }
}
