/*
 * Supplies the red-packet popup's content to a TTRoomPoper and handles its taps. init stores
 * packet and sender data and wires the click listeners, and getView picks the ordinary or treasure
 * layout by packet type, so setPacketType must come before the host's init. Grabbing either asks
 * the room listener for a login dialog or passes the packet, room and both users to
 * sendChaiRedpacket. The treasure layout also plays a snow view and a sound, then closes the popup
 * after two seconds. onDismiss clears that state.
 */
package com.sy.app.room.poplayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.common.RoomActionListener;
import com.sy.app.utils.CommonUtils;
import com.sy.app.viewutils.SnowView;

import java.util.Timer;
import java.util.TimerTask;

public class TTRoomRedPacketPop implements View.OnClickListener, TTRoomPoperImplement {
	private int userId;
	private int packetId;
	private int roomId;
	private String nickName;
	public Context context;
	public View redPacketPopView;
	LinearLayout m_container;
	private RoomActionListener m_roomImplement;
	public TTRoomPoper roomPoper;
	public ImageView Image;
	private int m_packetType; // 抢红包类型
	private String iconUrl;
	private String roomName;
	/**
	 * Close timer started by showGoldAnimtion; onDismiss cancels and clears it, and while it is
	 * set no new timer is scheduled.
	 */
	private Timer timerUI;

	public TTRoomRedPacketPop(Context context, TTRoomPoper roomPoper, RoomActionListener m_roomImplement) {
		this.context = context;
		this.roomPoper = roomPoper;
		if (redPacketPopView == null) {
			redPacketPopView = (RelativeLayout) LayoutInflater.from(this.context)
					.inflate(R.layout.tt_red_packet_pop, null);
		}
		this.m_roomImplement = m_roomImplement;

	}

	public void destroy() {
	}

	public Drawable getDrawable() {
		Resources rs = context.getResources();
		return rs.getDrawable(R.color.es_video_model);
	}

	@Override
	public int getLocationX() {
		// With the full-width popup, placing it at 0,0 puts it at the top-left of the root view's
		// window.
		return 0;
	}

	@Override
	public int getLocationY() {
		return 0;
	}

	public RoomActionListener getM_roomImplement() {
		return m_roomImplement;
	}

	public int getPacketId() {
		return packetId;
	}

	public int getPacketType() {
		return m_packetType;
	}

	@Override
	public int getStyle() {
		return 0;
	}

	@Override
	public View getView() {
		// Types 1 and 2 both show the treasure layout and hide the ordinary one; any other value,
		// including the default 0, does the reverse.
		if (m_packetType == 1) {
			redPacketPopView.findViewById(R.id.tt_red_packet_layout).setVisibility(View.GONE);
			redPacketPopView.findViewById(R.id.tt_treasure_red_packet_layout).setVisibility(View.VISIBLE);
		} else if (m_packetType == 2) {
			redPacketPopView.findViewById(R.id.tt_red_packet_layout).setVisibility(View.GONE);
			redPacketPopView.findViewById(R.id.tt_treasure_red_packet_layout).setVisibility(View.VISIBLE);
		} else {
			redPacketPopView.findViewById(R.id.tt_red_packet_layout).setVisibility(View.VISIBLE);
			redPacketPopView.findViewById(R.id.tt_treasure_red_packet_layout).setVisibility(View.GONE);
		}

		return redPacketPopView;
	}

	@Override
	public int getWidth() {
		return ViewGroup.LayoutParams.MATCH_PARENT;
	}

	public void hide() {
	}

	public void init(int packetId, int userId, String nickName, int roomId, String roomName, String iconUrl) {
		this.packetId = packetId;
		this.userId = userId;
		this.nickName = nickName;
		this.roomId = roomId;
		this.roomName = roomName;
		this.iconUrl = iconUrl;
		// Hides the notice and shows the grab button on each call, so the same view can be reused
		// for a new packet.
		redPacketPopView.findViewById(R.id.tt_image_close).setOnClickListener(this);
		((TextView) redPacketPopView.findViewById(R.id.tt_notice_prize)).setVisibility(View.GONE);
		TextView qiangView = ((TextView) redPacketPopView.findViewById(R.id.tt_qiang_red_packet));
		qiangView.setVisibility(View.VISIBLE);
		qiangView.setOnClickListener(this);
		((RelativeLayout) redPacketPopView.findViewById(R.id.tt_red_packet_layout)).setOnClickListener(this);
		redPacketPopView.findViewById(R.id.tt_image_red_close).setOnClickListener(this);
		redPacketPopView.findViewById(R.id.tt_treasure_red_packet_layout).setOnClickListener(this);
		// The ordinary layout and the container get listeners but no case in onClick, so taps on
		// them end there without effect.
		redPacketPopView.findViewById(R.id.container).setOnClickListener(this);
		initView();
	}

	public void initView() {
		// For nickname abc and user 42 this reads abc(42).
		String nickNames = String.format("%s(%d)", this.nickName, this.userId);

		if (redPacketPopView != null)
			((TextView) (redPacketPopView.findViewById(R.id.tt_send_user_info))).setText(nickNames);
		ImageView avatar = (ImageView) redPacketPopView.findViewById(R.id.avatar);
		// The avatar loads asynchronously from iconUrl with the account manager's shared image
		// options.
		ImageLoader.getInstance().displayImage(iconUrl, avatar, AccountManager.getInstance().getImageOptions());
	}

	@Override
	public void onClick(View paramView) {
		switch (paramView.getId()) {
		case R.id.tt_qiang_red_packet:
			onClickQiang();
			break;
		case R.id.tt_treasure_red_packet_layout:
			// Logged out: only the login prompt appears and the layout stays enabled, so the user
			// can tap again after signing in.
			if (!AccountManager.getInstance().isLogin()) {
				onClickQiang();
				break;
			}
			// Disabled to block repeat opens and a second animation; onDismiss re-enables it.
			paramView.setEnabled(false);
			onClickQiang();
			showGoldAnimtion();

			break;
		case R.id.tt_image_red_close:
			roomPoper.destroy();
			break;
		case R.id.tt_image_close:
			roomPoper.destroy();
			break;
		}
	}

	/**
	 * Created with no Looper argument, so it runs on the thread that built this popup; the timer
	 * thread posts here so the views are changed on that thread. Any failure is shown as a toast.
	 */
	@SuppressLint("HandlerLeak")
	Handler m_removeHandler = new Handler() {

		@Override
		public void handleMessage(android.os.Message msg) {
			try {
				m_container.removeAllViews();
				roomPoper.destroy();

			} catch (Exception e) {
				CommonUtils.showToast(context, e.getMessage());
			}

		}
	};

	@Override
	public void onDismiss() {
		// Called through the host's dismiss listener; undoes the treasure animation so the next
		// show starts clean.
		if (m_container != null) {
			m_container.removeAllViews();
		}
		if (timerUI != null) {
			timerUI.cancel();
			timerUI = null;
		}

		View treasureView = redPacketPopView.findViewById(R.id.tt_treasure_red_packet_layout);
		if (treasureView != null) {
			treasureView.setEnabled(true);
		}
	}

	private void onClickQiang() {
		if (!AccountManager.getInstance().isLogin()) {
			if (m_roomImplement != null) {
				m_roomImplement.showHideLoginDialog(true);
			}
		} else {
			((TextView) redPacketPopView.findViewById(R.id.tt_qiang_red_packet)).setVisibility(View.GONE);
			TextView m_warnPrize = ((TextView) redPacketPopView.findViewById(R.id.tt_notice_prize));
			m_warnPrize.setVisibility(View.VISIBLE);
			m_warnPrize.setText(context.getString(R.string.tt_open_redpacket_warning));

			if (m_roomImplement != null) {
				if (AccountManager.getInstance().isLogin())
					m_roomImplement.sendChaiRedpacket(roomId, userId, roomName, packetId,
							AccountManager.getInstance().getUserInfo().getUserId(), nickName,
							AccountManager.getInstance().getUserInfo().getNickname());
			}
		}
	}

	private void showGoldAnimtion() {
		SnowView layout = new SnowView(context);

		layout.setNumFlakes(64);
		m_container = (LinearLayout) redPacketPopView.findViewById(R.id.container);
		m_container.addView(layout);
		layout.setLayerType(View.LAYER_TYPE_NONE, null);

		TimerTask task = new TimerTask() {
			@Override
			public void run() {
				Message message = m_removeHandler.obtainMessage();
				message.what = 1;
				m_removeHandler.sendMessage(message);
			}
		};
		// A repeat call while a timer is set adds another snow view and sound but no extra close;
		// the single removal clears every child.
		if (timerUI == null) {
			timerUI = new Timer();
			// Fires once after 2000 ms, sending message 1 to the handler, which empties the
			// container and destroys the host.
			timerUI.schedule(task, 2000);
		}
		// 添加金币声音
		MediaPlayer player = MediaPlayer.create(context, R.raw.god_audio);
		// Each player is released once playback finishes, so repeated taps do not leave players
		// open.
		player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
		});
		player.start();
	}

	public void setM_roomImplement(RoomActionListener paramIActRoomImplement) {
		m_roomImplement = paramIActRoomImplement;
	}

	public void setPacketType(int paramInt) {
		m_packetType = paramInt;
	}

	public void setPrizeText(int prize, String paramString) {
		TextView m_warnPrize = ((TextView) redPacketPopView.findViewById(R.id.tt_notice_prize));
		String str = context.getString(R.string.tt_red_packet_get);

		// A non-empty gift name uses the gift message; otherwise the amount goes into the plain
		// message, e.g. prize 5 becomes String.format(str, 5).
		if ((paramString != null) && (paramString.length() > 0))
			m_warnPrize.setText(String.format(context.getString(R.string.tt_red_packet_get_gift), paramString));
		else {
			m_warnPrize.setText(String.format(str, prize));
		}
		m_warnPrize.setVisibility(View.VISIBLE);
		// AARRGGBB, so opaque yellow, shown at 16 sp.
		m_warnPrize.setTextColor(Color.parseColor("#ffffff00"));
		m_warnPrize.setTextSize(16.0f);
	}

	/**
	 * Unlike setPrizeText, this leaves visibility as it is, so the notice must already be shown,
	 * as onClickQiang does.
	 */
	public void setRegetPrizeLateText() {
		TextView m_warnPrize = ((TextView) redPacketPopView.findViewById(R.id.tt_notice_prize));
		String str = context.getString(R.string.tt_get_redpacket_later);

		m_warnPrize.setText(str);
		m_warnPrize.setTextColor(Color.parseColor("#ffffff00"));
		m_warnPrize.setTextSize(16.0f);
	}

	public void setRegetPrizeText() {
		TextView m_warnPrize = ((TextView) redPacketPopView.findViewById(R.id.tt_notice_prize));
		String str = context.getString(R.string.tt_get_redpacket_warning);

		m_warnPrize.setText(str);
		m_warnPrize.setTextColor(Color.parseColor("#ffffff00"));
		m_warnPrize.setTextSize(16.0f);
	}
}
