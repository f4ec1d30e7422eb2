/*
 * Renders a list of live-room messages as rows of styled text for an Android list view. getView
 * picks or reuses a row layout by message type. It then calls one handler per type, which casts
 * the Message to its subclass and builds a SpannableStringBuilder of time, names, resource strings
 * and inline images. The handler sets that text on the row's tv_chatcontent with
 * LinkMovementMethod, so the clickable name spans work. Name taps open FriendClickListener through
 * the shared RoomActionListener, and several handlers skip that for the signed-in account from
 * AccountManager. addMessage does not call notifyDataSetChanged; refresh does.
 */
package com.sy.app.room.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.common.ImageCacheUtils;
import com.sy.app.common.RoomActionListener;
import com.sy.app.common.ScreenMetrics;
import com.sy.app.objects.ESAudienceInfo;
import com.sy.app.objects.ESCarInfo;
import com.sy.app.objects.TTUserInfo;
import com.sy.app.objects.TTUserRoomInfo;
import com.sy.app.room.FriendClickListener;
import com.sy.app.room.message.ChatMessage;
import com.sy.app.room.message.GiftMessage;
import com.sy.app.room.message.Message;
import com.sy.app.room.message.TTBreakingeggMesage;
import com.sy.app.room.message.TTCAwardMessage;
import com.sy.app.room.message.TTKickSomeoneMessage;
import com.sy.app.room.message.TTLevelUpdataMessage;
import com.sy.app.room.message.TTRedPacketMessage;
import com.sy.app.room.message.TTSeatMessage;
import com.sy.app.room.message.TTSilenceSomeoneMessage;
import com.sy.app.room.message.UrlUtils;
import com.sy.app.room.message.UserInMessage;
import com.sy.app.utils.ColorClickableSpan;
import com.sy.app.utils.CommonUtils;
import com.sy.app.utils.SmileUtils;
import com.sy.app.utils.TTURLImageGetter;
import com.sy.app.utils.URLImageGetter;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose rows are TextView layouts filled with spannable text. The suppressed lint checks
 * cover the String.format calls made without an explicit Locale and the inflate calls that pass a
 * null parent.
 */
@SuppressLint({ "DefaultLocale", "InflateParams" })
public class MessageAdapter extends BaseAdapter {

	// Placeholder text appended when a message is ranked. An ImageSpan laid over its whole length
	// draws the rank icon in its place, so these characters are not shown as text.
	public static final String SPAN_HOLDER_FROM_RANK = "[from_rank]";

	// Used for inflating, for resource strings and image getters, and handed to every
	// FriendClickListener that the name spans create.
	Context mContext;

	private LayoutInflater mInflater;

	// Raw list of Message objects in display order, oldest first; the positions in getView index
	// straight into it.
	private List messages = new ArrayList();

	// Passed on to FriendClickListener and SmileUtils, and asked for the room id when system
	// messages are bound. It must therefore be non-null and hold room info by the time a system
	// row is drawn.
	RoomActionListener roomImplement;

	// The inflater is taken from the given context once and reused for every row.
	public MessageAdapter(Context context, RoomActionListener roomImplement) {
		this.mContext = context;
		this.mInflater = LayoutInflater.from(this.mContext);
		this.roomImplement = roomImplement;
	}

	// Inflates a fresh row layout for a message type. Gift, kick, level, seat and silence share
	// the gift layout, the announcement types share the system layout, and chat has its own. Any
	// type not listed, such as 5 or 9, leaves view null and returns it.
	private View createViewByMessage(Message message, int position) {
		View view = null;

		switch (message.getType()) {
		case 1: // gift
		case 8: // kick
		case 10: // level up
		case 11: // seat
		case 12: // silence
			view = this.mInflater.inflate(
					R.layout.gift_received_chatmessage, null);
			break;
		case 2: // system
		case 3: // user in
		case 4: // award
		case 6: // breaking egg
		case 7: // red packet
			view = this.mInflater.inflate(
					R.layout.system_received_chatmessage, null);
			break;
		case 0: // chat
			view = this.mInflater.inflate(
					R.layout.message_received_chatmessage, null);
			break;
		}

		return view;
	}

	/**
	 * 刷出踢人消息
	 * 
	 * 
	 * @param message
	 * @param view
	 * @param position
	 */
	private void handKickMessage(Message message, View view, final int position) {
		// Builds time, actor(id), tt_jiang, target(id) and the kick-out text, with both names
		// clickable. For nickname Ann and id 42 the actor part reads Ann(42). When that id equals
		// the signed-in user's, es_me replaces the nickname but the id stays in parentheses.
		final TTKickSomeoneMessage kickMessage = (TTKickSomeoneMessage) message;

		SpannableStringBuilder builder = new SpannableStringBuilder("");
		TextView contentView = (TextView) view
				.findViewById(R.id.tv_chatcontent);
		builder.append(kickMessage.getTime());

		String userNameString;

		if (AccountManager.getInstance().getUserInfo().getUserId() == kickMessage
				.getUserId()
				) {
			userNameString = String.format("%s(%d)",
					this.mContext.getString(R.string.es_me),
					kickMessage.getUserId());
		} else {
			userNameString = String.format("%s(%d)",
					kickMessage.getNickName(), kickMessage.getUserId());
		}

		// The start offset is taken before appending, so the span below covers exactly the name
		// just added. SPAN_EXCLUSIVE_EXCLUSIVE keeps text appended later outside it.
		int windex = builder.length();

		builder.append(userNameString);
		builder.setSpan(new ColorClickableSpan(0xffe050e5,
				new ColorClickableSpan.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						// The account id is read when the name is tapped, not when the row is
						// bound. Tapping one's own name does nothing.
						if (AccountManager.getInstance().getUserInfo()
								.getUserId() != kickMessage.getUserId()) {
							 	new FriendClickListener(roomImplement, mContext).onClick(
								 	 kickMessage.getUserId(), kickMessage.getNickName());
								 }
					}
				}), windex, builder.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		builder.append(" ");
		builder.append(mContext.getString(R.string.tt_jiang));

		int dindex = builder.length();

		String userNameString2 ;
		if (AccountManager.getInstance().getUserInfo()
				.getUserId() == kickMessage.getDuserId()) {
			userNameString2 = String.format("%s(%d)",
					this.mContext.getString(R.string.es_me),
					kickMessage.getDuserId());
		}else {

			userNameString2 = String.format("%s(%d)",
					kickMessage.getDNickname(), kickMessage.getDuserId());
		}
		
		// dindex is assigned again after the target name is formatted. Formatting appends nothing
		// to the builder, so both assignments give the same offset.
		dindex = builder.length();

		builder.append(userNameString2);
		builder.setSpan(new ColorClickableSpan(0xffe050e5,
				new ColorClickableSpan.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (AccountManager.getInstance().getUserInfo()
								.getUserId() != kickMessage.getDuserId()) {
							 	new FriendClickListener(roomImplement, mContext).onClick(
								 	 kickMessage.getDuserId(), kickMessage.getDNickname());
								 }
					}
				}), dindex, builder.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		builder.append(" ");
		builder.append(mContext.getString(R.string.es_room_mem_list_kick_out_warning));
		contentView.setText(builder);
		// LinkMovementMethod routes taps on the TextView to its clickable spans; without it the
		// names would be coloured but would not respond.
		contentView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * 通知用户等级更新消息
	 * 
	 * @param message
	 * @param view
	 */
	private void handLevelMessage(Message message, View view, final int position) {
		// Shows the congratulation text, the user name, then a level icon chosen by getAnchor. A
		// value of 0 takes es_dynamic_defute_dw with getRichLevelIcon; any other value takes
		// es_dynamic_defute_ql with getActorLevelIcon.
		final TTLevelUpdataMessage levelMessage = (TTLevelUpdataMessage) message;

		SpannableStringBuilder builder = new SpannableStringBuilder("");
		TextView contentView = (TextView) view
				.findViewById(R.id.tv_chatcontent);
		builder.append(levelMessage.getTime());
		builder.append(this.mContext.getString(R.string.es_congratulations));

		String userNameString;
		if (AccountManager.getInstance().getUserInfo().getUserId() == levelMessage
				.getUserId()
				) {
			userNameString = String.format("%s(%d)",
					this.mContext.getString(R.string.es_me),
					levelMessage.getUserId());
		} else {
			userNameString = String.format("%s(%d)",
					levelMessage.getNickName(), levelMessage.getUserId());
		}

		int windex = builder.length();

		builder.append(userNameString);
		builder.setSpan(new ColorClickableSpan(0xffe050e5,
				new ColorClickableSpan.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (AccountManager.getInstance().getUserInfo()
								.getUserId() != levelMessage.getUserId()) {
							 	new FriendClickListener(roomImplement, mContext).onClick(
								 	 levelMessage.getUserId(), levelMessage.getNickName());
								 }
					}
				}), windex, builder.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		builder.append(" ");

		// Converts 13 dp to pixels by hand and truncates the result: a density of 1.5 gives 19,
		// and 3.0 gives 39. The value is passed to TTURLImageGetter as its last argument, after
		// the 36×18 dp size converted by dip2px.
		int lenght = (int) (13.0f * ScreenMetrics.density);

		if (levelMessage.getAnchor() == 0) {
			builder.append(this.mContext
					.getString(R.string.es_dynamic_defute_dw));
			// The icon reference is wrapped in an img tag so that Html.fromHtml hands the src
			// value to the image getter, which supplies the drawable shown inline.
			String levelHtml = "<img src='"
					+ CommonUtils.getRichLevelIcon(levelMessage.getLevel())
					+ "'/>";
			builder.append(Html.fromHtml(levelHtml, new TTURLImageGetter(
					mContext, CommonUtils.dip2px(mContext, 36),
					CommonUtils.dip2px(mContext, 18), lenght), null));
		} else {
			builder.append(this.mContext
					.getString(R.string.es_dynamic_defute_ql));
			String levelHtml = "<img src='"
					+ CommonUtils.getActorLevelIcon(levelMessage
							.getLevel()) + "'/>";
			builder.append(Html.fromHtml(levelHtml, new TTURLImageGetter(
					mContext, CommonUtils.dip2px(mContext, 36),
					CommonUtils.dip2px(mContext, 18), lenght), null));
		}
		contentView.setText(builder);
		contentView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * 刷出抢座消息
	 * 
	 * @param message
	 * @param view
	 * @param position
	 */
	private void handSeatMessage(Message message, View view, final int position) {
		// Shows who took a seat and in which room. When getDuserId is 0 the sentence ends with
		// tt_room_seat_grab. Otherwise a second clickable name for the duser, formatted the same
		// way, and tt_room_royal_box follow.
		final TTSeatMessage seatMessage = (TTSeatMessage) message;
		SpannableStringBuilder builder = new SpannableStringBuilder(
				"");
		TextView contentView = (TextView) view
				.findViewById(R.id.tv_chatcontent);
		builder.append(seatMessage.getTime());

		String userNameString;

		if (AccountManager.getInstance().getUserInfo().getUserId() == seatMessage
				.getUserId()) {
			userNameString = String.format("%s(%d)",
					this.mContext.getString(R.string.es_me),
					seatMessage.getUserId());
		} else {
			userNameString = String.format("%s(%d)",
					seatMessage.getNickName(), seatMessage.getUserId());
		}

		int windex = builder.length();

		builder.append(userNameString);
		builder.setSpan(new ColorClickableSpan(0xffe050e5,
				new ColorClickableSpan.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						 if (AccountManager.getInstance().getUserInfo()
									.getUserId() != seatMessage.getUserId()) {
								 	new FriendClickListener(roomImplement, mContext).onClick(
									 	 seatMessage.getUserId(), seatMessage.getNickName());
									 }
					}
				}), windex, builder.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		builder.append(" ");

		builder.append(this.mContext.getString(R.string.tt_room_in));

		int rwindex = builder.length();

		builder.append(String.valueOf(seatMessage
				.getRoomId()));
		// The room id is highlighted with the same span type as the names but is given a null
		// listener.
		builder.setSpan(new ColorClickableSpan(0xffe050e5, null), rwindex,
				builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		builder.append(this.mContext.getString(R.string.tt_room));

		int index4 = builder.length();

		// Only a duser id of exactly 0 selects the short ending; any other value, including a
		// negative one, takes the branch with a second name.
		if (seatMessage.getDuserId() == 0) {
			builder.append(this.mContext
					.getString(R.string.tt_room_seat_grab));

		} else {

			builder.append(this.mContext.getString(R.string.tt_room_grab));
			 index4 = builder.length();

			String userNameString2 ;
			if (AccountManager.getInstance().getUserInfo()
					.getUserId() == seatMessage.getDuserId()) {
				userNameString2 = String.format("%s(%d)",
						this.mContext.getString(R.string.es_me),
						seatMessage.getDuserId());
			}else {

				userNameString2 = String.format("%s(%d)",
						seatMessage.getDNickname(), seatMessage.getDuserId());
			}
			
			 index4 = builder.length();

			builder.append(userNameString2);
			builder.setSpan(new ColorClickableSpan(0xffe050e5,
					new ColorClickableSpan.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							if (AccountManager.getInstance().getUserInfo()
									.getUserId() != seatMessage.getDuserId()) {
								 	new FriendClickListener(roomImplement, mContext).onClick(
									 	 seatMessage.getDuserId(), seatMessage.getDNickname());
									 }
						}

					}), index4, builder.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(this.mContext
					.getString(R.string.tt_room_royal_box));

		}

		contentView.setText(builder);
		contentView.setMovementMethod(LinkMovementMethod.getInstance());

	}

	/**
	 * 刷出禁言消息
	 * 
	 * @param message
	 * @param view
	 * @param position
	 */
	private void handSilenceMessage(Message message, View view,
			final int position) {
		// Builds the same parts in the same order as the kick row, but ends with
		// es_room_mem_list_no_speak instead of the kick-out text.
		final TTSilenceSomeoneMessage silenceMessage = (TTSilenceSomeoneMessage) message;

		SpannableStringBuilder builder = new SpannableStringBuilder("");
		TextView contentView = (TextView) view
				.findViewById(R.id.tv_chatcontent);
		builder.append(silenceMessage.getTime());

		String userNameString;

		if (AccountManager.getInstance().getUserInfo().getUserId() == silenceMessage
				.getUserId()
				) {
			userNameString = String.format("%s(%d)",
					this.mContext.getString(R.string.es_me),
					silenceMessage.getUserId());
		} else {
			userNameString = String.format("%s(%d)",
					silenceMessage.getNickName(), silenceMessage.getUserId());
		}

		int windex = builder.length();

		builder.append(userNameString);
		builder.setSpan(new ColorClickableSpan(0xffe050e5,
				new ColorClickableSpan.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (AccountManager.getInstance().getUserInfo()
								.getUserId() != silenceMessage.getUserId()) {
							 	new FriendClickListener(roomImplement, mContext).onClick(
								 	 silenceMessage.getUserId(), silenceMessage.getNickName());
								 }
					}
				}), windex, builder.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.append(" ");
		builder.append(mContext.getString(R.string.tt_jiang));

		int dindex = builder.length();

		String userNameString2 ;
		if (AccountManager.getInstance().getUserInfo()
				.getUserId() == silenceMessage.getDuserId()) {
			userNameString2 = String.format("%s(%d)",
					this.mContext.getString(R.string.es_me),
					silenceMessage.getDuserId());
		}else {

			userNameString2 = String.format("%s(%d)",
					silenceMessage.getDNickname(), silenceMessage.getDuserId());
		}
		dindex = builder.length();

		builder.append(userNameString2);
		builder.setSpan(new ColorClickableSpan(0xffe050e5,
				new ColorClickableSpan.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (AccountManager.getInstance().getUserInfo()
								.getUserId() != silenceMessage.getDuserId()) {
							 	new FriendClickListener(roomImplement, mContext).onClick(
								 	 silenceMessage.getDuserId(), silenceMessage.getDNickname());
								 }
					}
				}), dindex, builder.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		
		builder.append(" ");
		builder.append(mContext.getString(R.string.es_room_mem_list_no_speak));
		contentView.setText(builder);
		contentView.setMovementMethod(LinkMovementMethod.getInstance());

	}

	/**
	 * 显示用户中奖或者活动中将
	 * 
	 * @param message
	 * @param view
	 * @param position
	 */
	private void handleAwardMessage(Message message, View view,
			final int position) {
		// Unlike most rows, this one starts with es_congratulations rather than the time. The
		// winner appears as ttc_you for the signed-in user, otherwise as a clickable nickname
		// whose handler also ignores user id 0. TYPE_ACTIVITY and TYPE_LUCKY then add their own
		// details, and every award type ends with ttc_get_award.
		final TTCAwardMessage awardMessage = (TTCAwardMessage) message;
		final TTUserInfo userInfo = awardMessage.getUserInfo();
		// Only the TYPE_LUCKY branch reads roomUserInfo, for its nickname and room id.
		final TTUserRoomInfo roomUserInfo = awardMessage.getRoomUserInfo();
		TextView contentView = (TextView) view
				.findViewById(R.id.tv_chatcontent);
		SpannableStringBuilder builder = new SpannableStringBuilder("");
		builder.append(this.mContext.getString(R.string.es_congratulations));

		int index1 = builder.length();

		// 字符串拼接

			if (userInfo.getUserId() == AccountManager.getInstance()
					.getUserInfo().getUserId()) {
				// 判断是不是自己
				builder.append(this.mContext.getString(R.string.ttc_you));
				builder.setSpan(new ColorClickableSpan(0xffe050e5, null),
						index1, builder.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				builder.append(userInfo.getNickname());
				builder.setSpan(new ColorClickableSpan(0xffe050e5,
						new ColorClickableSpan.OnClickListener() {

							@Override
							public void onClick(View arg0) {
								if (AccountManager.getInstance().getUserInfo()
										.getUserId() != userInfo.getUserId() && userInfo.getUserId() != 0) {
								 	new FriendClickListener(roomImplement, mContext).onClick(
									 	 userInfo.getUserId(), userInfo.getNickname());
									 }
							}
						}), index1, builder.length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

		// Activity awards read es_play, the activity, es_play_lucky_get, then the content; the
		// activity and content are highlighted without a tap action.
		if (awardMessage.getAwardType() == TTCAwardMessage.TYPE_ACTIVITY) {
			builder.append(this.mContext.getString(R.string.es_play));
			int index3 = builder.length();
			builder.append(awardMessage.getAwardActivity());
			builder.setSpan(new ColorClickableSpan(0xffe050e5, null), index3,
					builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(this.mContext
					.getString(R.string.es_play_lucky_get));
			int indexs = builder.length();
			builder.append(awardMessage.getContent());
			builder.setSpan(new ColorClickableSpan(0xffe050e5, null), indexs,
					builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		} else if (awardMessage.getAwardType() == TTCAwardMessage.TYPE_LUCKY) {
			// Lucky awards add the room as ' nick(roomId)', then tt_room, ttc_give and the
			// activity. Next come the count followed by es_times_prize (a count of 5 gives 5 and
			// that string), then es_play_lucky_get and the content.
			builder.append(this.mContext.getString(R.string.tt_room_in));
			int rindex = builder.length();
			builder.append(String.format(" %s(%d)",
					roomUserInfo.getNickname(), roomUserInfo.getRoomId()));
			builder.setSpan(new ColorClickableSpan(0xffe050e5, null), rindex,
					builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			builder.append(this.mContext.getString(R.string.tt_room));
			builder.append(this.mContext.getString(R.string.ttc_give));
			int index5 = builder.length();
			builder.append(awardMessage.getAwardActivity());
			builder.setSpan(new ColorClickableSpan(0xffe050e5, null), index5,
					builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(this.mContext
					.getString(R.string.es_congratulations_get));
			int indexadd = builder.length();
			builder.append(awardMessage.getCount()
					+ this.mContext.getString(R.string.es_times_prize));
			builder.setSpan(new ColorClickableSpan(0xffe050e5, null),
					indexadd, builder.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			builder.append(this.mContext
					.getString(R.string.es_play_lucky_get));
			int indexsa = builder.length();
			builder.append(awardMessage.getContent());
			builder.setSpan(new ColorClickableSpan(0xffe050e5, null), indexsa,
					builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}

		builder.append(this.mContext.getString(R.string.ttc_get_award));
		contentView.setText(builder);

		contentView.setMovementMethod(LinkMovementMethod.getInstance());

	}

	/**
	 * 砸蛋消息
	 * 
	 * @param message
	 * @param view
	 * @param position
	 */
	private void handleBeakingeggMessage(Message message, View view,
			final int position) {
		// A cast of null yields null, so a null message returns here before the view is touched,
		// and the row keeps whatever text it already had.
		final TTBreakingeggMesage mesage = (TTBreakingeggMesage) message;

		if (mesage == null) {
			return;
		}

		SpannableStringBuilder builder = new SpannableStringBuilder("");
		builder.append(mesage.getTime());
		int aindex = builder.length();
		// Unlike the kick and silence rows, the name here is the bare nickname or es_me with no id
		// in parentheses. The tap handler skips both the signed-in account and id 0.
		if (mesage.getUserId() == AccountManager.getInstance().getUserInfo()
				.getUserId()) {
			builder.append(this.mContext.getString(R.string.es_me));

		} else {
			builder.append(mesage.getNickName());
		}
		builder.setSpan(new ColorClickableSpan(0xffe050e5,
				new ColorClickableSpan.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						if (AccountManager.getInstance().getUserInfo()
								.getUserId() != mesage.getUserId() && mesage.getUserId() != 0) {
							 	new FriendClickListener(roomImplement, mContext).onClick(
								 	 mesage.getUserId(), mesage.getNickName());
								 }
					}
				}), aindex, builder.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		builder.append(" ");
		builder.append(this.mContext.getString(R.string.es_play));
		builder.append(" ");
		int breaking = builder.length();
		builder.append(this.mContext
				.getString(R.string.tt_breakinng_egg));
		builder.setSpan(new ColorClickableSpan(0xffe050e5, null),
				breaking, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		builder.append(" ");
		builder.append(this.mContext
				.getString(R.string.es_play_lucky_get));
		builder.append(" ");
		int index2 = builder.length();
		// The win type and the gift name are appended back to back with no separator, each in its
		// own highlighted span.
		builder.append(mesage.getWintype());
		builder.setSpan(new ColorClickableSpan(0xffe050e5, null), index2,
				builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		int index3 = builder.length();
		builder.append(mesage.getGiftName());
		builder.setSpan(new ColorClickableSpan(0xffe050e5, null), index3,
				builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		TextView contentView = (TextView) view
				.findViewById(R.id.tv_chatcontent);
		// The gift image is appended only when the URL is longer than one character.
		// URLImageGetter receives the TextView itself and a 30×30 dp size.
		if (mesage.getGiftUrl() != null && mesage.getGiftUrl().length() > 1) {
			String iconpath = String.format("<img src='%s' />",
					mesage.getGiftUrl());
			builder.append(Html.fromHtml(iconpath,
					new URLImageGetter(mContext, contentView,
							CommonUtils.dip2px(mContext, 30), CommonUtils
									.dip2px(mContext, 30)), null));
		}

		contentView.setText(builder);
		contentView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * 刷出普通消息
	 * 
	 * @param message
	 * @param view
	 * @param position
	 */
	private void handleChatMessage(Message message, View view,
			final int position) {
		// Builds time, an optional rank icon, the sender's guard badge, the sender name, an
		// optional es_to with the receiver, the receiver's badge, es_say, then the content with
		// GIF smileys. Unlike most rows, the name handlers here do not compare against the
		// signed-in account.
		final ChatMessage chatMessage = (ChatMessage) message;

		TextView contentView = (TextView) view
				.findViewById(R.id.tv_chatcontent);
		// The colour of the whole TextView depends on the sender's guard level. A level of 1 gets
		// its own colour and every other value gets opaque black; the spans below override parts
		// of the text.
		if (chatMessage.getSGuard() == 1) {
			contentView.setTextColor(Color.parseColor("#ff0096ff"));
		} else {
			contentView.setTextColor(Color.parseColor("#ff000000"));
		}

		SpannableStringBuilder builder = new SpannableStringBuilder("");
		// The time is wrapped in a black ForegroundColorSpan so it stays black even when the view
		// colour was changed for guard level 1.
		int timeIndex = builder.length();
		builder.append(chatMessage.getTime());
		builder.setSpan(new ForegroundColorSpan(Color.BLACK), timeIndex,
				builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		int rLength = builder.length();
		if (chatMessage.isRank()) {
			builder.append(SPAN_HOLDER_FROM_RANK);
			builder.setSpan(new ImageSpan(mContext, R.drawable.roomtopicon),
					rLength, builder.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		int lenght = (int) (13.0f * ScreenMetrics.density);

		if (chatMessage.getSGuard() == 1) {

			// The src holds the drawable's integer resource id, so TTURLImageGetter receives that
			// number as a string. Guard level 1 uses the yellow badge and 2 the blue one; any
			// other value adds none.
			String bddd = "<img src='" + R.drawable.bodyguard_yellow + "'/>";
			builder.append(Html.fromHtml(bddd, new TTURLImageGetter(mContext,
					CommonUtils.dip2px(mContext, 21), CommonUtils.dip2px(
							mContext, 18), lenght), null));

		} else if (chatMessage.getSGuard() == 2) {

			String bddd = "<img src='" + R.drawable.bodyguard_blue + "'/>";
			builder.append(Html.fromHtml(bddd, new TTURLImageGetter(mContext,
					CommonUtils.dip2px(mContext, 21), CommonUtils.dip2px(
							mContext, 18), lenght), null));

		}

		int fromIndex = builder.length();
		builder.append(chatMessage.getFrom());

		builder.setSpan(new ColorClickableSpan(0xffe050e5,
				new ColorClickableSpan.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						new FriendClickListener(roomImplement, mContext).onClick(
								 chatMessage.getFromId(), chatMessage.getFrom());

					}
				}), fromIndex, builder.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// Only a positive receiver id adds the es_to part and the clickable receiver name; 0 or a
		// negative id leaves both out.
		if (chatMessage.getToId() > 0) {
			builder.append(mContext.getResources().getString(R.string.es_to));
			int toIndex = builder.length();
			builder.append(chatMessage.getTo());
			builder.setSpan(new ColorClickableSpan(0xffe050e5,
					new ColorClickableSpan.OnClickListener() {

						@Override
						public void onClick(View arg0) {
							new FriendClickListener(roomImplement, mContext).onClick(
									 chatMessage.getToId(), chatMessage.getTo());

						}
					}), toIndex, builder.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		// The receiver's badge is checked even when no receiver part was added, so a DGuard of 1
		// or 2 still draws a badge right after the sender's name.
		if (chatMessage.getDGuard() == 1) {

			String bddd = "<img src='" + R.drawable.bodyguard_yellow + "'/>";
			builder.append(Html.fromHtml(bddd, new TTURLImageGetter(mContext,
					CommonUtils.dip2px(mContext, 21), CommonUtils.dip2px(
							mContext, 18), lenght), null));

		} else if (chatMessage.getDGuard() == 2) {

			String bddd = "<img src='" + R.drawable.bodyguard_blue + "'/>";
			builder.append(Html.fromHtml(bddd, new TTURLImageGetter(mContext,
					CommonUtils.dip2px(mContext, 21), CommonUtils.dip2px(
							mContext, 18), lenght), null));

		}

		int fuhaoIndex = builder.length();
		builder.append(mContext.getResources().getString(R.string.es_say));
		builder.setSpan(new ForegroundColorSpan(Color.BLACK), fuhaoIndex,
				builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		int contenStartIndex = builder.length();
		builder.append(chatMessage.getContent());
		// SmileUtils is called once the content has been appended and before setText, so the
		// builder it receives already holds the full message text.
		SmileUtils.addGifSmiles(contentView, builder, this.mContext,
				this.roomImplement);
		contentView.setText(builder);
		contentView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * 刷出送礼物消息
	 * 
	 * @param message
	 * @param view
	 * @param position
	 */
	private void handleGiftMessage(Message message, View view, final int position) {
		// Builds time, an optional rank icon and the clickable sender. When getToId is positive,
		// es_send_to and a clickable receiver follow. The row ends with count, unit, gift name and
		// icon.
		final GiftMessage giftMessage = (GiftMessage) message;
		 SpannableStringBuilder builder = new
		 SpannableStringBuilder("");
		 TextView contentView = (TextView) view
			 .findViewById(R.id.tv_chatcontent);
		 builder.append(giftMessage.getTime());
		
		int rL = builder.length();
		if (giftMessage.isRank()) {
			builder.append(SPAN_HOLDER_FROM_RANK);
			builder.setSpan(new ImageSpan(mContext, R.drawable.roomtopicon),
					rL, builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}

		int fromNameIndex = builder.length();
		builder.append(giftMessage.getFrom());
		builder.setSpan(new ColorClickableSpan(0xffe050e5,
				new ColorClickableSpan.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						 	new FriendClickListener(roomImplement, mContext).onClick(
							 	 giftMessage.getFromId(), giftMessage.getFrom());

					}
				}), fromNameIndex, builder.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		if (giftMessage.getToId() > 0) {
			builder.append(mContext.getResources()
					.getString(R.string.es_send_to));
			int toNameIndex = builder.length();
			builder.append(giftMessage.getTo());

			builder.setSpan(new ColorClickableSpan(0xffe050e5,

			new ColorClickableSpan.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					new FriendClickListener(roomImplement, mContext).onClick(
							 giftMessage.getToId(), giftMessage.getTo());

				}
			}), toNameIndex, builder.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}
		// A cached local path for the gift's Android icon is preferred. When ImageCacheUtils
		// returns null, the icon's original value is used as the img src instead.
		String iconUrl = ImageCacheUtils.getCachedPath(giftMessage
				.getGiftInfo().getAndroidIcon());
		if (iconUrl == null) {
			iconUrl = giftMessage.getGiftInfo().getAndroidIcon();
		}

		// Count, unit and gift name go through Html.fromHtml together with the img tag, so any
		// markup in them is interpreted. For count 3, unit x and name Rose the text reads 3xRose,
		// followed by a 40×40 dp image.
		builder.append(Html.fromHtml(String.format(
				"%d%s%s<img src='%s'/>",
				giftMessage.getCount(), giftMessage.getUnit(), giftMessage
						.getGiftInfo().getGiftName(), iconUrl),
				new URLImageGetter(mContext, contentView, CommonUtils.dip2px(
						mContext, 40), CommonUtils.dip2px(mContext, 40)), null));
		 contentView.setText(builder);
		 contentView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	@SuppressLint({ "SimpleDateFormat", "DefaultLocale" })
	private void handleRedPacketMessage(Message message, View view,
			final int position) {
		// Both user infos must be present. If either is null, the method clears the text and
		// returns.
		final TTRedPacketMessage packetMessage = (TTRedPacketMessage) message;

		// Reads receiver(id), tt_chai, sender, tt_room_repacket_de, the packet kind,
		// tt_red_paacket_get, then the prize. The receiver's handler skips the signed-in account,
		// while the sender's handler calls FriendClickListener for any user.
		final TTUserInfo sendUserInfo = packetMessage.getSendUserInfo();
		final TTUserInfo rUserInfo = packetMessage.getRUserInfo();

		if (sendUserInfo == null || rUserInfo == null) {
			((TextView) view.findViewById(R.id.tv_chatcontent)).setText("");
			return;
		}
		SpannableStringBuilder builder = new SpannableStringBuilder("");

		TextView contentView = (TextView) view
				.findViewById(R.id.tv_chatcontent);
		builder.append(packetMessage.getTime());

		String userNameString;

		if (AccountManager.getInstance().getUserInfo().getUserId() == rUserInfo
				.getUserId()) {
			userNameString = String.format("%s(%d)",
					this.mContext.getString(R.string.es_me),
					rUserInfo.getUserId());
		} else {
			userNameString = String.format("%s(%d)",
					rUserInfo.getNickname(), rUserInfo.getUserId());
		}

		int rindex = builder.length();
		builder.append(userNameString);
		builder.setSpan(new ColorClickableSpan(0xffe050e5,
				new ColorClickableSpan.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						if (AccountManager.getInstance().getUserInfo()
								.getUserId() != rUserInfo.getUserId()) {
							 	new FriendClickListener(roomImplement, mContext).onClick(
								 	 rUserInfo.getUserId(), rUserInfo.getNickname());
								 }
					}
				}), rindex, builder.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		builder.append(" ");

		builder.append(mContext.getString(R.string.tt_chai));
		int sindex = builder.length();

		if (AccountManager.getInstance().getUserInfo().getUserId() == sendUserInfo
				.getUserId()) {
			builder.append(this.mContext.getString(R.string.es_me));
		} else {

			builder.append(sendUserInfo.getNickname());
		}
		builder.setSpan(new ColorClickableSpan(0xffe050e5,
				new ColorClickableSpan.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						new FriendClickListener(roomImplement, mContext).onClick(
								 sendUserInfo.getUserId(), sendUserInfo.getNickname());

					}
				}), sindex, builder.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		builder.append(" ");
		builder.append(this.mContext
				.getString(R.string.tt_room_repacket_de));
		int t2Index = builder.length();
		// Packet type 1 selects tt_room_repacket_caishen and 2 selects tt_room_repacket_guanli;
		// any other value gives the generic tt_room_repacket.
		if (packetMessage.getPacketType() == 1) {
			builder.append(this.mContext
					.getString(R.string.tt_room_repacket_caishen));
		} else if (packetMessage.getPacketType() == 2) {

			builder.append(this.mContext
					.getString(R.string.tt_room_repacket_guanli));
		} else {
			builder.append(mContext.getString(R.string.tt_room_repacket));
		}
		builder.setSpan(new ColorClickableSpan(0xffe050e5, null), t2Index,
				builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		builder.append(this.mContext.getString(R.string.tt_red_paacket_get));
		builder.append(" ");
		int t3Index = builder.length();

		// A non-empty win text takes precedence. Otherwise the money value is printed followed by
		// es_money, so 50 gives 50 and then that string.
		if (packetMessage.getWinInfo() != null
				&& packetMessage.getWinInfo().length() > 0) {
			builder.append(packetMessage.getWinInfo());
		} else {

			builder.append(String.valueOf(packetMessage.getMoney())
					+ this.mContext.getString(R.string.es_money));
		}

		builder.setSpan(new ColorClickableSpan(0xffe050e5, null), t3Index,
				builder.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		contentView.setText(builder);
		contentView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * 刷出系统消息
	 * 
	 * @param message
	 * @param view
	 * @param position
	 */
	private void handleSystemMessage(Message message, View view,
			final int position) {
		// The message content is parsed as HTML, then UrlUtils.parseUrl processes the result
		// together with the current room id from roomImplement. The output is shown as is, with no
		// time or name spans added here.
		Spanned spanned = Html.fromHtml(message.getContent());

		spanned = UrlUtils.parseUrl(mContext, spanned,
				this.roomImplement.getRoomInfo().getRoomId());
		TextView contentView = (TextView) view
				.findViewById(R.id.tv_chatcontent);
		contentView.setText(spanned);
		contentView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	/**
	 * 刷出用户进入房间消息
	 * 
	 * @param message
	 * @param view
	 * @param position
	 */
	private void handleUserInMessage(Message message, View view,
			final int position) {
		// Appends, in order: time, es_welcome_user, VIP badge, guard badge, prize image and prize
		// name, then the clickable nickname. After the name come the platform icon, the car and
		// es_user_in.
		final UserInMessage userInMessage = (UserInMessage) message;
		final ESAudienceInfo audienceInfo = userInMessage.getAudienceInfo();
		ESCarInfo carInfo = userInMessage.getCarInfo();

		TextView contentView = (TextView) view
				.findViewById(R.id.tv_chatcontent);
		SpannableStringBuilder builder = new SpannableStringBuilder("");

		builder.append(userInMessage.getTime());
		builder.append(this.mContext.getString(R.string.es_welcome_user));
		int lenght = builder.length();

		int size = (int) (13.0f * ScreenMetrics.density);

		// isSuperVip is tested first, so a user for whom both flags hold shows only the super VIP
		// badge.
		if (audienceInfo.isSuperVip()) {
			String vipStrings = "<img src='" + R.drawable.superhouse_room_vip
					+ "'/>";
			builder.append(Html.fromHtml(vipStrings, new TTURLImageGetter(
					mContext, CommonUtils.dip2px(mContext, 36), CommonUtils
							.dip2px(mContext, 18), size), null));

		} else if (audienceInfo.isVip()) {
			String vipStrings = "<img src='" + R.drawable.actor_room_vip
					+ "'/>";
			builder.append(Html.fromHtml(vipStrings, new TTURLImageGetter(
					mContext, CommonUtils.dip2px(mContext, 36), CommonUtils
							.dip2px(mContext, 18), size), null));

		}
		
		if (userInMessage.getAudienceInfo().getIsGuard() == 1) {

			String bddd = "<img src='" + R.drawable.bodyguard_yellow + "'/>";
			builder.append(Html.fromHtml(bddd, new TTURLImageGetter(mContext,
					CommonUtils.dip2px(mContext, 21), CommonUtils.dip2px(
							mContext, 18), size), null));

		} else if (userInMessage.getAudienceInfo().getIsGuard() == 2) {

			String bddd = "<img src='" + R.drawable.bodyguard_blue + "'/>";
			builder.append(Html.fromHtml(bddd, new TTURLImageGetter(mContext,
					CommonUtils.dip2px(mContext, 21), CommonUtils.dip2px(
							mContext, 18), size), null));

		}

		// The prize image, 45×15 dp, is added with a space on each side, and only when its URL is
		// longer than one character.
		if (audienceInfo.getPrizeUrl() != null
				&& audienceInfo.getPrizeUrl().length() > 1) {

			builder.append(" ");
			builder.append(Html.fromHtml(String.format(
					"<img src='%s' />", audienceInfo.getPrizeUrl()),
					new URLImageGetter(mContext, contentView, CommonUtils.dip2px(
							mContext, 45), CommonUtils.dip2px(mContext, 15)), null));
			builder.append(" ");
		}

		if (audienceInfo.getPrizename() != null
				&& audienceInfo.getPrizename().length() > 0) {
			// The prize name is coloured with a plain ForegroundColorSpan, so unlike the nickname
			// after it, it cannot be tapped.
			int time = builder.length();
			builder.append(audienceInfo.getPrizename());
			builder.setSpan(
					new ForegroundColorSpan(0xffe050e5),
					time, builder.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		}

		
		int rindex = builder.length();
		builder.append(audienceInfo.getNickname());
		builder.setSpan(new ColorClickableSpan(0xffe050e5,
				new ColorClickableSpan.OnClickListener() {

					@Override
					public void onClick(View arg0) {

						 if (AccountManager.getInstance().getUserInfo()
									.getUserId() != audienceInfo.getUserId() && audienceInfo.getUserId() != 0) {
								 	new FriendClickListener(roomImplement, mContext).onClick(
									 	 audienceInfo.getUserId(), audienceInfo.getNickname());
									 }
					}
				}), rindex, builder.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		int sex_length = builder.length();
		// Platform 2 selects the seaike_ios icon and 3 the seaike_android icon, each at 15×23 dp.
		// Any other value adds no icon and no trailing space.
		if (audienceInfo.getPlatform() == 2
				|| audienceInfo.getPlatform() == 3) {

			String vipIndex = audienceInfo.getPlatform() == 2 ? "<img src='"
					+ R.drawable.seaike_ios + "'/>" : "<img src='"
					+ R.drawable.seaike_android + "'/>";
			builder.append(Html.fromHtml(vipIndex, new TTURLImageGetter(
					mContext, CommonUtils.dip2px(mContext, 15),
					CommonUtils.dip2px(mContext, 23), size), null));

			builder.append(" ");
			
			
		}
		// A car adds tt_car_drive, its photo at 80×40 dp, its icon at 20×20 dp, and its nickname
		// as plain, unclickable text.
		if(carInfo != null){
			
			int index = builder.length();
			builder.append(this.mContext.getString(R.string.tt_car_drive)) ;
			builder.append(Html.fromHtml(
					String.format("<img src='%s' />", carInfo.getPhoto()),
					new URLImageGetter(mContext, contentView,
							CommonUtils.dip2px(mContext, 80), CommonUtils
									.dip2px(mContext, 40)), null));
			builder.append(Html.fromHtml(
					String.format("<img src='%s' />", carInfo.getIcon()),
					new URLImageGetter(mContext, contentView,
							CommonUtils.dip2px(mContext, 20), CommonUtils
									.dip2px(mContext, 20)), null));
			
			builder.append(carInfo.getNickname()) ;
			
		}
		builder.append(this.mContext.getString(R.string.es_user_in));

		contentView.setText(builder);
		contentView.setMovementMethod(LinkMovementMethod.getInstance());
	}

	// Drops the head entry when more than 30 are held, then adds. Growing through this method
	// alone, the list therefore holds at most 31: at 30 nothing is removed and the add makes 31;
	// at 31 one is removed and the add makes 31 again.
	public void addMessage(Message message) {
		if (this.messages.size() > 30) {
			this.messages.remove(0);
		}

		this.messages.add(message);
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public Message getItem(int arg0) {
		// Casts the raw list element to Message; a position past the end throws
		// IndexOutOfBoundsException from the list.
		return (Message) messages.get(arg0);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are plain positions, so once the head is trimmed the same id refers to a
		// different message.
		return position;
	}

	@Override
	public int getItemViewType(int position) {
		// The message type doubles as the view type, so it must stay within 0 to
		// getViewTypeCount() minus 1 for the list view to recycle rows by it.
		return ((Message) this.messages.get(position)).getType();
	}

	@SuppressLint("NewApi")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View resultView;
		try {
			resultView = null;
			// A position at or beyond the list size skips all binding and returns null.
			if (position < this.messages.size()) {
				Message message = getItem(position);
				// The list view passes a convertView of the same view type, so for types other
				// than chat the recycled row already has the layout createViewByMessage would
				// inflate.
				if (convertView == null) {
					resultView = createViewByMessage(message, position);
				} else {
					resultView = convertView;
				}

				try {
					switch (message.getType()) {
					case 1: // gift
						handleGiftMessage(message, resultView, position);
						break;
					case 0: // chat
						// Chat rows always get a newly inflated view and ignore convertView. The
						// signed-in user's own messages get the system layout and others the chat
						// layout, so both layouts can share view type 0 without a mismatch on
						// reuse.
						if (((ChatMessage) message).getFromId() == AccountManager
								.getInstance().getUserId()) {
							resultView = this.mInflater.inflate(
									R.layout.system_received_chatmessage, null);
						} else {
							resultView = createViewByMessage(message, position);
						}
						handleChatMessage(message, resultView, position);
						break;
					case 3: // user in
						handleUserInMessage(message, resultView, position);
						break;
					case 10: // level up
						handLevelMessage(message, resultView, position);
						break;
					case 2: // system
						handleSystemMessage(message, resultView, position);
						break;
					case 4: // award
						handleAwardMessage(message, resultView, position);
						break;
					case 11: // seat
						handSeatMessage(message, resultView, position);
						break;
					case 8: // kick
						handKickMessage(message, resultView, position);
						break;
					case 6: // breaking egg
						handleBeakingeggMessage(message, resultView, position);
						break;
					case 7: // red packet
						handleRedPacketMessage(message, resultView, position);
						break;
					case 12: // silence
						handSilenceMessage(message, resultView, position);
						break;
					}
				} catch (Exception e) {
					// A handler failure is logged and leaves the row with empty text instead of
					// propagating. If resultView is null here, findViewById throws and the outer
					// catch returns convertView instead.
					Log.e("MessageAdapter", "Failed to fill message row", e);
					((TextView) resultView.findViewById(R.id.tv_chatcontent)).setText("");
				}
			}

		} catch (Exception e) {
			// Any failure outside the handlers falls back to the recycled view exactly as passed
			// in, which may be null.
			resultView = convertView;
		}
		return resultView;
	}

	@Override
	public int getViewTypeCount() {
		// Thirteen view types cover type values 0 through 12, the range getItemViewType may return
		// for the types handled above.
		return 13;
	}

	// Call this after addMessage or setMessages so the list re-reads getCount and rebinds its
	// visible rows.
	public void refresh() {
		notifyDataSetChanged();
	}

	public void setMessages(List pMessages) {
		// Replaces the backing list with the caller's list object, so later addMessage calls add
		// to and trim that same list.
		messages = pMessages;
	}

}
