/*
 * Drives the overlay that sits over a live room: a top bar with audio-only, full-screen, subscribe
 * and more buttons, a bottom panel with three tabs (free sunflowers, four paid seats, shop links),
 * and the seat bid dialog. The host builds it with the overlay view and a RoomActionListener and
 * calls init once. It later passes in seat data, the welcome text and the media address through
 * setters, and every room action (bidding, sending gifts, playing media, asking for login) goes
 * back out through that listener. One onClick handles the overlay's and the dialog's buttons by
 * view id. Toggle state lives in view tags (0/1 integers, or the SUBSCRIBLED/UNSUBSCRIBLED
 * strings), while the free gift count is a field mirrored to SharedPreferences.
 */
package com.sy.app.room.poplayout;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.sy.app.R;
import com.sy.app.TTApplication;
import com.sy.app.account.TTPropsShopActivtiy;
import com.sy.app.net.request.RoomNotifyRequest;
import com.sy.app.common.AccountManager;
import com.sy.app.common.AppJsonParser;
import com.sy.app.common.JsonWrapper;
import com.sy.app.common.RoomActionListener;
import com.sy.app.common.ScreenMetrics;
import com.sy.app.common.ServerConfig;
import com.sy.app.galhttprequest.GalHttpRequest;
import com.sy.app.main.ESActivitiesActivity;
import com.sy.app.namecard.TTMyNameCard;
import com.sy.app.namecard.TTOtherNameCard;
import com.sy.app.objects.ESActivitiesInfo;
import com.sy.app.objects.ESGiftInfo;
import com.sy.app.objects.TTSeatInfo;
import com.sy.app.room.TTSunFlowerView;
import com.sy.app.utils.ColorClickableSpan;
import com.sy.app.utils.CommonUtils;
import com.sy.app.utils.JSONUtils;
import com.sy.app.viewutils.TTMTextView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class TTRoomSeatPop implements View.OnClickListener
{

	Context context;
	View m_seatPopView;
	/**
	 * Callback into the room screen; it supplies the room info and carries out every action the
	 * overlay triggers.
	 */
	RoomActionListener m_RoomImplement;

	/**
	 * List of TTSeatInfo, replaced as a whole by setSeatInfos; seats are looked up by their seat
	 * index, not by their position in the list.
	 */
	private ArrayList m_seatInfos = new ArrayList();

	private TTMTextView m_welcomeMarquee;

	/**
	 * Bid amount and step count shown in the dialog. showDialog resets them, the minus and plus
	 * buttons move them together by 200 and 1, and sendSeat receives both.
	 */
	private int m_curSeatPrice = 200;
	private int m_curCount=200;

	/**
	 * Created on the first showDialog together with m_dialogView, and reused for every later seat.
	 */
	private Dialog m_seatDialog;

	private View m_dialogView;

	/**
	 * Whether seat data has arrived; init and setSeatInfos use it to swap the loading view for the
	 * seat list.
	 */
	private boolean m_bReady = false;

	/**
	 * Holds welcome text only while the marquee does not exist yet; init then shows it instead of
	 * the default text built from the anchor's nickname.
	 */
	private String m_welcomeMsg = null;

	/**
	 * Selected tab, 0 to 2. It is -1 until init's first setTabClick, so that call has no previous
	 * tab to clear.
	 */
	private int m_curSelect = -1;

	/**
	 * Stream address used by the audio-only toggle; while it is null the toggle changes its icon
	 * but starts no playback.
	 */
	private String m_mediaAddress;
	
	private TTSunFlowerView mClipLoading;

	/**
	 * Free sunflowers the user holds. The increment and send paths keep it between 0 and
	 * mFreeRoseGiftMax, and it is stored under the key num.
	 */
	int mFreeGiftNum;
	/**
	 * Cap on free sunflowers: 5 once logged in, 0 otherwise, set by initFreeRoseGiftMaxNum.
	 */
	private int mFreeRoseGiftMax = 0;
	
	TextView mFreeRoseNumText;
	private SharedPreferences freeGiftPrs;
	
	public final int MSG_SHOW_FREE_GIFT_NUM = 4;
	/**
	 * Page format used for logged-in users; goActivity fills in the user id and the token.
	 */
	public final String FREE_GIFT_URL_LOGIN=ServerConfig.getServerUrl() + "app/activity/freeGift/freeGiftPhone.aspx?userId=%d&token=%s";
	public final String FREE_GIFT_URL=ServerConfig.getServerUrl() + "app/activity/freeGift/freeGiftPhone.aspx";
	
	private View topView;
	
	/**
	 * Bound to the thread that constructs this object; reFreshFreeGiftNum sends
	 * MSG_SHOW_FREE_GIFT_NUM here, so the count label is updated on that thread.
	 */
	private Handler mHandlerUI = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case MSG_SHOW_FREE_GIFT_NUM:
				if (mFreeRoseNumText != null)
				{
					int num = mFreeGiftNum;

					mFreeRoseNumText.setText(String.valueOf(num));
					// A count of zero hides the label instead of showing 0.
					if (num == 0)
					{
						mFreeRoseNumText.setVisibility(View.GONE);
					}else
					{
						mFreeRoseNumText.setVisibility(View.VISIBLE);
					}
				}
				break;
			}
		}
	};

	/**
	 * Only stores its arguments; no view is touched until init runs.
	 */
	public TTRoomSeatPop(Context context, View seatPopView, RoomActionListener implement)
	{
		this.context = context;
		this.m_RoomImplement = implement;
		this.m_seatPopView = seatPopView;
	}

	/**
	 * Linear search for the seat whose getSeatIndex matches. It returns null for an empty list or
	 * an unmatched index, and showDialog treats null as an empty seat at the base price.
	 */
	private TTSeatInfo getSeatInfoByIndex(int index)
	{
		if (m_seatInfos != null)
		{
			for (int i = 0; i < m_seatInfos.size(); i++)
			{
				if (((TTSeatInfo) m_seatInfos.get(i)).getSeatIndex() == index) return (TTSeatInfo) m_seatInfos.get(i);
			}

			return null;
		}

		return null;
	}

	/**
	 * Must run once after construction and before the other view methods, because it wires the
	 * listeners and creates the marquee, topView, the sunflower view and the count label that
	 * later calls use.
	 */
	public void init()
	{
		m_seatPopView.findViewById(R.id.tt_room_seat_info0).setOnClickListener(this);
		m_seatPopView.findViewById(R.id.tt_room_seat_info1).setOnClickListener(this);
		m_seatPopView.findViewById(R.id.tt_room_seat_info2).setOnClickListener(this);
		m_seatPopView.findViewById(R.id.tt_room_seat_info3).setOnClickListener(this);

		m_seatPopView.findViewById(R.id.tab_info_vip_text).setOnClickListener(this);
		m_seatPopView.findViewById(R.id.tab_info_car_text).setOnClickListener(this);
		m_seatPopView.findViewById(R.id.tab_info_guard_text).setOnClickListener(this);
		m_seatPopView.findViewById(R.id.tab_info_rechrge_text).setOnClickListener(this);

		m_welcomeMarquee = (TTMTextView) m_seatPopView.findViewById(R.id.tt_room_seat_giftaward_marquee);
		m_seatPopView.findViewById(R.id.left_bt).setOnClickListener(this);
		m_seatPopView.findViewById(R.id.tt_top_more_image).setOnClickListener(this);
		m_seatPopView.setOnClickListener(this);
		m_seatPopView.findViewById(R.id.live_notice_iv_btn).setOnClickListener(this);
		m_seatPopView.findViewById(R.id.tt_room_quit_image).setOnClickListener(this);

		m_seatPopView.findViewById(R.id.tt_room_seat_bottom_layout).setOnClickListener(this);

		m_seatPopView.findViewById(R.id.tab_sun_layout).setOnClickListener(this);
		m_seatPopView.findViewById(R.id.tab_seat_layout).setOnClickListener(this);
		m_seatPopView.findViewById(R.id.tab_park_layout).setOnClickListener(this);
		m_seatPopView.findViewById(R.id.es_free_gift_layout).setOnClickListener(this);
		m_seatPopView.findViewById(R.id.anchorinfo_head).setOnClickListener(this);
		m_seatPopView.findViewById(R.id.tt_room_share_image).setOnClickListener(this);

		// Current welcome msg is loaded
		if (getWelcomeMsg() != null)
		{
			m_welcomeMarquee.setText(getWelcomeMsg());
		}
		else
		{
			String msg = context.getString(R.string.tt_room_seat_msg_formatg, m_RoomImplement.getRoomInfo().getNickname());
			m_welcomeMarquee.setText(msg);
		}

		// if data is not ready hide seat info
		if (m_bReady)
		{
			m_seatPopView.findViewById(R.id.tt_room_seat_loading).setVisibility(View.GONE);
			m_seatPopView.findViewById(R.id.tt_room_seat_infos).setVisibility(View.VISIBLE);
		}
		else
		{
			m_seatPopView.findViewById(R.id.tt_room_seat_loading).setVisibility(View.VISIBLE);
			m_seatPopView.findViewById(R.id.tt_room_seat_infos).setVisibility(View.GONE);
		}

		// m_curSelect is still -1 here, so this first call is never skipped and opens the
		// sunflower tab.
		setTabClick(0);
		// initTopView sets the topView field; showTopView does nothing until it has run.
		initTopView();
		initSeatView();
		initAnchorView();
		initSunFlowerView();
		initActivtiytext();
	}

	private void initActivtiytext()
	{
		// Builds the free gift hint: the tt_free_gift_str text followed by a clickable part in
		// color 0xffe050e5 that opens the free gift page through goActivity.
		TextView activtiyText = (TextView) m_seatPopView.findViewById(R.id.tt_room_free_activtiy_text);
		
		SpannableStringBuilder builder = new SpannableStringBuilder("");
		builder.append(context.getString(R.string.tt_free_gift_str));
		
		// The span covers only the appended link text, from the end of the prefix to the end of
		// the builder.
		int startPos = builder.length();
		String freeStr=context.getString(R.string.tt_serat_free_gift_look);
		builder.append(freeStr);
		builder.setSpan(new ColorClickableSpan(0xffe050e5, new ColorClickableSpan.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				goActivity();
			}
		}), startPos, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		activtiyText.setText(builder);
		// LinkMovementMethod is what routes taps to the clickable span; without it the span does
		// not react.
		activtiyText.setMovementMethod(LinkMovementMethod.getInstance());
	}

	private void initSeatView()
	{
		// Does nothing until seat data exists; refresh calls it again once setSeatInfos has
		// supplied a list.
		if (m_seatPopView == null || m_seatInfos == null || m_seatInfos.size() == 0) return;

		for (int i = 0; i < m_seatInfos.size(); i++)
		{
			initSeatInfo((TTSeatInfo) m_seatInfos.get(i));
		}

	}

	private void initSeatInfo(TTSeatInfo seatInfo)
	{
		// Fills one of the four seat views from seatInfo; only seat indexes 0 to 3 have a view.
		RelativeLayout seatinfo = null;

		switch (seatInfo.getSeatIndex())
		{
		case 0:
			seatinfo = (RelativeLayout) m_seatPopView.findViewById(R.id.tt_room_seat_info0);
			break;
		case 1:
			seatinfo = (RelativeLayout) m_seatPopView.findViewById(R.id.tt_room_seat_info1);
			break;
		case 2:
			seatinfo = (RelativeLayout) m_seatPopView.findViewById(R.id.tt_room_seat_info2);
			break;
		case 3:
			seatinfo = (RelativeLayout) m_seatPopView.findViewById(R.id.tt_room_seat_info3);
			break;
		}

		TextView price = (TextView) seatinfo.findViewById(R.id.tt_room_seat_btn);

		ImageView portrait = (ImageView) seatinfo.findViewById(R.id.tt_room_seat_user_icon);
		TextView nickname = (TextView) seatinfo.findViewById(R.id.tt_room_seat_user_name);

		// A user id of 0 marks an empty seat, which gets the sofa placeholder, no name and the
		// plain price style.
		if (seatInfo.getInfo().getUserId() != 0)
		{
			if (portrait != null) ImageLoader.getInstance().displayImage(seatInfo.getInfo().getPortrait_128_url(), portrait);
			nickname.setText(seatInfo.getInfo().getNickname());
			price.setBackgroundResource(R.drawable.es_sign_in_sure_n);
			price.setTextColor(context.getResources().getColor(R.color.tt_room_chat_p));
		}
		else
		{
			portrait.setImageResource(R.drawable.ttc_room_sofa_nobody);
			nickname.setText(null);
			price.setBackgroundResource(R.drawable.es_info_edittext_bg);
			price.setTextColor(context.getResources().getColor(R.color.tt_common_text_color));
		}

		// The tag holds the seat data, but onClick looks seats up again by index through
		// getSeatInfoByIndex.
		seatinfo.setTag(seatInfo);
	}

	private void initTopView()
	{
		topView = m_seatPopView.findViewById(R.id.room_top_layout);

		if (topView != null)
		{
			RelativeLayout.LayoutParams layoutParams = (android.widget.RelativeLayout.LayoutParams) topView.getLayoutParams();
			// The top area takes three quarters of the screen height; for example, 1920 px gives
			// 1440 px.
			layoutParams.height = ScreenMetrics.screenHeight * 3 / 4;
			topView.setLayoutParams(layoutParams);

			topView.setTag(0);
			
			((ImageView) m_seatPopView.findViewById(R.id.live_notice_iv_btn)).setTag("UNSUBSCRIBLED");
			// The icon starts as unsubscribed; checkSubscription switches it only when the server
			// reply says the user is subscribed.
			checkSubscription();

			final ImageView audioVideo = (ImageView) m_seatPopView.findViewById(R.id.tt_video_modle);
			// Tag 0 means normal playback and 1 means audio-only.
			audioVideo.setTag(0);
			audioVideo.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					String address = null;
					boolean audioOnly = true;

					// The room's own anchor cannot toggle their stream.
					if (AccountManager.getInstance().getUserId() == m_RoomImplement.getRoomInfo().getUserId()) return;

					if (((Integer) v.getTag()) == 0)
					{
						((ImageView) v).setBackgroundResource(R.drawable.ttc_room_bg_voice_p);
						v.setTag(1);
						// The audio-only address is the current media address with the query
						// only-audio=1 appended.
						address = getMediaAddress() + "?only-audio=1";
						// The current playback is stopped in both branches before playVideo
						// restarts it with the new address; stopping clears the video type, so it
						// comes first.
						m_RoomImplement.getRoomViewChatLayout().onStop();
						if (TTApplication.getInstance().getCurrentPlayer() != null)
						{
							TTApplication.getInstance().getCurrentPlayer().setVideoType(1);
						}
						audioOnly = false;
						m_RoomImplement.showAudioBackGroud(true);
					}
					else
					{
						if (TTApplication.getInstance().getCurrentPlayer() != null)
						{
							TTApplication.getInstance().getCurrentPlayer().setVideoType(0);
						}
						((ImageView) v).setBackgroundResource(R.drawable.ttc_room_bg_voice);
						v.setTag(0);
						address = getMediaAddress();
						m_RoomImplement.showAudioBackGroud(false);
						m_RoomImplement.getRoomViewChatLayout().onStop();
					}

					// With no media address nothing is played, even though the icon and tag have
					// already flipped.
					if (getMediaAddress() != null)
					{
						m_RoomImplement.getRoomViewChatLayout().playVideo(m_RoomImplement.getRoomInfo(), address, audioOnly);
					}
				}
			});

			ImageView fullScreen = (ImageView) m_seatPopView.findViewById(R.id.tt_full_screen);
			fullScreen.setTag(0);
			fullScreen.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					// Flips only its own icon and tag; nothing else in this class reads that tag.
					if (((Integer) v.getTag()) == 0)
					{
						((ImageView) v).setBackgroundResource(R.drawable.ttc_room_bg_fullscreen_p);
						v.setTag(1);
					}
					else
					{
						((ImageView) v).setBackgroundResource(R.drawable.ttc_room_bg_fullscreen);
						v.setTag(0);
					}
				}
			});

			((ImageView) m_seatPopView.findViewById(R.id.tt_top_more_image)).setTag(0);
		}

	}

	private void showSeatView(boolean bShow)
	{
		// When hiding, the seat panel and then the whole overlay are set GONE only when the out
		// animation ends, so the animation stays visible while it runs.
		final RelativeLayout seatView = (RelativeLayout) m_seatPopView.findViewById(R.id.tt_room_seat_bottom_layout);

		if (bShow)
		{
			seatView.setVisibility(View.VISIBLE);
			seatView.startAnimation(AnimationUtils.loadAnimation(context, R.anim.tt_room_pop_login_anim_in));
		}
		else
		{
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.tt_room_pop_login_anim_out);
			animation.setAnimationListener(new Animation.AnimationListener()
			{

				@Override
				public void onAnimationStart(Animation animation)
				{
				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{
				}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					RelativeLayout seatView = (RelativeLayout) m_seatPopView.findViewById(R.id.tt_room_seat_bottom_layout);
					seatView.setVisibility(View.GONE);
					m_seatPopView.setVisibility(View.GONE);
				}

			});

			seatView.startAnimation(animation);

		}

	}

	private void showTopView(boolean bShow)
	{
		// Showing also closes the more menu and resets its button to tag 0, so the next
		// OnTopMoreClick opens it. Hiding sets topView GONE right after starting the out
		// animation.
		if (topView != null)
		{

			if (bShow)
			{
				((LinearLayout) m_seatPopView.findViewById(R.id.tt_top_more_layout)).setVisibility(View.GONE);
				ImageView more = (ImageView) m_seatPopView.findViewById(R.id.tt_top_more_image);
				more.setTag(0);
				more.setImageResource(R.drawable.ttc_room_bg_more);

				topView.setVisibility(View.VISIBLE);
				((LinearLayout) m_seatPopView.findViewById(R.id.tt_top_bottom_layout)).setVisibility(View.VISIBLE);

				Animation topAnimation = AnimationUtils.loadAnimation(context, R.anim.tt_new_room_top_in);
				topView.startAnimation(topAnimation);
			}
			else
			{
				Animation topAnimation = AnimationUtils.loadAnimation(context, R.anim.tt_new_room_top_out);
				topView.startAnimation(topAnimation);
				topView.setVisibility(View.GONE);
			}
		}

	}

	public void showTopAndSeatView(final boolean bShow)
	{
		// Returns early when the overlay is already in the requested state, so repeated calls
		// don't restart the animations.
		if (bShow && m_seatPopView.isShown()) return;
		if (!bShow && !m_seatPopView.isShown()) return;

		// The overlay must be visible before its children's in animations can be seen.
		if (bShow) m_seatPopView.setVisibility(View.VISIBLE);

		showTopView(bShow);
		showSeatView(bShow);

	}

	@Override
	public void onClick(View v)
	{
		// One listener serves both the overlay and the seat dialog, whose buttons showDialog wires
		// up, so ids from both layouts appear here.
		switch (v.getId())
		{
		case R.id.left_bt:
			m_RoomImplement.onRoomBackBtnClick();
			break;

		case R.id.cancel_btn:
			m_seatDialog.cancel();
			break;

		case R.id.ok_btn:
			// The OK button's tag is the seat set by showDialog, or null for a seat with no data.
			onOKbtnClick((TTSeatInfo) v.getTag());
			break;

		case R.id.tt_room_share_image:
			m_RoomImplement.onShare();
			break;

		case R.id.tab_sun_layout:
			setTabClick(0);
			break;

		case R.id.tab_seat_layout:
			setTabClick(1);
			break;

		case R.id.tab_park_layout:
			setTabClick(2);
			break;

		case R.id.anchorinfo_head:
			OnClickUserInfo();
			break;

		case R.id.tab_info_vip_text:
			goShop(0);
			break;

		case R.id.tab_info_car_text:
			goShop(1);
			break;

		case R.id.tab_info_guard_text:
			m_RoomImplement.showOpenGuardClick();
			break;

		case R.id.tab_info_rechrge_text:
			// Recharging needs a login; otherwise the login dialog is shown.
			if (AccountManager.getInstance().isLogin())
			{
				CommonUtils.recharge(context, m_RoomImplement.getRoomInfo().getRoomId());
			}
			else
			{
				m_RoomImplement.showHideLoginDialog(true);
			}

			break;

		case R.id.tt_room_seat_info0:
			showDialog(getSeatInfoByIndex(0));
			break;

		case R.id.tt_room_seat_info1:
			showDialog(getSeatInfoByIndex(1));
			break;

		case R.id.tt_room_seat_info2:
			showDialog(getSeatInfoByIndex(2));
			break;

		case R.id.tt_room_seat_info3:
			showDialog(getSeatInfoByIndex(3));
			break;
		// A tap on the view with this id hides both the top bar and the seat panel.
		case R.id.es_room_seat_pop_view:
			showTopAndSeatView(false);
			break;
		case R.id.es_free_gift_layout:
			onSendFreeGiftClick(v);
			break;

		case R.id.tt_room_seat_minus_price:
			// Lowers the bid by one 200 step. From 200 it drops to 0 with one fewer step, and
			// below 200 it stays where it is. For example, 600 at count 3 becomes 400 at count 2.
			if (m_curSeatPrice >= 200)
			{
				m_curSeatPrice -= 200;
				m_curCount -= 1;
			}
			setDialogtext(m_curSeatPrice);

			break;

		case R.id.tt_room_seat_add_price:
			{
				// There is no upper bound; each tap adds 200 and one step.
				m_curSeatPrice += 200;
				m_curCount += 1;
			}
			setDialogtext(m_curSeatPrice);
			break;

		case R.id.tt_top_more_image:
			OnTopMoreClick();
			break;

		case R.id.live_notice_iv_btn:
			onNotifyClick();
			break;

		case R.id.tt_room_quit_image:
			m_RoomImplement.onRoomQuitBtnClick();
			break;
		}

	}

	private void setDialogtext(int price)
	{
		// Needs m_dialogView, which exists once showDialog has run.
		TextView priceText = (TextView) m_dialogView.findViewById(R.id.tt_room_seat_price_text);
		priceText.setText(String.format(context.getString(R.string.es_song_info_three), String.valueOf(price)));
	}

	private void onOKbtnClick(TTSeatInfo info)
	{
		// Checks the balance first, then the minimum, and only then calls sendSeat and dismisses
		// the dialog; a refused bid leaves the dialog open with its values.
		if (m_curSeatPrice > AccountManager.getInstance().getUserInfo().getMoney())
		{
			CommonUtils.showToast(context, context.getString(R.string.es_not_enough_money));
		}
		else
		{
			// The seat's price is one step, as in showDialog: a bid below the lowest that beats
			// the seat's count of steps is refused, an equal one accepted. The balance check runs
			// first, so a user who is short of money never sees this message.
			if (info != null && info.getPrice() * (info.getCount() + 1) > m_curSeatPrice)
			{
				CommonUtils.showToast(context, context.getString(R.string.tt_sofa_fail_warning));
			}
			else
			{
				m_RoomImplement.sendSeat(info, m_curSeatPrice,m_curCount);
				m_seatDialog.dismiss();
			}

		}

	}

	public void showDialog(TTSeatInfo seatInfo)
	{
		// Logged-out users get the login dialog instead. Otherwise the shared dialog is built on
		// first use, and the bid resets to the seat's minimum: one step above its current count,
		// times its price.
		if (!AccountManager.getInstance().isLogin())
		{
			m_RoomImplement.showHideLoginDialog(true);
		}
		else
		{
			if (m_seatDialog == null)
			{
				m_seatDialog = new Dialog(context, R.style.Theme_ESDialog);
				m_seatDialog.setCanceledOnTouchOutside(false);
				m_dialogView = LayoutInflater.from(context).inflate(R.layout.tt_room_seat_dialog, null);

				m_dialogView.findViewById(R.id.tt_room_seat_minus_price).setOnClickListener(this);
				m_dialogView.findViewById(R.id.tt_room_seat_add_price).setOnClickListener(this);
				m_dialogView.findViewById(R.id.cancel_btn).setOnClickListener(this);
				m_dialogView.findViewById(R.id.ok_btn).setOnClickListener(this);

				m_seatDialog.setContentView(m_dialogView);
			}

			TextView sofa_min_price = (TextView) m_dialogView.findViewById(R.id.sofa_min_price);
			TextView priceText = (TextView) m_dialogView.findViewById(R.id.tt_room_seat_price_text);

			if (seatInfo == null)
			{
				// A null seat opens at one step of 200.
				m_curCount = 1;
				m_curSeatPrice = 200;
				String sofa_min_price2 = String.format(context.getString(R.string.tt_room_sofa_min_price), m_curSeatPrice);
				String price = String.format(context.getString(R.string.es_song_info_three), String.valueOf(m_curSeatPrice));
				sofa_min_price.setText(sofa_min_price2);
				priceText.setText(price);

			}
			else
			{
				// Example: a seat with price 200 and count 2 opens at count 3 and a bid of 600,
				// which is also the minimum shown.
				m_curCount = seatInfo.getCount();
				m_curCount += 1;
				
				m_curSeatPrice = m_curCount * seatInfo.getPrice();
				String sofa_min_price2 = String.format(context.getString(R.string.tt_room_sofa_min_price), m_curSeatPrice);
				String price = String.format(context.getString(R.string.es_song_info_three),String.valueOf( m_curSeatPrice));
				sofa_min_price.setText(sofa_min_price2);
				priceText.setText(price);
			}

			// The seat travels on the OK button's tag to onOKbtnClick; it is replaced on every
			// call because the dialog is shared.
			m_dialogView.findViewById(R.id.ok_btn).setTag(seatInfo);
			m_seatDialog.show();
		}
	}

	public void setSeatInfos(ArrayList seatInfos, boolean bReady)
	{
		// Replaces the seat list without redrawing it; refresh repaints the seats. Passing false
		// does not bring the loading view back.
		m_seatInfos = seatInfos;
		m_bReady = bReady;
		// if ready hide progress bar and show
		if (m_bReady && m_seatPopView != null)
		{
			m_seatPopView.findViewById(R.id.tt_room_seat_loading).setVisibility(View.GONE);
			m_seatPopView.findViewById(R.id.tt_room_seat_infos).setVisibility(View.VISIBLE);
		}
	}

	public ArrayList getSeatInfos()
	{
		return m_seatInfos;
	}

	public void setWelcomeMsg(String welcomeMsg)
	{
		// Null or empty text is ignored. Before init the text is kept for init to show; after init
		// it goes straight to the marquee and the field is left as it was.
		if (welcomeMsg == null || welcomeMsg.length() == 0)
		{
			return;
		}

		if (m_welcomeMarquee != null)
		{
			m_welcomeMarquee.setText(welcomeMsg);
		}
		else
		{

			m_welcomeMsg = welcomeMsg;
		}
	}

	public String getWelcomeMsg()
	{
		return m_welcomeMsg;
	}

	public boolean isShown()
	{
		return m_seatPopView.isShown() ? true : false;
	}

	public void setTabClick(int index)
	{
		// Selecting the current tab does nothing. Otherwise the new tab's icon and text turn
		// active, the previous tab's revert, and the matching content panel is shown.
		if (index == m_curSelect) return;

		TextView curSelectText = null;
		TextView lastSelectText = null;

		switch (index)
		{
		case 0:
			ImageView sunflImage = (ImageView) m_seatPopView.findViewById(R.id.tab_sun_img);
			TextView sunflText = (TextView) m_seatPopView.findViewById(R.id.tab_sun_text);

			curSelectText = sunflText;

			sunflImage.setImageResource(R.drawable.tt_room_bottom_1sunflower_p);
			break;

		case 1:
			ImageView seatImage = (ImageView) m_seatPopView.findViewById(R.id.tab_seat_img);
			TextView seatText = (TextView) m_seatPopView.findViewById(R.id.tab_seat_text);

			curSelectText = seatText;

			seatImage.setImageResource(R.drawable.tt_room_bottom_2sofa_p);
			break;

		case 2:
			ImageView parkImage = (ImageView) m_seatPopView.findViewById(R.id.tab_park_img);
			TextView parkText = (TextView) m_seatPopView.findViewById(R.id.tab_park_text);

			curSelectText = parkText;

			parkImage.setImageResource(R.drawable.tt_room_bottom_3shop_p);
			break;
		}

		// Clear prev Icon
		switch (m_curSelect)
		{
		case 0:
			ImageView sunflImage = (ImageView) m_seatPopView.findViewById(R.id.tab_sun_img);
			TextView sunflText = (TextView) m_seatPopView.findViewById(R.id.tab_sun_text);

			lastSelectText = sunflText;

			sunflImage.setImageResource(R.drawable.tt_room_bottom_1sunflower);
			break;

		case 1:
			ImageView seatImage = (ImageView) m_seatPopView.findViewById(R.id.tab_seat_img);
			TextView seatText = (TextView) m_seatPopView.findViewById(R.id.tab_seat_text);

			lastSelectText = seatText;

			seatImage.setImageResource(R.drawable.tt_room_bottom_2sofa);
			break;

		case 2:
			ImageView parkImage = (ImageView) m_seatPopView.findViewById(R.id.tab_park_img);
			TextView parkText = (TextView) m_seatPopView.findViewById(R.id.tab_park_text);

			lastSelectText = parkText;

			parkImage.setImageResource(R.drawable.tt_room_bottom_3shop);
			break;
		}

		// Stored before the colors are set. An index outside 0 to 2 is still stored, but it
		// changes no icon or panel.
		m_curSelect = index;

		if (curSelectText != null) curSelectText.setTextColor(context.getResources().getColor(R.color.es_app_playbg_black));

		if (lastSelectText != null) lastSelectText.setTextColor(context.getResources().getColor(R.color.tt_common_text_color));

		showContentInfoView(index);
	}

	private void showContentInfoView(int index)
	{
		// Exactly one of the three content panels is visible for indexes 0 to 2; any other index
		// leaves them as they were.
		View tab1View = (View) m_seatPopView.findViewById(R.id.tab_content_1);
		View tab2View = (View) m_seatPopView.findViewById(R.id.tab_content_2);
		View tab3View = (View) m_seatPopView.findViewById(R.id.tab_content_3);

		switch (index)
		{
		case 0:
			tab1View.setVisibility(View.VISIBLE);
			tab2View.setVisibility(View.GONE);
			tab3View.setVisibility(View.GONE);
			break;

		case 1:
			tab1View.setVisibility(View.GONE);
			tab2View.setVisibility(View.VISIBLE);
			tab3View.setVisibility(View.GONE);
			break;

		case 2:
			tab1View.setVisibility(View.GONE);
			tab2View.setVisibility(View.GONE);
			tab3View.setVisibility(View.VISIBLE);
			break;
		}

	}

	public void initAnchorView()
	{
		// Fills the anchor header from the room info: portrait, nickname and level icon.
		ImageView portrait = ((ImageView) m_seatPopView.findViewById(R.id.anchorinfo_head));

		ImageLoader.getInstance().displayImage(m_RoomImplement.getRoomInfo().getPortrait_128_url(), portrait);
		((TextView) m_seatPopView.findViewById(R.id.anchorinfo_name)).setText(m_RoomImplement.getRoomInfo().getNickname());

		((ImageView) m_seatPopView.findViewById(R.id.level_icon)).setImageResource(CommonUtils.getActorLevelIcon(m_RoomImplement.getRoomInfo().getActorLevel()));
	}

	// 显示开窗
	public void showTopMoreView(final boolean bShow)
	{
		// This local topView shadows the field of the same name and refers to the more menu, not
		// the top area.
		final LinearLayout topView = (LinearLayout) m_seatPopView.findViewById(R.id.tt_top_more_layout);

		if (bShow)
		{
			((LinearLayout) m_seatPopView.findViewById(R.id.tt_top_bottom_layout)).setVisibility(View.GONE);

			Animation topAnimation = AnimationUtils.loadAnimation(context, R.anim.tt_room_top_more_in);
			topView.startAnimation(topAnimation);
			topView.setVisibility(View.VISIBLE);
		}
		else
		{
			Animation topAnimation = AnimationUtils.loadAnimation(context, R.anim.tt_room_top_more_out);
			topView.startAnimation(topAnimation);
			topView.setVisibility(View.GONE);
			// The bottom bar comes back only when the out animation ends, so it reappears after
			// the menu has finished closing.
			topAnimation.setAnimationListener(new Animation.AnimationListener()
			{

				@Override
				public void onAnimationStart(Animation animation)
				{
				}

				@Override
				public void onAnimationRepeat(Animation animation)
				{
				}

				@Override
				public void onAnimationEnd(Animation animation)
				{
					((LinearLayout) m_seatPopView.findViewById(R.id.tt_top_bottom_layout)).setVisibility(View.VISIBLE);
				}

			});
		}

	}

	public void OnTopMoreClick()
	{
		ImageView moreImg = (ImageView) m_seatPopView.findViewById(R.id.tt_top_more_image);

		// Tag 1 means the menu is open. The icon follows the tag read before the toggle, so
		// opening from tag 0 gives the pressed icon.
		int tag = (Integer) moreImg.getTag();

		if (tag == 1)
		{
			showTopMoreView(false);
			moreImg.setTag(0);
		}
		else
		{
			showTopMoreView(true);
			moreImg.setTag(1);
		}

		if (tag == 0)
		{
			moreImg.setImageResource(R.drawable.ttc_room_bg_more_p);
		}
		else
		{
			moreImg.setImageResource(R.drawable.ttc_room_bg_more);
		}

	}

	public void onNotifyClick()
	{
		// Requires a login, and the anchor cannot subscribe to their own room. A new confirmation
		// dialog is built on every call; both its wording and the action its OK button runs follow
		// the icon's current tag.
		if (!AccountManager.getInstance().isLogin())
		{
			m_RoomImplement.showHideLoginDialog(true);
			return;
		}

		if (AccountManager.getInstance().getUserId() == m_RoomImplement.getRoomInfo().getUserId()) return;

		final ImageView iv = (ImageView) m_seatPopView.findViewById(R.id.live_notice_iv_btn);

		String tipsText = null;
		String tipsSure = null;

		if (iv.getTag().equals("SUBSCRIBLED"))
		{
			tipsSure = context.getString(R.string.es_room_delete_flag_ok);
			tipsText = context.getString(R.string.es_room_delete_flag_hint);
		}
		else
		{
			tipsSure = context.getString(R.string.es_room_add_flag_ok);
			tipsText = context.getString(R.string.es_room_add_flag_hint);
		}

		View contentView = LayoutInflater.from(context).inflate(R.layout.tt_room_tips_dialog, null);

		TextView title = (TextView) contentView.findViewById(R.id.title);
		TextView tips = (TextView) contentView.findViewById(R.id.msg);

		Button ok = (Button) contentView.findViewById(R.id.next_btn);
		title.setVisibility(View.GONE);
		// The chosen hint text is a format string filled with the anchor's nickname.
		tips.setText(String.format(tipsText, m_RoomImplement.getRoomInfo().getNickname()));
		ok.setText(tipsSure);

		Button cancel = (Button) contentView.findViewById(R.id.cancel_btn);
		cancel.setText(R.string.es_cancel);

		final Dialog dialog = new Dialog(context, R.style.Theme_PopuLayout);
		dialog.setContentView(contentView);

		ok.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// click OK btn
				if (iv.getTag() == "SUBSCRIBLED")
				{
					cancelOnlineNotification();
				}
				else
				{
					subscribeOnlineNotification();
				}
				dialog.dismiss();
			}
		});

		cancel.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				dialog.dismiss();
			}
		});
		dialog.show();
	}

	public void subscribeOnlineNotification()
	{
		// Sends a subscribe request with the room id and the user's id and token, and shows the
		// loading view until the reply arrives.
		if (!AccountManager.getInstance().isLogin())
		{
			m_RoomImplement.showHideLoginDialog(true);
			return;
		}

		m_RoomImplement.showLoadingView(context.getString(R.string.es_loading));
		RoomNotifyRequest request = new RoomNotifyRequest(RoomNotifyRequest.SUBSCRIBE);
		request.setRoomId(m_RoomImplement.getRoomInfo().getRoomId());
		request.setUserId(AccountManager.getInstance().getUserInfo().getUserId());
		request.setToken(AccountManager.getInstance().getUserInfo().getToken());

		GalHttpRequest getRequest = GalHttpRequest.requestWithURL(context, request.getUrl());
		getRequest.setPostJsonValueForKey(request.getPostJson());

		getRequest.startAsynRequestString(new GalHttpRequest.GalHttpLoadTextCallBack()
		{

			private void onReceiveSubscribleResultData(JSONObject json)
			{
				// Tag 0 is success: a chat message goes to the anchor and the icon switches to
				// subscribed. Tag 3170104 selects the es_room_subscribled text, and any other tag
				// keeps the failure text.
				int tag = JsonWrapper.getTag(json);
				String msg = context.getString(R.string.es_room_subscrible_fail);

				if (tag == 0)
				{
					m_RoomImplement.sendChatMsg(1, context.getString(R.string.es_startnotice_anchor ), m_RoomImplement.getRoomInfo().getUserId(), 0);
					
					msg = context.getString(R.string.es_room_subscrible_success);

					ImageView iv = (ImageView) m_seatPopView.findViewById(R.id.live_notice_iv_btn);
					iv.setImageResource(R.drawable.ttc_room_bg_attention_p);
					iv.setTag("SUBSCRIBLED");
				}
				else if (tag == 3170104)
				{
					msg = context.getString(R.string.es_room_subscribled);
				}
				// show msgs.
				CommonUtils.showToast(context, msg);
			}

			@Override
			public void textLoaded(String content)
			{
				try
				{
					JSONObject json = new JSONObject(content);
					// A reply that is not JSON hides the loading view and shows the failure text.
					m_RoomImplement.hideLoadingView();
					onReceiveSubscribleResultData(json);
				}
				catch (JSONException e)
				{
					m_RoomImplement.hideLoadingView();
					CommonUtils.showToast(context, context.getString(R.string.es_room_subscrible_fail));
				}
			}
		});
	}

	public void cancelOnlineNotification()
	{

		// Mirrors subscribeOnlineNotification, but removes the subscription.
		if (!AccountManager.getInstance().isLogin())
		{
			m_RoomImplement.showHideLoginDialog(true);
			return;
		}

		m_RoomImplement.showLoadingView(context.getString(R.string.es_loading));

		RoomNotifyRequest request = new RoomNotifyRequest(RoomNotifyRequest.CANCEL);
		request.setRoomId(m_RoomImplement.getRoomInfo().getRoomId());
		request.setUserId(AccountManager.getInstance().getUserInfo().getUserId());
		request.setToken(AccountManager.getInstance().getUserInfo().getToken());

		GalHttpRequest getRequest = GalHttpRequest.requestWithURL(context, request.getUrl());
		getRequest.setPostJsonValueForKey(request.getPostJson());

		getRequest.startAsynRequestString(new GalHttpRequest.GalHttpLoadTextCallBack()
		{

			private void onReceiveSubscribleResultData(JSONObject json)
			{
				// Tag 0 switches the icon back to unsubscribed, 3180102 selects the
				// es_room_subscribled_no text, and any other tag keeps the delete failure text.
				int tag = JsonWrapper.getTag(json);

				String msg = context.getString(R.string.es_room_subscrible_delete_fail);

				if (tag == 0)
				{
					msg = context.getString(R.string.es_room_subscrible_delete_success);
					ImageView iv = (ImageView) m_seatPopView.findViewById(R.id.live_notice_iv_btn);
					iv.setImageResource(R.drawable.ttc_room_bg_attention);
					iv.setTag("UNSUBSCRIBLED");
				}
				else if (tag == 3180102)
				{
					msg = context.getString(R.string.es_room_subscribled_no);
				}

				// show msgs.
				CommonUtils.showToast(context, msg);
			}

			@Override
			public void textLoaded(String content)
			{
				try
				{
					JSONObject json = new JSONObject(content);
					m_RoomImplement.hideLoadingView();
					onReceiveSubscribleResultData(json);

				}
				catch (JSONException e)
				{
					m_RoomImplement.hideLoadingView();
					CommonUtils.showToast(context, context.getString(R.string.es_room_subscrible_delete_fail));
				}
			}
		});
	}

	/**
	 * Check if it is subscrible the room.
	 */
	public void checkSubscription()
	{

		// Without a login no request is made, and the icon keeps the unsubscribed state set by
		// initTopView.
		if (!AccountManager.getInstance().isLogin())
		{
			return;
		}

		RoomNotifyRequest request = new RoomNotifyRequest(RoomNotifyRequest.CHECK);
		request.setRoomId(m_RoomImplement.getRoomInfo().getRoomId());
		request.setUserId(AccountManager.getInstance().getUserInfo().getUserId());
		request.setToken(AccountManager.getInstance().getUserInfo().getToken());

		GalHttpRequest getRequest = GalHttpRequest.requestWithURL(context, request.getUrl());
		getRequest.setPostJsonValueForKey(request.getPostJson());

		getRequest.startAsynRequestString(new GalHttpRequest.GalHttpLoadTextCallBack()
		{

			private void onReceiveSubscribleResultData(JSONObject json)
			{
				// A nonzero tag, or a non-JSON reply caught below, leaves the icon untouched; this
				// check shows no loading view and no toast.
				int tag = JsonWrapper.getTag(json);

				if (tag == 0)
				{
					// A value of 1 means subscribed; any other value counts as unsubscribed.
					int ret = AppJsonParser.getIsSubscribed(json);

					ImageView iv = (ImageView) m_seatPopView.findViewById(R.id.live_notice_iv_btn);
					iv.setImageResource(ret == 1 ? R.drawable.ttc_room_bg_attention_p : R.drawable.ttc_room_bg_attention);
					iv.setTag(ret == 1 ? "SUBSCRIBLED" : "UNSUBSCRIBLED");
				}

			}

			@Override
			public void textLoaded(String content)
			{
				try
				{
					onReceiveSubscribleResultData(new JSONObject(content));
				}
				catch (JSONException e)
				{
				}
			}
		});
	}

	public String getMediaAddress()
	{
		return m_mediaAddress;
	}

	public void setMediaAddress(String m_mediaAddress)
	{
		this.m_mediaAddress = m_mediaAddress;
	}

	private void initSunFlowerView()
	{
		// Adds a new TTSunFlowerView to the free gift layout and clears that layout's tag, so the
		// send button does nothing until initSunFolowTag supplies the gift.
		mFreeRoseNumText = (TextView) m_seatPopView.findViewById(R.id.es_free_gift_num);
		RelativeLayout gift_layout = (RelativeLayout) m_seatPopView.findViewById(R.id.es_free_gift_layout);
		mClipLoading = new TTSunFlowerView(context);

		gift_layout.addView(mClipLoading);
		gift_layout.setTag(null);
		mClipLoading.setRoomImplement(m_RoomImplement);
		
		if (!AccountManager.getInstance().isLogin()){
			mFreeRoseNumText.setText(String.valueOf(0));
			mFreeRoseNumText.setVisibility(View.GONE);
			// Logged-out users see the max-number view instead of a running timer.
			mClipLoading.showMaxNumView();
		}
		else
		{
			// The cap must be set before the count is read, because InitFreeGiftRoseNum clamps the
			// count to it.
			initFreeRoseGiftMaxNum();
			InitFreeGiftRoseNum();
			mFreeRoseNumText.setText(String.valueOf(mFreeGiftNum));
		}
	}
	
	public void InitFreeGiftRoseNum()
	{
		// Reads the stored count (0 if none) and clamps it to mFreeRoseGiftMax. While the cap is
		// still 0, any stored count becomes 0. Does nothing when logged out.
		if(AccountManager.getInstance().isLogin()){
			String template = "FreeGiftRoseInfo";
			String keyName = String.format(template, AccountManager.getInstance().getUserInfo().getUserId());
			freeGiftPrs = context.getSharedPreferences(keyName, Context.MODE_PRIVATE);
			mFreeGiftNum = freeGiftPrs.getInt("num", 0);
			if(mFreeGiftNum > mFreeRoseGiftMax)
			{
				mFreeGiftNum = mFreeRoseGiftMax;
			}
		}

	}

	public void initFreeRoseGiftMaxNum()
	{
		if (!AccountManager.getInstance().isLogin())
		{
			mFreeRoseGiftMax = 0;
		}
		else
		{
			mFreeRoseGiftMax = 5;
		}

	}

	public int getFreeGiftNum()
	{
		return mFreeGiftNum;
	}

	public int getFreeGiftNumMax()
	{
		return mFreeRoseGiftMax;
	}
	
    public void reFreshFreeRoseView()
    {
    	// Keeps the sunflower running while the count is below the cap, stops it at the cap, and
    	// then saves the count.
    	if(mFreeRoseNumText == null || mFreeRoseNumText == null || !AccountManager.getInstance().isLogin())
    	{
    		return;
    	}
        
         if(mFreeGiftNum < mFreeRoseGiftMax)
         {
              mClipLoading.setRunning(true);
         }
         else
         {
        	 mClipLoading.setRunning(false); 
        	 mClipLoading.stop();    
         }
	     saveFreeGiftRoseData();
     }       
    
    public void setSunFlowerView()
    {
    	  // Re-reads the cap and the count, for example after a login, and updates the label,
    	  // which is hidden at 0. The sunflower is restarted only below the cap and is not stopped
    	  // here when the count is at the cap. Needs init to have created the label.
    	  initFreeRoseGiftMaxNum() ;
          InitFreeGiftRoseNum();
          mFreeRoseNumText.setText(String.valueOf(mFreeGiftNum));
          if(mFreeGiftNum >0)
          {
        	  mFreeRoseNumText.setVisibility(View.VISIBLE);
          }
          else
          {
        	  mFreeRoseNumText.setVisibility(View.GONE);
          }
         if(mFreeGiftNum < mFreeRoseGiftMax)
         {
             if(mClipLoading != null)
             {
                mClipLoading.setRunning(true);
                mClipLoading.start();
             } 
         }
    }
	
	public void reFreshFreeGiftNum()
	{
		Message msg = new Message();
		// Adds one sunflower, clamped to the cap: 4 becomes 5 and stops the sunflower, while 5
		// stays 5. The view and the saved count update right away; the label updates later through
		// mHandlerUI.
		mFreeGiftNum++;
		if(mFreeGiftNum > mFreeRoseGiftMax)
		{
		   mFreeGiftNum = mFreeRoseGiftMax ;
		}
		msg.what = MSG_SHOW_FREE_GIFT_NUM;
		reFreshFreeRoseView();
		mHandlerUI.sendMessage(msg);
		
	}
	
	public void onSendFreeGiftClick(View v)
	{
		// The layout's tag is the gift set by initSunFolowTag; while it is null the tap is
		// ignored, even for logged-out users.
		ESGiftInfo giftInfo= (ESGiftInfo)v.getTag();
		String msgvalue = null;
		if(giftInfo == null){return;}
			if (!AccountManager.getInstance().isLogin())
			{
				m_RoomImplement.showHideLoginDialog(true);
			}
			else if (!m_RoomImplement.isLive())
			{
				msgvalue = context.getString(R.string.tt_send_free_gift_warning);
				CommonUtils.showToast(context, msgvalue);
			}

			else if (mFreeGiftNum <= 0)
			{
				msgvalue = context.getString(R.string.tt_free_gift_out);
				CommonUtils.showToast(context, msgvalue);
			}
			else
			{
				// Spends one sunflower: for example, 3 becomes 2 and the label shows 2, and at 0
				// the label is hidden. Then one gift goes to the anchor, the sunflower restarts to
				// earn the next one, the count is saved and the rising animation plays.
				mFreeGiftNum--;
				int num = mFreeGiftNum;
				if (mFreeRoseNumText != null)
				{
					mFreeRoseNumText.setText(String.valueOf(num));
				}
				if (num == 0)
				{
					mFreeRoseNumText.setVisibility(View.GONE);
				}else
				{
					mFreeRoseNumText.setVisibility(View.VISIBLE);
				}
				m_RoomImplement.sendGiftMsg(m_RoomImplement.getRoomInfo().getUserId(), giftInfo.getGiftId(), 1, giftInfo.getBelong());
				mClipLoading.setRunning(true);
				mClipLoading.start();
				saveFreeGiftRoseData();
				showFreeGiftAnimation();
	     }
	}
	
	 public void startSunFlower()
	 {
		 // Runs the timer only when the count is below the cap and the room is live; otherwise it
		 // shows the max-number view.
		 if(mFreeGiftNum < mFreeRoseGiftMax && m_RoomImplement.isLive())
		 {
			 mClipLoading.setRunning(true);
			 mClipLoading.start();
		 }
		 else
		 {
			 mClipLoading.showMaxNumView();
		 }
	 }
	 public void stopSunFlower()
	 {
		 if(mClipLoading != null)
		 {
			 mClipLoading.setRunning(false);
			 mClipLoading.stop(); 
		 }
		
	 }

	public void saveFreeGiftRoseData()
	{
			// Writes mFreeGiftNum under the key num with a synchronous commit. It reads the
			// current user's info, and the callers in this class reach it only while logged in.
			String template = "FreeGiftRoseInfo";
			String keyName = String.format(template, AccountManager.getInstance().getUserInfo().getUserId());
			freeGiftPrs = context.getSharedPreferences(keyName, Context.MODE_PRIVATE);
			SharedPreferences.Editor et = freeGiftPrs.edit();
			et.putInt("num", mFreeGiftNum);
			et.commit();
	}
	
	public TTSunFlowerView getClipLoading()
	{
		return mClipLoading;
	}

	public void setClipLoading(TTSunFlowerView clipLoading)
	{
		this.mClipLoading = clipLoading;
	}
	
	public void initSunFolowTag(ESGiftInfo giftInfo)
	{
		// Stores the gift only the first time; later calls keep the first gift.
		RelativeLayout gift_layout = (RelativeLayout) m_seatPopView.findViewById(R.id.es_free_gift_layout);
		ESGiftInfo gifttag =(ESGiftInfo) gift_layout.getTag();
		if(gifttag == null)
		{
			gift_layout.setTag(giftInfo);
		}
	}
	
	/**
	 * 动画事件监听
	 */
	public class ESGiftAnimationListener implements Animation.AnimationListener
	{

		ImageView giftImageView;
		RelativeLayout relativeLayout;

		/**
		 * Keeps the image and its parent so that onAnimationEnd can remove the image.
		 */
		public ESGiftAnimationListener(ImageView giftImageView, RelativeLayout relativeLayout)
		{
			this.giftImageView = giftImageView;
			this.relativeLayout = relativeLayout;
		}

		@Override
		public void onAnimationEnd(Animation animation)
		{
			// The removal is posted so that it runs after this end callback returns, not inside
			// it.
			new Handler().post(new Runnable()
			{

				@Override
				public void run()
				{
					relativeLayout.removeView(giftImageView);
				}
			});
		}

		@Override
		public void onAnimationRepeat(Animation animation)
		{
		}

		@Override
		public void onAnimationStart(Animation animation)
		{
		}

	}
	
	private void showFreeGiftAnimation()
	{
		// Adds a sunflower image to the overlay at the free gift button's screen position and lets
		// it rise; the listener removes it afterwards. The status bar height is subtracted so the
		// margin is relative to the overlay, and the overlay root must be a RelativeLayout for the
		// cast below.
		int [] location = new int[2];    
		m_seatPopView.findViewById(R.id.es_free_gift_layout).getLocationOnScreen(location);
		
		int x =location[0];
		int y =location[1]; 
		
		int[] des = new int[]
		{ x,y-CommonUtils.getStatusbarHeight(context) };
		ImageView mImageView = new ImageView(context);
		final ImageView giftImageView = mImageView;
		final RelativeLayout frameLayout = (RelativeLayout) m_seatPopView;
		frameLayout.addView(mImageView);
		// The image is 50 dp square; at density 2 that is 100 px.
		int height = (int) (50 * ScreenMetrics.density);
		int width = (int) (50 * ScreenMetrics.density);
		
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(width, height);
		lp.setMargins(des[0], des[1], 0, 0);
		lp.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		giftImageView.setLayoutParams(lp);
		giftImageView.setScaleType(ImageView.ScaleType.FIT_XY);
		
		giftImageView.setImageResource(R.drawable.tt_room_bottom_1sunflower_p);
		AnimationSet animationSet = getAnimationSet();
		giftImageView.startAnimation(animationSet);
		animationSet.setAnimationListener(new ESGiftAnimationListener(giftImageView, frameLayout));
	}
	
	public AnimationSet getAnimationSet()
	{
			// Moves straight up 300 dp from the start position over 1000 ms; at density 2 that is
			// 600 px.
			TranslateAnimation translateAnimation = new TranslateAnimation(Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0, Animation.ABSOLUTE, 0,Animation.ABSOLUTE, -300 * ScreenMetrics.density);
			translateAnimation.setDuration(1000);
			AnimationSet animationSet = new AnimationSet(true);
			animationSet.addAnimation(translateAnimation);

		   return animationSet;
	 }
	
	final void goActivity()
	{
		// Opens the free gift page in ESActivitiesActivity with type 1; logged-in users get the
		// URL that carries their id and token.
		Intent intent = new Intent();
		intent.setClass(context, ESActivitiesActivity.class);
		
		Bundle bundle = new Bundle();
		ESActivitiesInfo info = new ESActivitiesInfo();
		
		String url="";
		if (!AccountManager.getInstance().isLogin())
		{
			url=FREE_GIFT_URL;
		}else 
		{
			url=String.format(FREE_GIFT_URL_LOGIN, AccountManager.getInstance().getUserId(),AccountManager.getInstance().getToken(),m_RoomImplement.getRoomInfo().getRoomId());
			
		}
		info.setActivityURL(url);
		 
		bundle.putInt("type", 1);
		bundle.putSerializable("ESActivitiesInfo", info);
		intent.putExtras(bundle);
		context.startActivity(intent);
	}
	
	 public void OnClickUserInfo()
	 {
		 // In the user's own room this opens their own card; otherwise the anchor's room info is
		 // passed as JSON under the key userInfo.
		 Intent intent=new Intent();
		 if (AccountManager.getInstance().isLogin() && m_RoomImplement.getRoomInfo().getUserId() == AccountManager.getInstance().getUserInfo().getUserId())
		 {
			 intent.setClass(context, TTMyNameCard.class);
			
		 }else 
		 {
			 intent.setClass(context, TTOtherNameCard.class);
			 Bundle bundle=new Bundle();
			 String josnString=JSONUtils.ToJsonString(m_RoomImplement.getRoomInfo());
			 bundle.putString("userInfo", josnString);
			 intent.putExtras(bundle);
		 }
		
		 context.startActivity(intent);
	 }
	 
	 private void goShop(int type)
	 {
	    // The type selects the shop section: onClick passes 0 for vip and 1 for car.
	    Intent intent = new Intent();
		intent.setClass(context, TTPropsShopActivtiy.class);
			
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		intent.putExtras(bundle);
		context.startActivity(intent);
	 }

	public void refresh()
	{
		// Repaints the seat views from the current list.
		initSeatView();
	}
	
	public void onDestroy()
    {
        // Detaches the room listener from the sunflower and stops it.
        if(mClipLoading != null)
        {
            mClipLoading.setRoomImplement(null);
            mClipLoading.stop();
        }
    }

	public void setFreeGiftCount(int count)
	{
		// Writes count into a separate free gift count text; unlike mFreeRoseNumText, this text is
		// never hidden at 0.
		if (m_seatPopView != null)
		{
			TextView giftText = (TextView) m_seatPopView.findViewById(R.id.tt_room_seat_free_gift_count_text);
			giftText.setText(String.valueOf(count));
		}
	}
	
}
