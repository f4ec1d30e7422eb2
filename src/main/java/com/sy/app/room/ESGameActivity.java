/*
 * Runs the room's game for as long as this screen is open and shows its progress in one status
 * line. onCreate calls startGame, which gives mHandler to Game.start and then uses the returned
 * code to show a status, ask to download or close. After that, mHandler gets the game's start
 * results and the download thread's messages 0 and 1. Because the handler runs on the main thread,
 * every status change happens there. onDestroy stops whatever game startGame created.
 */
package com.sy.app.room;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.common.ScreenMetrics;
import com.sy.app.utils.CommonUtils;
import com.sy.app.utils.DownloadUtils;
import com.sy.game.Game;
import com.sy.game.TTCGameConnection;

/**
 * Starts the room's game (香车美女) in the external game app for the anchor of the open room. The
 * game runs while this screen lives; leaving it stops the game. When the game app is missing it
 * offers to download and install it.
 */
public class ESGameActivity extends Activity {

	private Game mGame;
	private TextView mStatusText;

	/**
	 * The handler is bound to the main looper, so messages sent from the download thread reach
	 * onGameMessage on the UI thread. onGameMessage returns true, which marks every message as
	 * handled.
	 */
	private final Handler mHandler = new Handler(Looper.getMainLooper(), this::onGameMessage);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.es_game_activity);
		((TextView) findViewById(R.id.es_title_text)).setText(Game.getGameName(Game.GAME_XCMV));
		mStatusText = (TextView) findViewById(R.id.es_game_status_text);
		startGame();
	}

	private void startGame() {
		// anchorId stays 0 when there is no open chat room or it has no room info yet.
		int anchorId = 0;
		if (ChatRoom.getInstance() != null && ChatRoom.getInstance().getRoomInfo() != null) {
			anchorId = (int) ChatRoom.getInstance().getRoomInfo().getUserId();
		}
		mGame = new Game(this);
		// mHandler is passed in so the game can send its later start result to onGameMessage.
		int result = mGame.start(null, Game.GAME_XCMV, anchorId, mHandler);
		switch (result) {
		case Game.ERROR_OK:
			mStatusText.setText(R.string.tt_game_starting);
			break;
		case Game.ERROR_NEED_DOWNLOAD:
			askDownload();
			break;
		// Any other result code shows a failure toast and closes the screen.
		default:
			CommonUtils.showToast(this, getString(R.string.tt_game_start_failed));
			finish();
			break;
		}
	}

	private boolean onGameMessage(Message msg) {
		if (msg.what == TTCGameConnection.RESULT_CODE_STARTGAME_OK) {
			mStatusText.setText(R.string.tt_game_running);
		} else if (msg.what == TTCGameConnection.RESULT_CODE_STARTGAME_FAILED) {
			CommonUtils.showToast(this, getString(R.string.tt_game_start_failed));
			finish();
		} else if (msg.what == 0) {
			// For message 0, arg1 holds the percent computed in onDownloading and is formatted
			// into the status text.
			mStatusText.setText(String.format(getString(R.string.tt_game_downloading), msg.arg1));
		} else if (msg.what == 1) {
			mStatusText.setText(R.string.tt_game_download_failed);
		}
		return true;
	}

	private void askDownload() {
		String name = Game.getGameName(Game.GAME_XCMV);
		CommonUtils.showDlg(this, getString(R.string.app_name),
				String.format(getString(R.string.tt_game_need_download), name), getString(R.string.es_ok),
				(dialog, which) -> {
					dialog.dismiss();
					download();
				}, getString(R.string.es_cancel), (dialog, which) -> {
					dialog.dismiss();
					// Cancelling closes the screen, because the game cannot start without the app.
					finish();
				}, false);
	}

	/**
	 * Downloads the game's apk into the download folder, showing progress (message 0, percent in
	 * arg1) or failure (message 1), then hands it to the package installer.
	 */
	private void download() {
		final String url = Game.getGameUrl(Game.GAME_XCMV);
		final String path = ScreenMetrics.downloadDir + Game.getPackageName(Game.GAME_XCMV) + ".apk";
		new Thread(() -> new DownloadUtils().download(this, url, path, new DownloadUtils.DownloadListener() {
			@Override
			public void onDownload(int contentLen) {
			}

			@Override
			public void onDownloading(int downloaded, int contentLen) {
				if (contentLen > 0) {
					// The 100L makes the product a long, so large sizes cannot overflow an int.
					// For example, 512000 of 2048000 bytes gives 51200000 / 2048000 = 25. An
					// unknown length of 0 sends no progress and avoids division by zero.
					mHandler.obtainMessage(0, (int) (downloaded * 100L / contentLen), 0).sendToTarget();
				}
			}

			@Override
			public void onDownloadCancelled() {
				// A cancelled download is shown like a failure, as message 1.
				mHandler.sendEmptyMessage(1);
			}

			@Override
			public void onDownloaded(boolean successful, String fullName) {
				if (successful) {
					// This is posted to the main thread because it starts the installer and closes
					// the activity.
					mHandler.post(() -> {
						CommonUtils.installApk(ESGameActivity.this, fullName);
						finish();
					});
				} else {
					mHandler.sendEmptyMessage(1);
				}
			}
		})).start();
	}

	public void onBackClick(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// mGame is null only if the screen is destroyed before startGame has run.
		if (mGame != null) {
			mGame.stop();
		}
	}
}
