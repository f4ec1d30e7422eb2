/*
 * Maps a numeric game id to its display name, URL and package name from string resources, and
 * drives one game session for a context. start checks the id and that the package is installed,
 * then picks or creates the room. It then lazily creates a TTCGameConnection and asks it to start.
 * stop closes the connection and, when the room allows it, the room.
 */
package com.sy.game;

import android.content.Context;
import android.os.Handler;

import com.sy.app.R;
import com.sy.app.TTApplication;
import com.sy.app.common.ServerConfig;
import com.sy.app.utils.CommonUtils;

public class Game {
    public static final int ERROR_OK = 0;
    public static final int ERROR_GAMEID_INVALID = 0x10000;
    public static final int ERROR_START_FAILED = 0x10001;
    public static final int ERROR_NEED_DOWNLOAD = 0x10002;
	public static final int GAME_XCMV = 1;

	private Context mContext;
	private GameRoom mGameRoom;
	private TTCGameConnection mGameConnection;
	
	public static String getGameName(int gameId) {
		String name = null;
		
		switch (gameId) {
		case GAME_XCMV:
			name = TTApplication.getInstance().getResources().getString(R.string.tt_game_xcmv);
			break;
		}
		
		return name;
	}
	
	public static String getGameUrl(int gameId) {
		String name = null;
		
		switch (gameId) {
		case GAME_XCMV:
			name = ServerConfig.getServerUrl() + TTApplication.getInstance().getResources()
					.getString(R.string.tt_game_xcmv_url);
			
			break;
		}
		
		return name;
	}
	
	public static String getPackageName(int gameId) {
		String packageName = null;
		
		switch (gameId) {
		case GAME_XCMV:
			packageName = TTApplication.getInstance().getResources()
									.getString(R.string.tt_game_xcmv_packagename);
			break;
		}
		
		return packageName;
	}

	public Game(Context context) {
		mContext = context;
	}

	public TTCGameConnection getGameConnection() {
		return mGameConnection;
	}
	
	/**
	 * Returns one of the ERROR_ codes. ERROR_OK only means the start request was issued; the final
	 * outcome reaches handler as RESULT_CODE_STARTGAME_OK or RESULT_CODE_STARTGAME_FAILED. For
	 * example, gameId 2 has no package name, so it returns ERROR_GAMEID_INVALID before anything is
	 * bound.
	 */
	public int start(GameRoom room, int gameId, int anchorId, Handler handler) {
		String packageName = getPackageName(gameId);
		if (packageName == null) {
			return ERROR_GAMEID_INVALID;
		}
		
		if (!CommonUtils.isPackageInstalled(mContext, packageName)) {
			return ERROR_NEED_DOWNLOAD;
		}
		
		mGameRoom = room;
		// With no room given, a TTCRoomConnection is created, linked back to this game and used as
		// the room.
		if (mGameRoom == null) {
			TTCRoomConnection roomConnect = new TTCRoomConnection(mContext);
			roomConnect.setGame(this);
			mGameRoom = roomConnect;
		}
		
		// The connection is reused across start calls until stop clears it.
		if (mGameConnection == null) {
			mGameConnection = new TTCGameConnection(mContext, mGameRoom);
		}
		
		boolean ok = mGameConnection.startGame(anchorId, handler);
		if (!ok) {
			return ERROR_START_FAILED;
		}
		
		return ERROR_OK;
	}
	
	public void stop() {
		if (mGameConnection != null) {
			mGameConnection.close();
			mGameConnection = null;
		}
		
		// A room that reports it cannot close is kept and reused by the next start.
		if (mGameRoom != null && mGameRoom.canClose()) {
			mGameRoom.close();
			mGameRoom = null;
		}
	}
}
