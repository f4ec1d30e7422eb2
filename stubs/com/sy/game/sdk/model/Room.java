// Stand-in for the external game service's room model (com.sy.game.sdk.model.Room, from the
// separate game app's SDK).
package com.sy.game.sdk.model;

public class Room {
    private int gameRoomId;
    private int isDefault;

    public int getGameRoomId() {
        return gameRoomId;
    }

    public void setGameRoomId(int gameRoomId) {
        this.gameRoomId = gameRoomId;
    }

    public int getIsDefault() {
        return isDefault;
    }

    public void setIsDefault(int isDefault) {
        this.isDefault = isDefault;
    }
}
