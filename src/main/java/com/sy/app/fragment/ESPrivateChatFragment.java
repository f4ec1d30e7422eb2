/*
 * Shows a paged list of two-seat private chat rooms and lets the current user take, change or
 * leave a seat over a WebSocket connection. Room pages come from ChatRoomDataLoader, whose
 * callbacks append, replace or keep the adapter rows by load type: 0 first load, 1 full refresh, 2
 * load more, 3 refresh that keeps the rows. onResume builds a new WSMsgManager, asks the server
 * over HTTP for the socket URL and starts a heartbeat timer. onStop and onDestroy send leave-seat
 * and quit messages before closing the socket. Room-update frames rewrite a row's users; when
 * another user joins a room the current user is in, a looping ring plays and an invite dialog
 * offers to enter the room. Seat 1 is the left seat and seat 0 the right seat throughout.
 */
package com.sy.app.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sy.app.R;
import com.sy.app.list.ItemListAdapter;
import com.sy.app.data.request.ChatRoomRequest;
import com.sy.app.data.DataLoadListener;
import com.sy.app.data.ChatRoomDataLoader;
import com.sy.app.common.AppJsonParser;
import com.sy.app.common.JsonWrapper;
import com.sy.app.common.ServerConfig;
import com.sy.app.common.WebSocketListener;
import com.sy.app.common.WSMsgManager;
import com.sy.app.common.JsonMessages;
import com.sy.app.common.AccountManager;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.galhttprequest.MyHttpClient;
import com.sy.app.objects.TTCatalogInfo;
import com.sy.app.objects.TTUserInfo;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.ui.ESMainActivity;
import com.sy.app.utils.CommonUtils;
import com.sy.app.utils.JSONUtils;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Most methods use the Context and ESMainActivity passed to the two-argument constructor; the
 * no-argument constructor leaves both null.
 */
@SuppressLint({ "ValidFragment", "SimpleDateFormat" })
public class ESPrivateChatFragment extends ESContentFragment implements DataLoadListener, WebSocketListener, ESListFragment.ESListFragmentListener {
	// Page size, used as the limit of every list request and as the multiplier that turns
	// pageIndex into a row offset.
	private static final int COUNTPERPAGE = 10;
	// Minimum age in milliseconds, here 15000, before shouldRefresh allows a full reload.
	public static final int ROOM_REFRESH_TIME = 15 * 1000;
	// Time of the last successful first load or full refresh; it stays null until one finishes,
	// which makes shouldRefresh return true.
	private Date lastUpdateDate = null;
	// Index of the last page loaded; full refreshes reset it to 0 and onLoadMore increases it.
	private volatile int pageIndex = 0;
	private ChatRoomDataLoader chatRoomData = null;
	ESChatRoomAdapter chatRoomAdapter = new ESChatRoomAdapter();
	// A new instance is made on each onResume, and onStop, onDestroy and enterChatRoom set it to
	// null; sendMsg skips sending while it is null.
	private WSMsgManager wsMsgMgr;
	// Heartbeat timer; at most one runs, because startTimer stops the previous one first.
	private Timer timer = null;

	private TTCatalogInfo mCatalogInfo = new TTCatalogInfo();
	private AlertDialog.Builder buyVipDialogBuilder;
	AlertDialog dialogVip;
	//对话框
	AlertDialog.Builder mlocalBuilder;
	// The invite dialog from showDlg_OkCancel, kept so that onResume can dismiss it.
	Dialog    mdialog;
	private ESMainActivity mainActivity;
	Context context;
	//座位
	
	boolean bSitDown=false;
	//媒体

	MediaPlayer mediaPlayer=null;
 
	
 
	
	public ESPrivateChatFragment() {
		super();
	}

	// context must be an ESMainActivity because it is cast here; any other Context throws
	// ClassCastException.
	public ESPrivateChatFragment(TTCatalogInfo catalogInfo, Context context) {
		super(catalogInfo);
		mCatalogInfo = catalogInfo;
		this.context=context;
		this.mainActivity = (ESMainActivity) context;
	}
	//通过房间Id 得到 房间项
	private int getRoomItemPosition(TTUserRoomInfo info) {
		// Linear scan comparing room ids; returns -1 when the adapter is empty or no row matches.
		int index = -1;
		for (int i = 0; i < chatRoomAdapter.getCount(); i++) {
			TTUserRoomInfo obj = chatRoomAdapter.getChatRoomInfoData(i);
			if (obj.getRoomId() == info.getRoomId()) {
				index = i;
				break;
			}
		}
		return index;
	}

	// The dialog is built only on the first call and kept in dialogVip for later calls.
	private void showBuyVipDialog() {
		if (dialogVip == null) {
			buyVipDialogBuilder = new AlertDialog.Builder(context);
			buyVipDialogBuilder.setMessage(context.getResources().getString(R.string.es_buy_vip_chatroom));
			DialogInterface.OnClickListener saveClickedListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					Intent intent = new Intent();
					context.startActivity(intent);
					dialogVip.dismiss();
				}
			};
			DialogInterface.OnClickListener cancelClickedListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			};
			buyVipDialogBuilder.setPositiveButton(R.string.es_buy, saveClickedListener);
			buyVipDialogBuilder.setNegativeButton(R.string.es_cancel, cancelClickedListener);
			dialogVip = buyVipDialogBuilder.create();
			dialogVip.show();
		}
		dialogVip.show();
	}

	 

	//当前用户已经加入此房间


	public boolean IsChatRoomMember(TTUserRoomInfo info) {
		// Scans the room's users for the current account's id, so a room with no users gives
		// false.
		boolean bMemberOfChatRoom = false;
		for (int j = 0; j < info.getUserInfoArray().size(); j++) {
			if (info.getUserInfoArray().get(j).getUserId() == AccountManager.getInstance().getUserInfo().getUserId()) {
				bMemberOfChatRoom = true;
				break;
			}
		}
		return bMemberOfChatRoom;
	}

	//已经有人坐了  坐的只能是一个成员
	public boolean bAlreadySit(TTUserRoomInfo info, int Tag) {
		// True when any user in the room has getOnLeftSeat equal to Tag (1 left, 0 right), whoever
		// that user is.
		boolean bAlreadySit = false;
		for (int j = 0; j < info.getUserInfoArray().size(); j++) {
			if (Tag == info.getUserInfoArray().get(j).getOnLeftSeat()) {
				bAlreadySit = true;
				break;
			}
		}
		return bAlreadySit;
	}

	//是我在坐

	public boolean bIsMe(TTUserRoomInfo info, int Tag) {
		// True only when the user on seat Tag is the current account; an empty seat or another
		// user's seat gives false.
		boolean bIsMe = false;
		for (int j = 0; j < info.getUserInfoArray().size(); j++) {
			if (Tag == info.getUserInfoArray().get(j).getOnLeftSeat() && info.getUserInfoArray().get(j).getUserId() == AccountManager.getInstance().getUserInfo().getUserId()) {
				bIsMe = true;
				break;
			}
		}
		return bIsMe;
	}

	public void closeWS() {
		if (this.wsMsgMgr != null)
			this.wsMsgMgr.close();
	}

	@Override
	public void didWSClose(int code, String reason) {

	}

 
	// The list's own room session ends before control passes to CommonUtils.enterChatRoom. Quit is
	// sent while the socket is still open, because sendMsg needs a connected manager; then the
	// heartbeat stops and the socket is closed.
	public void enterChatRoom(TTUserRoomInfo chatRoomInfo) {
		if (chatRoomInfo == null)
			return;
		sendUserQuitMsg();
		stopTimer();
		if (wsMsgMgr != null) {
			wsMsgMgr.close();
			wsMsgMgr = null;
		}
		//用户进入聊天室
		CommonUtils.enterChatRoom(chatRoomInfo, context, 0);
	}
	

	@Override
	protected ItemListAdapter getContentAdapter() {
		return chatRoomAdapter;
	}

	public String getMessageString(TTUserRoomInfo chatRoomInfo) {
		// Returns the nickname of the first user who is not the current account, or null when the
		// room holds only the current user or nobody. The invite dialog uses it as the inviter's
		// name.
		int i=0;
		String retString=null;
		for(i=0;i<chatRoomInfo.getUserInfoArray().size();i++)
		{
			if(AccountManager.getInstance().getUserInfo().getUserId()==chatRoomInfo.getUserInfoArray().get(i).getUserId())
			{

			}
			else
			{
				retString=chatRoomInfo.getUserInfoArray().get(i).getNickname();
				break;
			}
		}

		return retString;
	}

	@Override
	public void hideLoadingView() {

	}

	// Same membership test as IsChatRoomMember; the seat click handlers call this one.
	public boolean isMemberGroup(TTUserRoomInfo info) {
		boolean bMemberOfGroup = false;
		for (int j = 0; j < info.getUserInfoArray().size(); j++) {
			if (AccountManager.getInstance().getUserInfo().getUserId() == info.getUserInfoArray().get(j).getUserId()) {
				bMemberOfGroup = true;
				break;
			}
		}
		return bMemberOfGroup;
	}

	@Override
	public void loginRoom() {
		// Through sendMsg, the login message goes out only while the socket is connected;
		// otherwise nothing is sent.
		String loginMsg = JsonMessages.buildLoginMessage(0, 25, AccountManager.getInstance().getUserId(), AccountManager.getInstance().getToken());
		sendMsg(loginMsg);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View curView = super.onCreateView(inflater, container, savedInstanceState);
		// A new loader is made on every view creation. Its isEmpty result chooses between a first
		// load behind the loading screen and showing the list at once.
		chatRoomData = new ChatRoomDataLoader(getActivity());
		chatRoomData.setDataRequestListener(this);
		if (chatRoomData.isEmpty()) {
			showLoadingFragment();
			// Load type 0 is the first load: onDataLoadFinished appends rows and shows the list,
			// and onDataLoadFailed shows the failure screen.
			chatRoomData.asyncRequestData(0, request(pageIndex, COUNTPERPAGE));
		} else {
			showListFragment();
			// Existing data that was never stamped, or is older than ROOM_REFRESH_TIME, is
			// reloaded from page 0 as a full refresh (type 1).
			if (shouldRefresh()) {
				pageIndex = 0;
				chatRoomData.asyncRequestData(1, request(pageIndex, COUNTPERPAGE));
			}
		}
		return curView;
	}

	@Override
	public void onDataLoadFailed(int requestType, int loadType) {
		// Only a failed first load replaces the content with the failure screen. Failed refresh
		// and load-more calls only stop their indicators.
		switch (loadType) {
			case 0:
				showLoadingFailedFragment();
				break;
			case 1:
			case 3:
				// When no load has succeeded yet, the current time is shown as the refresh time.
				listFragment.finishRefresh(new SimpleDateFormat("MM/dd HH:mm:ss")
						.format(lastUpdateDate != null ? lastUpdateDate : new Date()));
				break;
			case 2:
				listFragment.finishLoadMore();
				break;
			default:
				break;
		}
	}

	@Override
	public void onDataLoadFinished(List dataList, int loadType) {
		SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm:ss");
		switch (loadType) {
			case 0:
				// First load: rows are appended, the timestamp used by shouldRefresh is set, and
				// the list or the empty screen is shown.
				listAdapter.appendToList(dataList);
				lastUpdateDate = new Date();
				showListFragment();
				break;
			case 2:
				listAdapter.appendToList(dataList);
				listFragment.finishLoadMore();
				break;
			case 1:
				// A full refresh replaces the rows: after finishRefresh the old rows are cleared,
				// the new page is appended, and paging restarts from page 0.
				lastUpdateDate = new Date();
				String time = sdf.format(lastUpdateDate);
				listFragment.finishRefresh(time);
				pageIndex = 0;
				listAdapter.clear();
				listAdapter.appendToList(dataList);
				break;
			case 3:
				// Type 3 comes from onRefresh when the data is still fresh; the rows stay as they
				// are and only the indicator stops, labelled with the current time.
				String time1 = sdf.format(new Date());
				listFragment.finishRefresh(time1);
				break;
		}
	}

	@Override
	public void onDestroy() {
		// Leave-seat and quit go out before the socket closes. If onStop has already run, wsMsgMgr
		// is null and sendMsg skips both.
		sendleaveSeat();
		sendUserQuitMsg();
		stopTimer();
		if (wsMsgMgr != null) {
			wsMsgMgr.close();
			wsMsgMgr = null;
		}
		super.onDestroy();
	}

	@Override
	public void onListViewItemClicked(int index) {

	}

	@Override
	public void onListViewLoaded() {
		// The refresh label is set only after a first load or full refresh has stamped
		// lastUpdateDate.
		if (lastUpdateDate != null) {
			SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm:ss");
			String time = sdf.format(lastUpdateDate);
			listFragment.setRefreshTime(time);
		}
	}

	@Override
	public void onLoadMore() {
		// More pages are requested only while fewer rows are shown than the loader's total.
		// Example: 10 rows of 25 makes pageIndex 1 and requests offset 10, limit 10; with 25 of
		// 25, the indicator just stops.
		if (listAdapter.getCount() < chatRoomData.getTotalData()) {
			pageIndex++;
			chatRoomData.asyncRequestData(2, request(pageIndex * COUNTPERPAGE, COUNTPERPAGE));
		} else {
			listFragment.finishLoadMore();
		}
	}
	@Override
	public void onPause() {
		super.onPause();
	}
	@Override
	public void onReceiveAcceptVODMsg(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveAudienceListMsg(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveAudienceMsg(JSONObject jsonObj) {


	}


	@Override
	public void onReceiveAwardsMsg(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveBeSilenceMsg(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveChatMsg(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveConnectionCloseMsg(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveErrorMsg(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveGiftListMsg(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveGiftMsg(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveImportantMsg(JSONObject jsonObj) {

	}


	
	@Override
	public void onReceiveKickSomeoneMsg(JSONObject jsonObj) {

	}

	
	@Override
	public void onReceiveLiveEndMsg(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveNotEnoughMoneyMsg(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveOrderVODMsg(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveParkChangeMsg(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveParkInfoMsg(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveReflashMoneyMsg(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveReflashTodayRankListMsg(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveRibbonMsg(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveRoomNoticeMsg(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveRoomOwnerInfoMsg(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveRoomWSUrlMsg(JSONObject jsonObj) {
		// A null frame, or a tag other than 0, counts as failure: the error dialog is shown and no
		// socket is opened.
		if (jsonObj == null || JsonWrapper.getTag(jsonObj) != 0) {
			showErrorAlertView(getString(R.string.es_getting_room_info_failed));
			return;
		}
		// The URL is read from the ws key, with null when the key is absent.
		openWS(JSONUtils.getString(jsonObj, "ws", null));
	}

	@Override
	public void onReceiveRtmpUrlMsg(JSONObject jsonObj) {

	}


	
	@Override
	public void onReceiveWSSeatChangeMsg(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveSeatListMsg(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveSilenceSomeoneFailed(JSONObject jsonObj) {

	}

	
	@Override
	public void onReceiveSilenceSomeoneMsg(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveStoreGiftMsg(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveStoreLuckyAward(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveStoreNotEnoughMsg(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveSystemMsg(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveTokenChangedMsg() {


	}


	@Override
	public void onReceiveUserInfoMsg(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveVODAddMsg(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveVODFailedMsg(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveVODMsg(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveVODMsgSend(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveVODRemoveMsg(JSONObject jsonObj) {

	}

	// Room messages that the private chat list does not use.
	@Override
	public void onReceiveActivityMsg(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveBrekingegg(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveCancelMangerMsg(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveGetRedPacket(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveGuardAudienceListMsg(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveHaveNoRightRedPacket(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveHaveRedPacket(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveHornsMsg(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveKickSomeoneFaildMsg(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveLevelUpdataMsg(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveLvlupMsg(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveMangerAudienceListMsg(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveNoRedPacket(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveRedpacketError(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveRedpacketFailed(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveRegetRedPacket(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveTaskMsg(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveToMangerMsg(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveUpdateActivityMsg(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveWSErrorMsg(JSONObject jsonObj) {

	}

	@Override
	public void onReceiveWSSeatMsg(JSONObject jsonObj) {

	}

	@Override
	//更新房间信息
	public void onReflashChatroomMsg(JSONObject jsonObj) {

		// A frame without a room id holds no room.
		TTUserRoomInfo chatRoomInfo = null;
		if (jsonObj.has("roomId")) {
			chatRoomInfo = new TTUserRoomInfo();
			// Fills the new room object from the frame's fields.
			AppJsonParser.parseRoomListInfo(jsonObj, chatRoomInfo);
		}
		if (chatRoomInfo == null) {
			// A frame without roomId ends in showErrorAlertView, which also closes the socket.
			showErrorAlertView(getString(R.string.es_getting_room_info_failed));
		} else {

			getRoomItemPosition(chatRoomInfo);
			// The adapter swaps in the new user list for the matching row and may start the invite
			// ring and dialog.
			chatRoomAdapter.updateChatRoomList(chatRoomInfo);
		}
	}

	@Override
	public void onRefresh() {
		// Any running request is stopped before the new one starts.
		chatRoomData.stopRequest();
		// Fresh data (younger than ROOM_REFRESH_TIME) gets type 3, which keeps the rows; stale
		// data gets type 1, which replaces them from offset 0. Example: 10 s after the last load,
		// 10000 < 15000, so type 3.
		int requestType = shouldRefresh() ? 1 : 3;
		if (requestType == 1)
			pageIndex = 0;
		chatRoomData.asyncRequestData(requestType, request(0, COUNTPERPAGE));
	}

	@Override
	public void onResume() {
		// The manager must exist before openWSByHttp, because the HTTP reply leads to openWS,
		// which connects only a non-null manager.
		wsMsgMgr = new WSMsgManager(this);
		this.openWSByHttp();
		startTimer();
		if (chatRoomData != null) {
			// onStop detached the listener, so it is set again here before a first load that was
			// stopped is restarted.
			chatRoomData.setDataRequestListener(this);
			chatRoomData.restartStoppedFirstLoad();
		}
		// Dismisses an invite dialog left open from before the pause and stops its ring.
		if (mdialog != null) {
			mdialog.dismiss();
			releaseMedia();
		}
		// When rows are already shown, the seat flag is reset and onRefresh chooses between a full
		// reload and a timestamp update.
		if(listAdapter.getCount()!=0) {
			bSitDown=false;
			onRefresh();
		}
		super.onResume();
	}

	@Override
	public void onStop() {

		// Order matters: leave-seat and quit are sent while the socket is open, then it is closed,
		// and the loader is stopped and detached so no load callback reaches the stopped fragment.
		sendleaveSeat();
		sendUserQuitMsg();
		stopTimer();
		if (wsMsgMgr != null) {
			wsMsgMgr.close();
			wsMsgMgr = null;
		}
		chatRoomData.stopRequest();
		chatRoomData.setDataRequestListener(null);
		super.onStop();
	}

	public void openWS(String ws) {
		// Closes the current connection on the same manager before connecting to the new URL; with
		// no network, nothing connects.
		closeWS();
		if (!MyHttpClient.isNetworkAvailable(context)) {
			return;
		}
		if (wsMsgMgr != null) {
			wsMsgMgr.connect(ws);
		}
	}

	public void openWSByHttp() {
		// Requests the socket URL by posting roomId, set to the current account's user id, and
		// rtype 1 to ws/interface; the reply goes to onReceiveRoomWSUrlMsg.
		if (!MyHttpClient.isNetworkAvailable(getActivity()))
			return;
		getString(R.string.es_loading);
		NameValuePair roomId = new BasicNameValuePair("roomId", String.valueOf(AccountManager.getInstance().getUserId()));
		NameValuePair rtype = new BasicNameValuePair("rtype", String.valueOf(1));
		GalHttpRequest request = GalHttpRequest.requestWithURL(context, ServerConfig.getServerUrl() + "ws/interface", roomId, rtype);
		request.setPostValueForKey("roomId", String.valueOf(AccountManager.getInstance().getUserId()));
		request.setPostValueForKey("rtype", String.valueOf(1));
		request.startAsynRequestString(new GalHttpRequest.GalHttpLoadTextCallBack() {
			@Override
			public void textLoaded(String responseString) {
				try {
					// A reply that is not a JSON object ends in the error dialog.
					JSONObject jsonObj = new JSONObject(responseString);
					onReceiveRoomWSUrlMsg(jsonObj);
				} catch (JSONException e) {
					e.printStackTrace();
					showErrorAlertView(getString(R.string.es_getting_room_info_failed));
				}
			}
		});
	}
	//声音播放
	public void playRing() {
		// Any earlier player is released first, so only one ring plays at a time.
		releaseMedia();
		mediaPlayer = new MediaPlayer();
		try {
			// ring.mp3 is read from assets, which needs the descriptor's offset and length because
			// the asset sits inside the package file; the descriptor is closed once setDataSource
			// has it.
			AssetFileDescriptor fileDescriptor = context.getAssets().openFd("ring.mp3");
			mediaPlayer.setDataSource(fileDescriptor.getFileDescriptor(), fileDescriptor.getStartOffset(), fileDescriptor.getLength());
			fileDescriptor.close();
			mediaPlayer.prepare();
			mediaPlayer.start();
			// On completion playRing runs again, so the ring loops until releaseMedia or stopPlay
			// ends it.
			mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer arg0) {
					playRing();
				}
			});
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void releaseMedia() {
		if (mediaPlayer != null) {
			try {
				mediaPlayer.release();
				// Setting the field to null lets later releaseMedia and stopPlay calls skip a
				// player that is already released.
				mediaPlayer = null;
				System.gc();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public void reopenWS() {
		// Reconnects by fetching a fresh socket URL over HTTP instead of reusing the last one.
		openWSByHttp();
	}

	// start is a row offset, not a page number; the user id and the inherited catalogInfo's
	// catalog id scope the list.
	protected ChatRoomRequest request(int start, int count) {
		ChatRoomRequest newRequest = new ChatRoomRequest();
		newRequest.setOffset(start);
		newRequest.setLimit(count);
		newRequest.setRequestType(1);
		newRequest.setUserId(AccountManager.getInstance().getUserInfo().getUserId());
		newRequest.setCatalogId(catalogInfo.getCatalogId());
		return newRequest;
	}

	public void sendHearBeat() {
		String heartbeatMsg = JsonMessages.buildHeartbeatMessage();
		sendMsg(heartbeatMsg);
	}

	public void sendMsg(String msg) {
		// Messages are dropped without notice when there is no manager, no connection or no
		// network.
		if ((wsMsgMgr != null) && wsMsgMgr.isConnected() && MyHttpClient.isNetworkAvailable(context))
			wsMsgMgr.send(msg);
	}

	//用户移到别的椅子
	public void sendUserChangeSeat(TTUserRoomInfo info, int ConnId) {
		String loginMsg = JsonMessages.buildChangeSeatMessage(info.getRoomId(), 25, AccountManager.getInstance().getUserId(), AccountManager.getInstance().getToken(), ConnId);
		sendMsg(loginMsg);
		// bSitDown is set right after sending, without waiting for a server reply.
		bSitDown=true;
	}
	//发送退出
	public void sendUserQuitMsg() {
		String signOutMsg = JsonMessages.buildQuitMessage();
		sendMsg(signOutMsg);
	}

	//用户某个椅子上坐下来
	public void sendUserSitDown(TTUserRoomInfo info, int ConnId) {
		String loginMsg = JsonMessages.buildSitDownMessage(info.getRoomId(), 25, AccountManager.getInstance().getUserId(), AccountManager.getInstance().getToken(), ConnId);
		sendMsg(loginMsg);

		// Marks the current user as seated; the click handlers read this flag to send leave-seat
		// before the user takes another seat.
		bSitDown=true;

	}

	//离开座位
	public void sendleaveSeat() {
		String leaveSeatMsg = JsonMessages.buildLeaveSeatMessage();
		sendMsg(leaveSeatMsg);
		// The flag is cleared even when sendMsg could not send the leave-seat message.
		bSitDown=false;
	}

	public boolean shouldRefresh() {
		Date nowTime = new Date();
		// True when no load has stamped a time yet, or when at least 15000 ms have passed; exactly
		// 15000 ms counts as stale.
		return lastUpdateDate == null || (nowTime.getTime() - lastUpdateDate.getTime()) >= ROOM_REFRESH_TIME;
	}

	public void showErrorAlertView(String errorString) {
		// When wsMsgMgr is set, a quit message goes out only while connected, then the
		// socket is closed before the dialog is shown.
		if (wsMsgMgr != null) {
			if (wsMsgMgr.isConnected())
				sendUserQuitMsg();
			wsMsgMgr.close();
		}
		CommonUtils.showDlg(context, getString(R.string.app_name), errorString, getString(R.string.es_retry), null, getString(R.string.es_cancel), null);
	}

	@Override
	public void showListFragment() {
		// With no rooms, a no-data screen replaces the list. commitAllowingStateLoss lets this run
		// from load callbacks even after the fragment state has been saved.
		if (chatRoomAdapter.getCount() == 0) {
			String noNearByUserString = context.getString(R.string.es_no_vip_chatroom);
			getFragmentManager().beginTransaction().replace(R.id.content_layout, ESloadingNoDataFragment.newInstance(noNearByUserString, 0)).commitAllowingStateLoss();
		} else {
			getFragmentManager().beginTransaction().replace(R.id.content_layout, listFragment).commitAllowingStateLoss();
		}
	}

	public void startTimer() {
		this.stopTimer();
		timer = new Timer();
		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				sendHearBeat();

			}
		};
		// The first heartbeat comes after 180000 ms and then every 180000 ms, on the Timer's own
		// thread.
		timer.schedule(task, 3 * 60 * 1000, 3 * 60 * 1000);
	}
	//停止播放
	public void stopPlay(){
		if(mediaPlayer!=null){
			mediaPlayer.stop();
		}
	}
	public void stopTimer() {
		if (timer != null) {
			// A cancelled Timer cannot schedule again, so the field is cleared and startTimer
			// makes a new one.
			timer.cancel();
			timer = null;
		}
	}
//一个一个显示房间
	class ESChatRoomAdapter extends ItemListAdapter {
		/**
		 * Rows are TTUserRoomInfo objects held in the inherited mList; each row has a left seat
		 * (1) and a right seat (0).
		 */
		ESChatRoomAdapter(){
		}
		/**
		 * Returns the id of the first user in info that is not in Itemuser, scanning info in
		 * order, or -1 when either list is empty or every user in info is in Itemuser.
		 * For example, new [A, B] against old [A] gives B.
		 */
		private int getSecondPeople(TTUserRoomInfo info, TTUserRoomInfo Itemuser) {
			int ret = -1;
			for (int i = 0; i < info.getUserInfoArray().size(); i++) {
				TTUserInfo user2 = info.getUserInfoArray().get(i);
				boolean inItem = false;
				for (int j = 0; j < Itemuser.getUserInfoArray().size(); j++) {

					TTUserInfo user1 = Itemuser.getUserInfoArray().get(j);

					// The scan goes on after a match; inItem only records that the id was seen.
					if (user2.getUserId() == user1.getUserId()) {
						inItem = true;
					}
				}
				if (!inItem && Itemuser.getUserInfoArray().size() > 0) {
					ret = (int) user2.getUserId();
					return ret;
				}
			}

			return ret;
		}

		private void initHolderView(final ESPrivateChatFragment.PrivateChatRoomViewHolder holder) {
			// Both seats start empty with the nobody image, since a room may have one seated user
			// or none.
			if (holder.chatroom_nickname1 != null && holder.chatroom_usericon1 != null) {
				holder.chatroom_nickname1.setText(null);
				holder.chatroom_usericon1.setImageResource(R.drawable.es_chatroom_nobody);
			}
			if (holder.chatroom_nickname2 != null && holder.chatroom_usericon2 != null) {
				holder.chatroom_nickname2.setText(null);
				holder.chatroom_usericon2.setImageResource(R.drawable.es_chatroom_nobody);
			}
		}
		public TTUserRoomInfo getChatRoomInfoData(int poistion) {
			// Casts the row; a position outside mList throws.
			TTUserRoomInfo	chatRoomInfo = (TTUserRoomInfo) mList.get(poistion);
			return chatRoomInfo;
		}
		@Override
		public View getView(int position, View contentView, ViewGroup arg2) {
			View view = contentView;
			TTUserRoomInfo chatRoomInfo = (TTUserRoomInfo) mList.get(position);
			ESPrivateChatFragment.PrivateChatRoomViewHolder holder = new ESPrivateChatFragment.PrivateChatRoomViewHolder();
			// A new row view is inflated on every call; contentView is not reused.
			view = ESPrivateChatFragment.this.layoutInflater.inflate(R.layout.es_private_coupe_video_item, null);
			//房间ID
			holder.chatroom_title = (TextView) view.findViewById(R.id.chatroom_title);
			holder.chatroom_usericon1 = (ImageView) view.findViewById(R.id.chatroom_actor1);
			holder.chatroom_usericon2 = (ImageView) view.findViewById(R.id.chatroom_actor2);
			holder.chatroom_nickname1 = (TextView) view.findViewById(R.id.chatroom_userinfo1);
			holder.chatroom_nickname2 = (TextView) view.findViewById(R.id.chatroom_userinfo2);
			holder.chatroom_actor1_background=(ImageView) view.findViewById(R.id.chatroom_actor1_background);
			holder.chatroom_actor2_background=(ImageView) view.findViewById(R.id.chatroom_actor2_background);

			holder.chatroom_title.setText(String.valueOf(chatRoomInfo.getRoomId()));
			ArrayList<TTUserInfo> chatroomUserList = new ArrayList<TTUserInfo>();
			chatroomUserList = chatRoomInfo.getUserInfoArray();
			initHolderView(holder);
			for (int j = 0; j < chatroomUserList.size(); j++) {
				TTUserInfo roomUserInfo = chatroomUserList.get(j);
				String userString = getResources().getString(R.string.es_chatroom_userinfo_farmat);
				// The format string takes the nickname and then the user id; the nickname part is
				// coloured next.
				userString = String.format(userString, roomUserInfo.getNickname(), String.valueOf(roomUserInfo.getUserId()));

				int[] indexs = new int[2];
				indexs[0] = userString.indexOf(roomUserInfo.getNickname());
				SpannableStringBuilder style = new SpannableStringBuilder(userString);// 设置部分文字颜色
				// 0xffff0000 is opaque red, spanning the first occurrence of the nickname in the
				// formatted text.
				style.setSpan(new ForegroundColorSpan(0xffff0000), indexs[0], indexs[0] + roomUserInfo.getNickname().length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

				// getOnLeftSeat 1 fills the left views and 0 fills the right views; any other
				// value leaves the row as initHolderView set it.
				if (roomUserInfo.getOnLeftSeat() == 1) {

						if (holder.chatroom_nickname1 != null && holder.chatroom_usericon1 != null) {
							// The text is set only when there is a nickname or a non-zero id.
							if (roomUserInfo.getNickname().length() != 0 || roomUserInfo.getUserId() != 0)
							holder.chatroom_nickname1.setText(style);
							if (holder.chatroom_usericon1 != null) {
								// A portrait already in ImageLoader's disk cache is decoded from
								// that file; otherwise ImageLoader loads and shows it.
								if (roomUserInfo.getPortrait_128_url() != null && CommonUtils.FileIsExists(ImageLoader.getInstance().getDiskCache().get(roomUserInfo.getPortrait_128_url()).
										getPath())) {
									holder.chatroom_usericon1.setImageBitmap(CommonUtils.getBitmap(ImageLoader.getInstance().getDiskCache().get(roomUserInfo.getPortrait_128_url()).
											getPath()));
								} else {
									ImageLoader.getInstance().displayImage(roomUserInfo.getPortrait_128_url(), holder.chatroom_usericon1, AccountManager.getInstance().getDisplayOptions());
								}
							}
						}

				} else if (roomUserInfo.getOnLeftSeat() == 0) {
						if (holder.chatroom_nickname2 != null && holder.chatroom_usericon2 != null) {
							if (roomUserInfo.getNickname().length() != 0 || roomUserInfo.getUserId() != 0)
								holder.chatroom_nickname2.setText(style);
							if (roomUserInfo.getPortrait_128_url() != null && CommonUtils.FileIsExists(ImageLoader.getInstance().getDiskCache().get(roomUserInfo.getPortrait_128_url()).
									getPath())) {
								holder.chatroom_usericon2.setImageBitmap(CommonUtils.getBitmap(ImageLoader.getInstance().getDiskCache().get(roomUserInfo.getPortrait_128_url()).
										getPath()));
							} else {
								ImageLoader.getInstance().displayImage(roomUserInfo.getPortrait_128_url(), holder.chatroom_usericon2, AccountManager.getInstance().getDisplayOptions());
							}

					}
				}
			}
			    // Tags carry the row position, which the click listeners read back to fetch the
			    // room from the adapter. Both an avatar and its background act as the seat button.
			    holder.chatroom_usericon1.setTag(position);
	            holder.chatroom_usericon1.setOnClickListener(new LeftChatSeatClick());

				holder.chatroom_actor1_background.setTag(position);
				holder.chatroom_actor1_background.setOnClickListener(new LeftChatSeatClick());

				holder.chatroom_actor2_background.setTag(position);
				holder.chatroom_actor2_background.setOnClickListener(new RightChatSeatClick());

				holder.chatroom_usericon2.setTag(position);
			    holder.chatroom_usericon2.setOnClickListener(new RightChatSeatClick());

				return view;
	}

		//入座的事件

		class LeftChatSeatClick implements  View.OnClickListener{

			/**
			 * Left seat (1). In an empty room the user sits down, leaving any current seat first.
			 * In a room that holds the current user, they leave seat 1 if it is theirs and move
			 * there otherwise. Any other room shows a toast if seat 1 is taken, and otherwise
			 * seats the user and enters the room.
			 */
			@Override
			public final void onClick(View v) {
				int index = (Integer) v.getTag();
				TTUserRoomInfo chatRoomInfo = chatRoomAdapter.getChatRoomInfoData(index);
				if (chatRoomInfo.getUserInfoArray().size() < 1) {
					//没有人坐
					if(bSitDown==false)
					sendUserSitDown(chatRoomInfo, 1);
					else
					{
						sendleaveSeat();
						sendUserSitDown(chatRoomInfo, 1);
					}
				} else if (isMemberGroup(chatRoomInfo)) {
					if (bIsMe(chatRoomInfo, 1)) {

						//退座
						sendleaveSeat();
					} else {

						//换座
						sendUserChangeSeat(chatRoomInfo,1);
					}
				} else {
					// Example: a stranger already on seat 1 gives the toast, while a room whose
					// only user sits on seat 0 lets the current user take seat 1.
					if (bAlreadySit(chatRoomInfo, 1)) {
						Toast.makeText(context, R.string.es_no_grab_seat, Toast.LENGTH_LONG).show();
					} else {
						if(bSitDown==true) {
							sendleaveSeat();
						}
						TTUserInfo userInfo = AccountManager.getInstance().getUserInfo();
						// The account's own user object is marked for seat 1 and added to the
						// row's user list before enterChatRoom, so both the shared account info
						// and the adapter row change.
						userInfo.setOnLeftSeat(1);
						chatRoomInfo.getUserInfoArray().add(AccountManager.getInstance().getUserInfo());
						enterChatRoom(chatRoomInfo);
						//加入房间

					}
				}
			}
		}
		/**
		 * Mirrors LeftChatSeatClick for the right seat, tag 0.
		 */
		class RightChatSeatClick implements  View.OnClickListener{

			@Override
			public final void onClick(View v) {
				int index = (Integer) v.getTag();
				TTUserRoomInfo chatRoomInfo = chatRoomAdapter.getChatRoomInfoData(index);
				if (chatRoomInfo.getUserInfoArray().size() < 1) {
					//没有人坐
					if(bSitDown==false) {
						sendUserSitDown(chatRoomInfo, 0);
					}
					else
					{
						sendleaveSeat();
						sendUserSitDown(chatRoomInfo, 0);
					}

				} else if (isMemberGroup(chatRoomInfo)) {
					if (bIsMe(chatRoomInfo, 0)) {

						//退出座位
						sendleaveSeat();
					} else {
						sendUserChangeSeat(chatRoomInfo,0);
					}
				} else {
					if (bAlreadySit(chatRoomInfo, 0)) {
						Toast.makeText(context, R.string.es_no_grab_seat, Toast.LENGTH_LONG).show();
					} else {
						if(bSitDown==true) {
							sendleaveSeat();
						}
						//坐下了

						TTUserInfo userInfo = AccountManager.getInstance().getUserInfo();
						userInfo.setOnLeftSeat(0);
						chatRoomInfo.getUserInfoArray().add(AccountManager.getInstance().getUserInfo());
						enterChatRoom(chatRoomInfo);
						//加入房间
					}
				}
			}
		}



    //显示对话框
	public void showDlg_OkCancel(Context context, CharSequence title, CharSequence message, final TTUserRoomInfo chatRoomInfo) {

			{
				// The dialog cannot be cancelled, so it closes only through its buttons. OK leaves
				// the seat and enters the room, Cancel only leaves the seat, and both stop the
				// ring.
				mlocalBuilder = new AlertDialog.Builder(context);
				mlocalBuilder.setTitle(title);
				mlocalBuilder.setMessage(message);
				mlocalBuilder.setCancelable(false);

				DialogInterface.OnClickListener button1Listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//点击后 离开座位 用户进入聊天室
						sendleaveSeat();
						enterChatRoom(chatRoomInfo);
						mediaPlayer.stop();
						dialog.dismiss();
					}
				};
				DialogInterface.OnClickListener button2Listener = new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

						dialog.dismiss();
						mediaPlayer.stop();
						sendleaveSeat();
					}
				};

				mlocalBuilder.setPositiveButton(R.string.es_ok, button1Listener);
				mlocalBuilder.setNegativeButton(R.string.es_cancel, button2Listener);
				// Kept in mdialog so onResume can dismiss it and stop the ring.
				mdialog = mlocalBuilder.show();
			}

	}

	/**
	 * Finds the row with the same room id, gives it the new user list, and decides whether to
	 * invite. Example: old users [me] and new users [me, B] give Itemuser = B's id with two users
	 * and me a member, so the ring plays and the dialog names B.
	 */
	public void updateChatRoomList(TTUserRoomInfo chatRoomInfo) {
			// Any exception during the update is shown to the user as a dialog with its message.
			try{

			int i = 0;
			while (i < mList.size()) {

			TTUserRoomInfo oldRoom = (TTUserRoomInfo) mList.get(i);
			TTUserRoomInfo normalChatRoomInfo = (TTUserRoomInfo) mList.get(i);
			int Itemuser=-1;

			// Computed for every row scanned, but used only for the row whose room id matches.
			Itemuser=getSecondPeople(chatRoomInfo,oldRoom);
			if (chatRoomInfo.getRoomId() != oldRoom.getRoomId())
			i++;
			else {
			normalChatRoomInfo.setUserInfoArray(chatRoomInfo.getUserInfoArray());
			// The same object is removed and reinserted at its index, so row order is kept.
			mList.remove(i);
			mList.add(i, normalChatRoomInfo);
			AccountManager.getInstance().getUserInfo().getUserId();

			// An invite needs at least two users and a newly joined user other than the current
			// account; -1 means nobody new joined.
			if (chatRoomInfo.getUserInfoArray().size() >= 2 && Itemuser !=AccountManager.getInstance().getUserInfo().getUserId() && Itemuser!=-1 && Itemuser!=AccountManager.getInstance().getUserInfo().getUserId()) {

			if(IsChatRoomMember(normalChatRoomInfo))
			{
			//弹出消息

				playRing();
			String ClickToEnterString = getMessageString(normalChatRoomInfo)+getString(R.string.es_invite_video_chat);
			showDlg_OkCancel(context,getString(R.string.app_name), ClickToEnterString, normalChatRoomInfo);
			}
			}
			// Only the first matching row is updated.
			break;
			}
			}
			// Runs even when no row matched, so the list is redrawn either way.
			notifyDataSetChanged();
			}
			catch (Exception ex)
			{ CommonUtils.showDlg_Ok(context, ex.getMessage());

			}
	}

	};

	// Holds the views of one row: the views numbered 1 belong to the left seat (1), those numbered
	// 2 to the right seat (0).
	static class PrivateChatRoomViewHolder {
		public TextView chatroom_title;
		public ImageView chatroom_usericon1;
		public ImageView chatroom_usericon2;
		public TextView chatroom_nickname1;
		public TextView chatroom_nickname2;
		public ImageView chatroom_actor1_background;
		public ImageView chatroom_actor2_background;
	};
}
