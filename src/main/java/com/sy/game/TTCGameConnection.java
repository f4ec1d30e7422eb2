/*
 * Bridges the host app and an external game app over a bound AIDL service. startGame posts a room
 * request and parses the token and room list. It binds the service if needed, then on a worker
 * thread waits on mLock until onServiceConnected sets mService, registers mCallback and starts the
 * game. The game calls back through mCallback for balance, recharge, room events and chat, which
 * are forwarded to the GameRoom, and payment results return through PayReceiver. Outgoing methods
 * format chat lines for mService and swallow remote errors.
 */
package com.sy.game;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.sy.app.R;
import com.sy.app.account.ESRechargeMethods;
import com.sy.app.account.MoneyListener;
import com.sy.app.account.RechargeRequester;
import com.sy.app.data.request.GameRoomRequest;
import com.sy.app.common.AccountManager;
import com.sy.app.common.AppJsonParser;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.galhttprequest.GalHttpRequest.GalHttpLoadTextCallBack;
import com.sy.app.objects.ESGiftInfo;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.game.sdk.model.Room;
import com.sy.game.sdk.service.ITTCGameCallback;
import com.sy.game.sdk.service.ITTCGameService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("SimpleDateFormat")
public class TTCGameConnection  {
	private static final String TAG = TTCGameConnection.class.getSimpleName();
	/**
	 * Set on the main thread by onServiceConnected and read by the startGame worker thread. It is
	 * null until bound and again after a disconnect.
	 */
	ITTCGameService mService = null;
	/**
	 * Blocks overlapping startGame calls. It is set before the request and cleared when the
	 * response is rejected or unparsable, or when the worker thread ends.
	 */
	boolean mOnGameStarting = false;
    /**
     * Monitor shared by onServiceConnected, which notifies, and the startGame worker, which waits
     * for the binding.
     */
    Integer mLock = 0;
	Context mContext;
	/**
	 * True from the game's onCharge request until PayReceiver handles a pay broadcast; broadcasts
	 * that arrive while it is false are ignored.
	 */
	boolean mInCharging = false;
    private PayReceiver mPayReceiver;
    private boolean mBound = false;
	
    /**
     * Message codes sent to the Handler passed to startGame.
     */
    public static final int RESULT_CODE_STARTGAME_OK = 4096;
    public static final int RESULT_CODE_STARTGAME_FAILED = 4097;

    public final int DEFAULT_ROOM_ID = 1;

    /**
     * Last room list parsed from the server, replaced by requestData and by a successful
     * startGame.
     */
    ArrayList mRoomList = new ArrayList();

	private ServiceConnection mConnection = new ServiceConnection() {
		// Converts the binder and wakes the startGame worker. The notify sits inside the
		// synchronized block because Object.notify requires holding the monitor.
		public void onServiceConnected(ComponentName className, IBinder service) {
			synchronized (mLock) {
				mService = ITTCGameService.Stub.asInterface((IBinder)service);
				mLock.notify();
			}
		}

		public void onServiceDisconnected(ComponentName className) {
			mService = null;
		}
	};
	
	GameRoom mGameRoom;
	
	public TTCGameConnection(Context context, GameRoom room) {
		mContext = context;
		mGameRoom = room;
	}

	/**
	 * Receives calls from the game process on binder threads and forwards them to the room or to
	 * the account code.
	 */
	ITTCGameCallback.Stub mCallback = new ITTCGameCallback.Stub() {
		// With sync true, the binder thread blocks until requestBalance reports, then returns the
		// balance read from AccountManager. With sync false it returns 0 at once, and the balance
		// is pushed later through onMoney.
		public int onGetMoney(final boolean sync) {
			int money = 0;
			// A per-call lock and a one-element array let the listener set the done flag. The
			// while loop skips the wait if the listener already finished, and re-waits on spurious
			// wakeups.
			final Integer lock = 0;
			final boolean[] done = new boolean[1];
			RechargeRequester.requestBalance(mContext, new MoneyListener() {
				@Override
				public void onMoneyChanged(long money) {
					if (sync) {
						synchronized (lock) {
							done[0] = true;
							lock.notify();
						}
					} else {
						TTCGameConnection.this.onMoney((int)money);
					}
				}
			});

			if (sync) {
				try {
					synchronized (lock) {
						while (!done[0]) {
							lock.wait();
						}
					}
				} catch (Exception e) {

				}
				// Narrowed from long to int to fit this method's int return. An interrupted wait
				// also lands here and reads the balance already stored.
				money = (int)AccountManager.getInstance().getUserInfo().getMoney();
			}
			return money;
		}

		// Marks a recharge as pending so PayReceiver accepts the next pay broadcast, then opens
		// the recharge screen. NEW_TASK is needed because mContext need not be an Activity.
		public void onCharge() {
			mInCharging = true;
	    	
	    	Intent intent = new Intent();  
	        Bundle bundle = new Bundle(); 
	        intent.setClass(mContext, ESRechargeMethods.class); 
	        intent.putExtras(bundle); 
	        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	        intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
	        mContext.startActivity(intent);
		}

		@Override
		public void onRoomEntered(int userId) {
			mGameRoom.roomEntered(userId);
		}

		@Override
		public void onRoomExited(int userId) {
			mGameRoom.roomExited(userId);
		}

		@Override
		public void onChat(String msg) {
			if (mGameRoom != null) {
				mGameRoom.sendChatMsg(msg);
			}
		}

		@Override
		public boolean onAnchorLive(int roomId) {
			return mGameRoom.isLive();
		}

		@Override
		public void onXCMVPrize(int amount) {
			mGameRoom.onXCMVPrize(amount);
		}

		@Override
		public void onRewardsAnchor(int amount) {
			mGameRoom.onRewardsAnchor(amount);
		}

		@Override
		public int onGetXCMVPrizeAmount() {
			// The same fixed amount is returned to the game on every query.
			return 50000;
		}
	
    };

    /**
     * Builds one Room per non-null element of roomList. getJSONArray throws JSONException when
     * roomList is absent, so callers treat that as a failed response.
     */
    final ArrayList getRoomList(JSONObject json) throws JSONException
    {
        ArrayList roomList = new ArrayList();

        JSONArray jsonArray = json.getJSONArray("roomList");
        if (jsonArray != null)
        {
            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject roomJson = (JSONObject) jsonArray.get(i);
                if (roomJson != null) {

                    Room room = new com.sy.game.sdk.model.Room();
                    AppJsonParser.parseGameRoom(roomJson, room);

                    roomList.add(room);
                }
            }
        }

        return roomList;
    }
    
    @SuppressLint("SimpleDateFormat")
	public void addXCMVPrizeMessage(JSONObject json)
    {
    	if (json.has("userId"))
    	{
    		int userId = 0;
    		String nickName = null;
    		int money = 0;
    		String sendMsg = null;
    		
    		try {
    			userId = json.getInt("userId");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			
			if (json.has("nickName")) {
				try {
					nickName = json.getString("nickName");
				} catch (JSONException e) {
					e.printStackTrace();
				}

				if (json.has("money")) {
					try {
						money = json.getInt("money");
					} catch (JSONException e) {
						e.printStackTrace();
					}

					sendMsg = new SimpleDateFormat("HH:mm ")
							.format(new Date(System.currentTimeMillis()));

					sendMsg += mContext
							.getString(R.string.tt_xcmvprize_t1);
					sendMsg += nickName;
					sendMsg += String.format(
							mContext.getString(R.string.tt_xcmvprize_t2), money);

					try {
						mService.sendChatMessage(sendMsg);
					} catch (Exception e) {
					}
				}
			}
		}
    }
    
	/**
	 * Binds the game app's service by its interface name, restricted to the XCMV package. mBound
	 * records whether bindService succeeded, so close only unbinds a real binding. The pay
	 * receiver is registered once.
	 */
	public void open() {
		Intent intent = new Intent(ITTCGameService.class.getName());
		intent.setPackage(Game.getPackageName(Game.GAME_XCMV));
		mBound = mContext.bindService(intent, mConnection, Context.BIND_AUTO_CREATE);

		if (mPayReceiver == null) {
			IntentFilter intentFilter = new IntentFilter(
					"com.sy.app.intent.action.pay");
			mPayReceiver = new PayReceiver(this);
			// In-app only: other apps cannot send this receiver a payment.
			LocalBroadcastManager.getInstance(mContext).registerReceiver(mPayReceiver, intentFilter);
		}
	}

	/**
	 * Undoes open. Both steps are guarded, so close can run repeatedly or without a prior open.
	 */
	public void close() {
		if (mBound) {
			mContext.unbindService(mConnection);
			mBound = false;
		}
		
		if (mPayReceiver != null) {
			LocalBroadcastManager.getInstance(mContext).unregisterReceiver(mPayReceiver);
			mPayReceiver = null;
		}
	}

	/**
	 * Forwards to the service only while bound; remote failures are ignored.
	 */
	public void onCharge(int money, int times) {
		if (mService != null) {
			try {
				mService.onCharge(money, times);
			} catch (Exception e) {
			}
		}
	}

	public void onMoney(int money) {
		if (mService != null) {
			try {
				mService.onMoney(money);
			} catch (Exception e) {
			}
		}
	}
	
	public void anchorLive(boolean live) {
		if (mService != null) {
			try {
				mService.anchorLive(live);
			} catch (Exception e) {
			}
		}
	}

    /**
     * Synchronous, so it blocks the calling thread on the network. On a non-zero CheckId or
     * unreadable JSON it returns the previous list. If CheckId is 0 but roomList fails to parse,
     * the previous list has already been cleared and comes back empty.
     */
    public List requestData()
    {
        GameRoomRequest memberEntity = new GameRoomRequest();
        memberEntity.setUserId(AccountManager.getInstance().getUserInfo().getUserId());
        memberEntity.setToken(AccountManager.getInstance().getUserInfo().getToken());

        GalHttpRequest request = GalHttpRequest.requestWithURL(mContext,memberEntity.getUrl());
        request.setPostJsonValueForKey(memberEntity.getPostJson());
        String result = request.startSyncRequestString();
        if (result != null)
        {
            try {
                JSONObject json = new JSONObject(result);
                int checkId = Integer.parseInt(json.getString("CheckId"));
                if (checkId == 0)	{
                    mRoomList.clear();
                    mRoomList = getRoomList(json);
                }
            } catch (JSONException e) {
            }
        }

        return mRoomList;
    }

	public void sendSystemMessage(String strMessage) {
		 if (mService != null) {
             try {
                 mService.sendChatMessage(strMessage);
             } catch (Exception e) {
             }
		 }
	}
	
	/**
	 * Builds sender + es_send_to + receiver, with the receiver part only for a positive receiver
	 * id, then the count, sendString and gift name. For example, num 3 gives "3" + sendString +
	 * the gift name.
	 */
	public void sendGiftMessage(TTUserRoomInfo FromUserInfo, boolean AllMic,
			TTUserRoomInfo ToUserInfo, ESGiftInfo giftInfo, int num, String sendString) {
		if (mService != null) {
			String strMessage = FromUserInfo.getNickname();

			if (ToUserInfo.getUserId() > 0) {
				strMessage += mContext.getResources().getString(
						R.string.es_send_to);
				strMessage += ToUserInfo.getNickname();
			}
			
			String strNum = String.format("%d%s%s", num, sendString, giftInfo.getGiftName());
			strMessage += strNum;

			try {
				mService.sendChatMessage(strMessage);
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Formats "HH:mm " + sender + es_to + receiver + es_say + message, with the receiver part
	 * added only for a positive receiver id.
	 */
	public void sendChatMessage(TTUserRoomInfo FromUserInfo, Boolean AllMic,
			TTUserRoomInfo ToUserInfo, String chatMessage, boolean secret) {
		if (mService != null) {
			String strMessage = new SimpleDateFormat("HH:mm ")
					.format(new Date(System.currentTimeMillis()));
			
			strMessage += FromUserInfo.getNickname();
			
			if (ToUserInfo.getUserId() > 0) {
				strMessage += mContext.getResources()
						.getString(R.string.es_to);
				strMessage += ToUserInfo.getNickname();
			}
			
			strMessage += mContext.getResources().getString(R.string.es_say);
			strMessage += chatMessage;

			try {
				mService.sendChatMessage(strMessage);
			} catch (Exception e) {
			}
		}
	}
	
	/**
	 * Fills a fixed template with the sender name and id, the receiver name and id, and gifMoney
	 * multiplied by 1000; for example, gifMoney 5 gives 5000. mService is not checked first, so an
	 * unbound service ends in the swallowed exception.
	 */
	public void setRrewardMsg(int FromUserId, String FromUserName,
			int ToUserId, String ToUserName, int gifMoney) {

		String strMessage = new SimpleDateFormat("HH:mm ")
				.format(new Date(System.currentTimeMillis()));
		strMessage += String.format("%s(%d) \u5728\u9999\u8f66\u7f8e\u5973\u4e2d\u6253\u8d4f\u4e86\u4e3b\u64ad  %s(%d) %d\u91d1\u5e01\uff01", FromUserName,
				FromUserId, ToUserName, ToUserId, gifMoney * 1000);

		try {
			mService.sendChatMessage(strMessage);
		} catch (Exception e) {
		}
	}
	
	/**
	 * Returns false only when a start is already in progress; true means the request was sent, and
	 * the result arrives on handler. The HTTP callback parses CheckId, token and rooms, then runs
	 * the blocking wait and remote calls on a new thread so the callback thread is not held.
	 */
	public boolean startGame(final int anchorId, final Handler handler) {
		if (mOnGameStarting) {
			return false;
		}
		
		mOnGameStarting = true;
		GameRoomRequest memberEntity = new GameRoomRequest();
		memberEntity.setUserId(AccountManager.getInstance()
				.getUserInfo().getUserId());
		memberEntity.setToken(AccountManager.getInstance()
				.getUserInfo().getToken());

		GalHttpRequest request = GalHttpRequest.requestWithURL(mContext,
				memberEntity.getUrl());
		request.setPostJsonValueForKey(memberEntity.getPostJson());
		request.startAsynRequestString(new GalHttpLoadTextCallBack() {

			@Override
			public void textLoaded(String result) {
				try {
					JSONObject json = new JSONObject(result);
					int checkId = Integer.parseInt(json.getString("CheckId"));
					if (checkId == 0) {
						final String gameToken = json.getString("gameToken");
						final ArrayList roomList = getRoomList(json);

						// open only begins binding; mService is set later on the main thread,
						// which the worker waits for.
						if (mService == null) {
							open();
						}

						new Thread(new Runnable() {
							public void run() {

								try {
									// wait until the game service is bound
									synchronized (mLock) {
										if (mService == null) {
											mLock.wait();
										}
									}

									mService.registerCallback(mCallback);

									// With an anchor, the room id is that of the last room flagged
									// as default, or 0 if none is. For example, if rooms A and B
									// are both default, B's id is used. Without an anchor the game
									// gets room 0.
									if (anchorId != 0) {
                                        int roomId = 0;
                                        for (int i = 0; i < roomList.size(); i++)
                                        {
                                            Room room = (Room)roomList.get(i);
                                            if (room.getIsDefault() == 1)
                                            {
                                                roomId = room.getGameRoomId();
                                            }
                                        }

										mService.startGame(AccountManager.getInstance().getUserInfo()
														.getUserId(), gameToken,AccountManager.getInstance().getUserInfo().getNickname(),anchorId,
                                                roomId,roomList);

									} else {
										mService.startGame(AccountManager.getInstance().getUserInfo()
														.getUserId(), gameToken,AccountManager.getInstance().getUserInfo().getNickname(),anchorId,
                                                0,roomList);
									}

									// mRoomList is updated only after the service accepts
									// startGame. With a positive anchor, the current live state is
									// pushed to the game right away.
									handler.sendEmptyMessage(RESULT_CODE_STARTGAME_OK);
									mRoomList = roomList;
									if (anchorId > 0) {
										anchorLive(mGameRoom.isLive());
									}
								} catch (Exception e) {
									// Any failure here, including a remote error or an interrupted
									// wait, reports FAILED.
									handler.sendEmptyMessage(RESULT_CODE_STARTGAME_FAILED);
								}
								
								mOnGameStarting = false;
							}
						}).start();
					}else{
						mOnGameStarting = false;
						handler.sendEmptyMessage(RESULT_CODE_STARTGAME_FAILED);
                    }

				} catch (JSONException e) {
					mOnGameStarting = false;
					handler.sendEmptyMessage(RESULT_CODE_STARTGAME_FAILED);
				}
			}
		});
		
		return true;
	}

	/**
	 * Accepts only the pay action, and only while a recharge started by the game is pending. It
	 * forwards the charge and money extras, each 0 when absent, to onCharge and clears the pending
	 * flag.
	 */
	class PayReceiver extends BroadcastReceiver {
	    public TTCGameConnection mGameConnection;
	    
	    public PayReceiver (TTCGameConnection gameConnection) {
	        super();
	        this.mGameConnection = gameConnection;
	    }

	    @Override
	    public void onReceive(Context context, Intent intent) {
	        String action = intent.getAction();
	        if (!action.equals("com.sy.app.intent.action.pay")) {
	        	return;
	        }
	                 
	        if (mInCharging) {
	            int charge = 0;
	            int money = 0;
	                     	
	            charge = intent.getIntExtra("charge", 0);
	            money = intent.getIntExtra("money", 0);

	            mGameConnection.onCharge(charge, money);
	            mInCharging = false;
	        }
	    }
	}
}
