/*
 * Callbacks a game connection uses to report room events, chat, prizes and live state back to the
 * host room.
 */
package com.sy.game;

public interface GameRoom {
	public boolean canClose();
	public void close();
	public void sendChatMsg(String msg);
	public void roomEntered(int userId);
	public void roomExited(int userId);
	public void onXCMVPrize(int amount);
	public void onRewardsAnchor(int amount);
	public boolean isLive();
}
