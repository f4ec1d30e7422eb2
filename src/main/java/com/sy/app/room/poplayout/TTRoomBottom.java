/*
 * Runs a room's bottom chat bar: the recipient label, the edit box with its emoji panel, the
 * private, fly-screen and horn toggles, and the send button. Both constructors call
 * initBottomView, which runs init to find the views and attach the TTRoomBottom$ listener classes.
 * Those listeners read and change this object's package-private fields directly. The shared state
 * is memArray (audience members offered as recipients), selMsgToIndex (list position of the chosen
 * recipient), mContentType (the selected toggle) and the chat_to label's tag, which holds the
 * recipient's user id. In a meet room the recipient is fixed to the other user and there is no
 * send-to-all entry.
 */
package com.sy.app.room.poplayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.common.ImageCacheUtils;
import com.sy.app.common.RoomActionListener;
import com.sy.app.common.ScreenMetrics;
import com.sy.app.objects.ESAudienceInfo;
import com.sy.app.objects.TTUserInfo;
import com.sy.app.room.RoomEmoView;
import com.sy.app.room.RoomTabLayout;
import com.sy.app.room.view.RoomPublicChatView;
import com.sy.app.utils.CommonUtils;
import com.sy.app.utils.SmileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

@SuppressLint("HandlerLeak")
public class TTRoomBottom {

    Context context;
    EditText chatEditView;
    private TextView chattoTextView;
    private View private_checkboxView;
    TTRoomBottom$ChatToListLayout chatTolist;
    private View chat2bar;

    RoomEmoView emoView;

    private RoomPublicChatView chatPublicView;

    /**
     * In a normal room, 0 is send-to-all and member i of memArray sits at position i+1; a meet
     * room uses the memArray index directly.
     */
    int selMsgToIndex = 0;

    /**
     * Holds ESAudienceInfo records; init replaces it with a new empty list.
     */
    ArrayList memArray = new ArrayList();
    ImageView editTextClose;
    final int MSG_SHOW_BOTTOM_EmoView = 0;
    /**
     * Holds at most one pending emoji timer; each start cancels the previous one.
     */
    Timer timerEmoViewBottom = null;
    RelativeLayout bottomView;

    /**
     * These content type values match the tags init puts on the toggle views (private 0, fly 1,
     * horn 2), which setTab compares against.
     */
    private final int PUBLIC_CHAT = -1;
    private final int PRIVATE_CHAT = 0;
    private final int FLY_SCREEN = 1;
    private final int HORN_CHAT = 2;

    int mContentType;
    /**
     * Set when the emotion button hides the keyboard, and cleared by showSoftInput.
     */
    boolean closeByEmotoin = false;
    boolean bhasinit = true;

    /**
     * Must be set before init runs, because init reads it to pick the recipient label.
     */
    boolean bMeetChatRoom = false;
    RoomActionListener chatRoom;

    Handler showUIHandler = new TTRoomBottom$ShowUIHandler(this);

    /**
     * init runs immediately, so bottomView must already contain every id it looks up.
     */
    public TTRoomBottom(Context context, RelativeLayout bottomView, int type,
                        RoomActionListener chatRoom) {
        this.context = context;
        mContentType = PUBLIC_CHAT;
        this.bottomView = bottomView;
        this.chatRoom = chatRoom;
        initBottomView();
    }

    public TTRoomBottom(Context context, RelativeLayout bottomView, int type,
                        RoomActionListener chatRoom, boolean bChat) {
        this.context = context;
        // Set before initBottomView because init reads it.
        this.bMeetChatRoom = bChat;
        mContentType = PUBLIC_CHAT;
        this.bottomView = bottomView;
        this.chatRoom = chatRoom;
        initBottomView();
    }

    /**
     * Turns a user id into a list position. An id of -1 or 0 gives 0; otherwise memArray is
     * searched, and a normal room adds 1 for the send-to-all row. For example, a member at
     * memArray index 2 gives 3, or 2 in a meet room. An id that is not found leaves the index
     * unchanged.
     */
    private void setSelectIndexByTag(long selectedTagObj) {
        if (selectedTagObj == -1 || selectedTagObj == 0) {
            this.setSelMsgToIndex(0);
        } else {
            if (memArray != null) {
                for (int i = 0; i < memArray.size(); i++) {
                    if (((ESAudienceInfo) (memArray.get(i))).getUserId() == selectedTagObj) {
                        if (bMeetChatRoom) {
                            this.setSelMsgToIndex(i);
                        } else {
                            this.setSelMsgToIndex(i + 1);
                        }
                        break;
                    }
                }
            }
        }
    }

    private void showFlyScreen(boolean bcheck) {
        ImageView view = (ImageView) bottomView.findViewById(R.id.tt_fly_screen_image);
        TextView textView = (TextView) bottomView
                .findViewById(R.id.tt_fly_screen_text);
        // A selected toggle shows a purple label, rgb 224,81,229; an unselected one shows grey,
        // rgb 142,143,143. showHornView and showPrivate use the same pair.
        if (bcheck) {
            view.setImageResource(R.drawable.tt_room_flyscreen);
            textView.setTextColor(Color.rgb(224, 81, 229));
        } else {
            view.setImageResource(R.drawable.tt_room_flyscreen_p);
            textView.setTextColor(Color.rgb(142, 143, 143));
        }
    }

    private void showHornView(boolean bcheck) {
        ImageView view = (ImageView) bottomView.findViewById(R.id.tt_anchor_horn_image);
        TextView textView = (TextView) bottomView.findViewById(R.id.tt_anchor_horn_text);
        TextView textView2 = (TextView) bottomView.findViewById(R.id.tt_anchor_horn_text);
        if (bcheck) {
            view.setImageResource(R.drawable.tt_room_horn_p);
            textView.setTextColor(Color.rgb(224, 81, 229));
            textView2.setTextColor(Color.rgb(224, 81, 229));
        } else {
            view.setImageResource(R.drawable.tt_room_horn);
            textView.setTextColor(Color.rgb(142, 143, 143));
            textView2.setTextColor(Color.rgb(142, 143, 143));
        }
    }

    /**
     * Only redraws the private box; it leaves mContentType unchanged.
     */
    final void showPrivate(boolean bcheck) {
        ImageView box = (ImageView) bottomView.findViewById(R.id.private_checkbox);
        TextView text = (TextView) bottomView.findViewById(R.id.private_checkbox_text);
        if (bcheck) {
            box.setImageResource(R.drawable.tt_private_chat_select);
            text.setTextColor(Color.rgb(224, 81, 229));
        } else {
            box.setImageResource(R.drawable.tt_private_chat_normal);
            text.setTextColor(Color.rgb(142, 143, 143));
        }
    }

    /**
     * The logged-in user is never added as their own recipient.
     */
    public void appendAudience(int userId, String nickname) {
        if (userId != AccountManager.getInstance().getUserInfo().getUserId()) {
            ESAudienceInfo info = new ESAudienceInfo();
            info.setUserId(userId);
            info.setNickname(nickname);
            this.appendAudience(info);
        }
    }

    /**
     * Returns true when the record is already present or has just been appended at the end. If the
     * scan reaches an entry carrying the logged-in user's id before any match, it returns false
     * without adding anything. onChatTo updates the label only on true.
     */
    public boolean appendAudience(ESAudienceInfo record) {
        ESAudienceInfo rd;
        for (int i = 0; i < memArray.size(); i++) {
            rd = (ESAudienceInfo) memArray.get(i);
            if (rd.getUserId() == AccountManager.getInstance().getUserInfo().getUserId()) {
                return false;
            } else if (rd.getUserId() == record.getUserId()) {
                return true;
            }
        }
        memArray.add(record);
        return true;
    }

    public final void appendEmoToEditText(int index) {
        Editable editable = chatEditView.getEditableText();
        // The emoji's text code is inserted at the cursor, inside an ImageSpan, so the box
        // displays a picture while its text keeps the code.
        int idx = chatEditView.getSelectionStart();
        String string = ImageCacheUtils.getEmoText(context, index);
        SpannableString spannableString = new SpannableString(string);
        Bitmap bitmap = emoView.getEmoBitmap(index);

        BitmapDrawable drawable = new BitmapDrawable(bitmap);
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM);
        spannableString.setSpan(span, 0, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The drawable needs bounds to be drawn at all; here it is sized to 24dp square.
        drawable.setBounds(0, 0, (int) (24 * ScreenMetrics.density),
                (int) (24 * ScreenMetrics.density));
        editable.insert(idx, spannableString);
    }

    public final View getChatBar() {
        return this.chat2bar;
    }

    public RoomPublicChatView getChatView() {
        return this.chatPublicView;
    }

    public int getChattoUserId() {
        // setChattoText stores the id as a Long; it is read back as a Number and narrowed to int,
        // so send-to-all reads as -1.
        Number tag = (Number) chattoTextView.getTag();
        return tag.intValue();
    }

    public View getEmoView() {
        return emoView;
    }

    /**
     * Builds names ee_1 to ee_getSum; for example, 3 gives ee_1, ee_2 and ee_3, and 0 or less
     * gives an empty list.
     */
    public List getExpressionRes(int getSum) {
        List reslist = new ArrayList();
        for (int x = 1; x <= getSum; ++x) {
            String faceImage = "ee_" + x;
            reslist.add(faceImage);
        }
        return reslist;
    }

    public ArrayList getMemArray() {
        return this.memArray;
    }

    public int getMemArraySize() {
        return memArray.size();
    }

    public final int getPrivateCheckTag() {
        // init sets this tag to the Integer 0.
        return (Integer) private_checkboxView.getTag();
    }

    public int getSelMsgToIndex() {
        return selMsgToIndex;
    }

    /**
     * Returns true only when a visible panel was hidden, so a caller can tell whether anything
     * changed.
     */
    public final boolean hideEmoView() {
        boolean bHide = false;
        if (emoView != null && emoView.getVisibility() == View.VISIBLE) {
            emoView.hide();
            bHide = true;
        }
        return bHide;
    }

    public void hideHornFly() {
        bottomView.findViewById(R.id.tt_fly_screen_layout).setVisibility(
                View.GONE);
        bottomView.findViewById(R.id.tt_anchor_horn_layout)
                .setVisibility(View.GONE);
    }

    public final void hideSoftInput() {
        CommonUtils.hideSoftInput(context, chatEditView);
    }

    /**
     * Steps must stay in order: chattoTextView is found before setChattoText uses it, and emoView
     * must exist before initBottomView touches it.
     */
    public void init() {
        TTRoomBottomRelativeLayout ul = (TTRoomBottomRelativeLayout) bottomView
                .findViewById(R.id.es_room_RoomBottomRelativeLayout_view);
        ul.setOnSizeChangedListener(new TTRoomBottom$SizeChangedListener(this));
        RelativeLayout chatLayout = (RelativeLayout) bottomView
                .findViewById(R.id.tt_room_bottom_view_layout);
        this.memArray = new ArrayList();
        chat2bar = bottomView.findViewById(R.id.chat_2bar);
        chat2bar.setOnClickListener(new TTRoomBottom$ChatBarOnClick(this));
        // When the room's chat tab tag is 2, the whole bottom bar is hidden.
        if (chatRoom.getChatTabTag() == 2)
            this.bottomView.setVisibility(View.GONE);
        bottomView.setOnTouchListener(new TTRoomBottom$RoomBottomClick(this));
        editTextClose = (ImageView) bottomView.findViewById(R.id.record_close);
        chattoTextView = (TextView) bottomView.findViewById(R.id.chat_to);
        if (bMeetChatRoom) {

            TTUserInfo userInfo = chatRoom.getOtherUserInfo();
            // With no other user, init stops here, leaving emoView, chatEditView, chatTolist and
            // the later listeners unset; initBottomView checks emoView for null.
            if (userInfo == null) return;
            setChattoText(userInfo.getNickname(), userInfo.getUserId());
        } else setChattoText(context.getString(R.string.es_send_to_all), -1L);
        emoView = (RoomEmoView) bottomView.findViewById(R.id.emo_view);
        emoView.init(this);
        private_checkboxView = bottomView.findViewById(R.id.private_checkbox_layout);
        showPrivate(false);
        chatEditView = (EditText) bottomView.findViewById(R.id.chat_edit);
        chatEditView.setOnTouchListener(new TTRoomBottom$EditViewOnClick(this));
        chatEditView.addTextChangedListener(new TTRoomBottom$ESTextWatcher(this));

        bottomView.findViewById(R.id.send_btn).setOnClickListener(new TTRoomBottom$SendBtnOnClick(this));
        // The tags 0, 1 and 2 are the content type values setTab switches on.
        bottomView.findViewById(R.id.private_checkbox_layout).setTag(0);
        bottomView.findViewById(R.id.private_checkbox_layout).setOnClickListener(new TTRoomBottom$PrivateChatContentOnClick(this));

        bottomView.findViewById(R.id.tt_fly_screen_layout).setTag(1);
        bottomView.findViewById(R.id.tt_fly_screen_layout).setOnClickListener(new TTRoomBottom$PrivateChatContentOnClick(this));

        bottomView.findViewById(R.id.tt_anchor_horn_layout).setTag(2);
        bottomView.findViewById(R.id.tt_anchor_horn_layout).setOnClickListener(new TTRoomBottom$PrivateChatContentOnClick(this));
        bottomView.findViewById(R.id.chat_to).setOnClickListener(new TTRoomBottom$ChattoOnClick(this));

        bottomView.findViewById(R.id.emotion_btn).setOnClickListener(new TTRoomBottom$EmotionBtnOnClick(this));
        // The recipient pop-up layout is created only once per init; ChattoOnClick and
        // getLocationY reuse it.
        chatTolist = new TTRoomBottom$ChatToListLayout(this, chatRoom);

        RelativeLayout view = (RelativeLayout) bottomView
                .findViewById(R.id.chat_2bar);
        chatPublicView = new RoomPublicChatView(context);
        chatPublicView.init(chatRoom);
        chatLayout.setAlpha(0.5f);
        chatLayout.setOnClickListener(new TTRoomBottom$ChatLayoutOnClick(this));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The public chat view is added to fill the half-transparent chat area.
        chatLayout.addView(chatPublicView, params);
        ImageView chatDissView = (ImageView) bottomView
                .findViewById(R.id.tt_room_chat_diss);
        chatDissView.setOnClickListener(new TTRoomBottom$DismissOnClick(this));
    }


    public void initBottomView() {
        init();
        EditText editText = (EditText) bottomView.findViewById(R.id.chat_edit);
        // Looked up by id again, so the focus request also works when init stopped early.
        editText.requestFocus();
        if (emoView != null) emoView.setVisibility(View.GONE);
    }

    /**
     * Adds the record as an audience member and, on success, makes it the recipient. Any exception
     * is printed and swallowed, and the bottom pop-up is shown in every case.
     */
    public final void onChatTo(ESAudienceInfo record) {
        try {
            ESAudienceInfo r = record;

            if (r != null) if (appendAudience(r)) setChattoText(
                    r.getNickname(), r.getUserId());

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        showChatView();
    }

    /**
     * Restores the defaults: the recipient becomes send-to-all (or the other user in a meet room),
     * every toggle is drawn unselected and the content type becomes public. In a meet room with no
     * other user, it returns before any of this.
     */
    public final void reInit() {
        if (bMeetChatRoom) {
            TTUserInfo userInfo = chatRoom.getOtherUserInfo();
            if (userInfo == null) return;
            setChattoText(userInfo.getNickname(), userInfo.getUserId());
        } else {
            this.setSelMsgToIndex(0);
            setChattoText(context.getString(R.string.es_send_to_all), -1L);
        }
        if (chatTolist != null) chatTolist.unit();
        showFlyScreen(false);
        showHornView(false);
        showPrivate(false);
        mContentType = PUBLIC_CHAT;
    }

    /**
     * Sends the edit text as a fly-screen or horn message, with id (3 or 4 from showNoticelg) as
     * the send type. Text is filtered and trimmed first; if SmileUtils.calculateLength exceeds 30,
     * only a toast is shown. After sending, the box is cleared and the public tab is selected.
     */
    public void sendNonticeFlySCreen(int id) {
        String chatContent = chatEditView.getText().toString();
        chatContent = CommonUtils.filterBadWords(context, chatContent);
        chatContent = CommonUtils.trim(chatContent);

        if (SmileUtils.calculateLength(chatContent) > 30) {
            CommonUtils.showToast(context, context.getString(R.string.tt_horn_fly_length));
        } else {
            chatRoom.sendChatMsg(1,
                    chatContent, getChattoUserId(), id);
            chatEditView.setText("");
            editTextClose.setVisibility(View.INVISIBLE);
            chatRoom.getRoomTabLayout().setTab(RoomTabLayout.TABTAG_PUBLICK);
        }
    }

    public void setBMeetRoom(boolean b) {
        this.bMeetChatRoom = b;
    }

    public void setBinit(boolean b) {
        this.bhasinit = b;
    }

    /**
     * Keeps the label text, its user-id tag and selMsgToIndex in step; the id is stored as a Long.
     */
    public final void setChattoText(String str, long user_id) {
        chattoTextView.setText(str);
        chattoTextView.setTag(user_id);
        setSelectIndexByTag(user_id);
    }

    public void setSelMsgToIndex(int selMsgToIndex) {
        this.selMsgToIndex = selMsgToIndex;
    }

    /**
     * Acts as a toggle. Clicking the selected type deselects it and returns to public; clicking
     * another type deselects the current one and selects the new one. For example, with private
     * (0) selected, tag 1 switches to fly screen, and tag 1 again falls back to public (-1).
     */
    public final void setTab(int tag) {
        /**
         * 相同取消
         */
        if (mContentType == tag) {
            switch (mContentType) {
                case PRIVATE_CHAT:
                    showPrivate(false);
                    break;
                case FLY_SCREEN:
                    showFlyScreen(false);
                    break;
                case HORN_CHAT:
                    showHornView(false);
                    break;
            }
            mContentType = PUBLIC_CHAT;
        } else {
            switch (mContentType) {
                case PRIVATE_CHAT:
                    showPrivate(false);
                    break;
                case FLY_SCREEN:
                    showFlyScreen(false);
                    break;
                case HORN_CHAT:
                    showHornView(false);
                    break;
            }
            switch (tag) {
                case PRIVATE_CHAT:
                    showPrivate(true);
                    break;
                case FLY_SCREEN:
                    showFlyScreen(true);
                    break;
                case HORN_CHAT:
                    showHornView(true);
                    break;
            }
            mContentType = tag;
        }
    }

    public void showChatView() {

        chatRoom.showBottomPop();
    }

    public void showNoticelg(int type) {

        String crichls = context.getString(R.string.tt_horn_no_notice);
        // Type 3 is the fly-screen notice; any other value uses the horn notice.
        if (type == 3) {
            crichls = context.getString(R.string.tt_fly_screen_notice);
        }

        // The OK listener keeps the type so that sending after confirmation uses it.
        TTRoomBottom$NoticeOKOnClick listener = new TTRoomBottom$NoticeOKOnClick(this, type);
        CommonUtils.showDlg(context, context.getString(R.string.app_name),
                crichls, context.getString(R.string.es_ok),
                listener, context.getString(R.string.es_cancel),
                CommonUtils.getCancelListener(), true);
    }

    public void showRechage(int ftype) {
        TTRoomBottom$RechargeOnClick listener = new TTRoomBottom$RechargeOnClick(this);
        CommonUtils.showDlg(context, context.getString(R.string.app_name),
                context.getString(R.string.es_fill_first_no_money),
                context.getString(R.string.es_task_must_fillmoney),
                listener, context.getString(R.string.es_cancel),
                CommonUtils.getCancelListener(), true);
    }

    public void showSoftInput() {
        // Focus is requested before the keyboard is shown so that it attaches to the chat box.
        chatEditView.requestFocus();
        closeByEmotoin = false;
        CommonUtils.ShowSoftInput(context, chatEditView);
    }

    public void startTimerShowEmoViewBottom() {

        // Any pending timer is cancelled first, so at most one task is waiting.
        stopTimerHideUI();
        timerEmoViewBottom = new Timer();
        TTRoomBottom$ShowEmoViewTask tt = new TTRoomBottom$ShowEmoViewTask(this);
        // The task runs once, after 50 ms, on the Timer's own thread rather than the UI thread.
        timerEmoViewBottom.schedule(tt, 50);
    }

    public void stopTimerHideUI() {
        if (timerEmoViewBottom != null) {
            timerEmoViewBottom.cancel();
            // A cancelled Timer cannot schedule again, so the field is cleared and a fresh Timer
            // is created on the next start.
            timerEmoViewBottom = null;
        }
    }
}
