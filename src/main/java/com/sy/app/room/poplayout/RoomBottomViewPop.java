/*
 * Runs the bottom chat-input pop of a ChatRoom screen. It has an edit field, an emoji panel, a
 * "chat to" target selector, a private toggle and a send button. init inflates the layout once and
 * wires every listener, and getView, called to show the pop, focuses the field and raises the
 * keyboard. The chosen target lives in selMsgToIndex (0 the tt_horn row, 1 the tt_fly_screen row,
 * 2 everyone, 3 and up a memArray entry), and its user id lives in the chat-to label's tag; the
 * send path turns these into a sendChatMsg call or a confirmation dialog. The keyboard listener
 * and the emoji button share the flags bshowSoft, bCloseSoftByEmo and bfristloading. The inner
 * ChatToListLayout and ChatToListView supply the target list shown in the room's poper, and its
 * rows line up with selMsgToIndex.
 */
package com.sy.app.room.poplayout;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sy.app.R;
import com.sy.app.common.ScreenMetrics;
import com.sy.app.common.ImageCacheUtils;
import com.sy.app.common.AccountManager;
import com.sy.app.objects.ESAudienceInfo;
import com.sy.app.room.ChatRoom;
import com.sy.app.room.RoomEmoView;
import com.sy.app.room.RoomTabLayout;
import com.sy.app.utils.CommonUtils;
import com.sy.app.utils.SmileUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

@SuppressLint("HandlerLeak")
public class RoomBottomViewPop implements RoomPoperImplement {
    /**
     * Root view inflated by init; it stays null until the first init and is reused afterwards.
     */
    View bottomView;
    private View chat2bar;
    /**
     * Host screen, set in init by casting context; null before init, which hideSoftInput checks.
     */
    ChatRoom chatRoom;
    private TextView chattoTextView;
    EditText chatEditView;
    RoomEmoView emoView;
    ImageView editTextClose;
    private View private_checkboxView;
    /**
     * Target-list pop content, created once in init and handed to the room's poper by
     * ChattoOnClick.
     */
    ChatToListLayout chatTolist;
    /**
     * Layout-params height of chat_2bar, read at the end of init and subtracted in getLocationY.
     */
    private int totalHeight;
    /**
     * Row index of the chosen target: 0 and 1 are the two notice rows, 2 is everyone (the
     * default), and n >= 3 is memArray.get(n - 3), so row 4 is the second member.
     */
    int selMsgToIndex = 2;
    /**
     * Holds ESAudienceInfo entries with no duplicate user ids, kept so by appendAudience; init
     * replaces it with a fresh list.
     */
    ArrayList memArray = new ArrayList();
    Context context;
    /**
     * Set when the emoji button hides the keyboard, so the following hidden report (-2) does not
     * close the pop; cleared by the -3 report.
     */
    boolean bCloseSoftByEmo = false;
    /**
     * Whether the keyboard is believed shown; hideSoftInput toggles the keyboard only while this
     * is true.
     */
    boolean bshowSoft = false;
    /**
     * True from getView until the -3 keyboard report, so hidden reports during first display do
     * not close the pop.
     */
    boolean bfristloading;

    public RoomBottomViewPop(Context paramContext, View paramView) {
        this.context = paramContext;
    }

    /***
     * 获取允许聊天的MemCount
     *
     * @return
     */
    public int getMemArraySize() {
        return this.memArray.size();
    }

    /**
     * Message code sent by the timer task and handled in showUIHandler.
     */
    final int MSG_SHOW_BOTTOM_EmoView = 0x00;
    Timer timerEmoViewBottom = null;

    /***
     * 开启定时器,延时显示表情面板
     */

    public void startTimerShowEmoViewBottom() {
        timerEmoViewBottom = null;
        // Each call creates a new Timer whose task fires once, 50 ms later, on the timer's own
        // background thread.
        timerEmoViewBottom = new Timer();
        TimerTask task = new TimerTask() {
            @Override
            public void run() {
                // The task runs off the UI thread, so it only posts a message; the view change
                // happens in handleMessage on the handler's thread.
                if (showUIHandler != null) {
                    Message msg = showUIHandler.obtainMessage();
                    msg.what = MSG_SHOW_BOTTOM_EmoView;
                    showUIHandler.sendMessage(msg);
                }
            }
        };
        // The delay lets the panel appear after the hideSoftInput call that EmotionBtnOnClick
        // makes just before.
        timerEmoViewBottom.schedule(task, 50);
    }

    /***
     * 关闭定时器
     */

    public void stopTimerHideUI() {
        // Does nothing when no timer is pending; otherwise cancels it and drops the reference.
        if (timerEmoViewBottom != null) {
            timerEmoViewBottom.cancel();
            timerEmoViewBottom = null;
        }
    }

    /**
     * A Handler built without a Looper binds to the looper of the thread that constructs this
     * object, and handleMessage runs there.
     */
    Handler showUIHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case MSG_SHOW_BOTTOM_EmoView:
                    if (emoView != null) {
                        getEmoView().setVisibility(View.VISIBLE);
                    }
                    // Removes any other queued show messages and stops the timer, so each start
                    // shows the panel once.
                    showUIHandler.removeMessages(MSG_SHOW_BOTTOM_EmoView);
                    stopTimerHideUI();
            }
        }
    };

    public void destroy() {

    } // destroy

    /**
     * Walks memArray in order. It returns true without adding if the id is already present, and
     * false without adding if an entry with the signed-in user's id comes first. Otherwise it
     * appends and returns true. Example: with [7, 9], passing id 9 returns true and leaves the
     * list unchanged, and passing id 12 makes it [7, 9, 12].
     */
    public boolean appendAudience(ESAudienceInfo paramESAudienceInfo) {
        boolean bfalg = false;
        for (int i = 0; i < this.memArray.size(); i++) {
            ESAudienceInfo member = (ESAudienceInfo) memArray.get(i);
            if (member.getUserId() == AccountManager.getInstance().getUserInfo().getUserId()) {
                return bfalg;
            }
            if (member.getUserId() == paramESAudienceInfo.getUserId()) {
                bfalg = true;
                return bfalg;
            }
        }// for
        // The new entry goes at the end, so its row in the target list is its index plus 3.
        this.memArray.add(paramESAudienceInfo);
        bfalg = true;
        return bfalg;
    }

    /**
     * Skips the signed-in user's own id; the result of the append is discarded.
     */
    public void appendAudience(int userId, String name) {
        if (userId != AccountManager.getInstance().getUserInfo().getUserId()) {
            ESAudienceInfo localESAudienceInfo = new ESAudienceInfo();
            localESAudienceInfo.setUserId(userId);
            localESAudienceInfo.setNickname(name);
            this.appendAudience(localESAudienceInfo);
        }
    }

    /***
     * 获取聊天栏View
     *
     * @return
     */

    public final View getChatBar() {
        return this.chat2bar;
    }

    /***
     * 获取聊天对象的userId
     *
     * @return
     */

    public int getChattoUserId() {
        // Unboxes the tag that setChattoText stores; it is -1 for rows 0 to 2 and a member's id
        // otherwise.
        return (Integer) this.chattoTextView.getTag();
    }

    @Override
    public Drawable getDrawable() {
        // The pop's background is taken from a colour resource.
        return this.context.getResources().getDrawable(R.color.es_video_model1);
    }

    /**
     * Builds the names ee_1 to ee_getSum in order; for example getSum 3 gives [ee_1, ee_2, ee_3],
     * and 0 or less gives an empty list.
     */
    public List getExpressionRes(int getSum) {
        List localArrayList = new ArrayList();
        for (int i = 1; i <= getSum; i++) {
            localArrayList.add("ee_" + i);
        }
        return localArrayList;
    }

    public View getEmoView() {
        return emoView;
    }

    @Override
    public int getLocationX() {
        return 0;
    }

    @Override
    public int getLocationY() {
        // Places the pop so the bar sits at the bottom of the screen; for example 1920 - 150 =
        // 1770 px.
        return ScreenMetrics.screenHeight - this.totalHeight;
    }

    /***
     * 获取memArray
     *
     * @return
     */
    public ArrayList getMemArray() {
        return memArray;
    }

    /***
     * 获取checkbox的tag
     *
     * @return
     */
    public final int getPrivateCheckTag() {
        return (Integer) this.private_checkboxView.getTag();
    }

    /***
     * 获取当前选择的发送对象序号
     *
     * @return
     */

    public int getSelMsgToIndex() {
        return selMsgToIndex;
    }

    @Override
    public int getStyle() {
        return R.style.ESRoomPopupColorAnimation;
    }

    @Override
    public View getView() {
        // After the first call init does nothing, so listeners and state carry over between shows.
        init();
        // Set after init so that hidden reports arriving before the keyboard first shows do not
        // close the pop.
        bfristloading = true;
        EditText edittext = (EditText) bottomView.findViewById(R.id.chat_edit);
        edittext.requestFocus();
        // Each show starts with the keyboard, not the emoji panel.
        emoView.setVisibility(View.GONE);
        showSoftInput();
        return this.bottomView;
    }

    @Override
    public int getWidth() {
        // -1 equals ViewGroup.LayoutParams.MATCH_PARENT, so the pop spans the full width.
        return -1;
    }

    @Override
    public void hide() {
    }

    /***
     * 隐藏emo面板返回成功与否
     *
     * @return
     */
    public final boolean hideEmoView() {
        // Returns true only if the panel was on screen and has now been hidden.
        boolean bfalg = false;
        if (emoView != null && emoView.isShown()) {
            emoView.hide();
            bfalg = true;
        }
        return bfalg;
    }

    /***
     * 隐藏输入框
     */
    public final void hideSoftInput() {
        // toggleSoftInput flips the keyboard, so the bshowSoft check keeps a call made while the
        // keyboard is hidden from raising it.
        if (chatRoom != null && this.chatEditView != null && bshowSoft) {
            this.chatEditView.clearFocus();
            InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0); // 隐藏
            bshowSoft = false;
        }
    }

    public void init() {
        // Everything below runs only on the first call.
        if (bottomView == null) {
            bottomView = LayoutInflater.from(this.context).inflate(
                    R.layout.es_room_bottom_view, null);
            ((ESRoomBottomRelativeLayout) bottomView
                    .findViewById(R.id.es_room_bottom_view))
                    .setOnkbdStateListener(new ESRoomBottomRelativeLayout.onKybdsChangeListener() {
                        @Override
                        public void onKeyBoardStateChange(int state) {
                            // Codes from ESRoomBottomRelativeLayout: -1 and -3 count as shown and
                            // -2 as hidden; only -3 also clears the emoji and first-loading flags.
                            switch (state) {
                                case -1:
                                    bshowSoft = true;
                                    break;
                                case -2:
                                    bshowSoft = false;
                                    // A hidden keyboard closes the whole pop unless the emoji
                                    // button hid it or the pop is still in first display.
                                    if (!bCloseSoftByEmo && !bfristloading) {
                                        chatRoom.hideBottomPop();
                                    }
                                    break;
                                case -3:
                                    bshowSoft = true;
                                    bCloseSoftByEmo = false;
                                    bfristloading = false;
                                    break;
                            }
                        }
                    });
            //底部区域点击事件，目的点当前区域关闭面板
            ((RelativeLayout) bottomView
                    .findViewById(R.id.es_room_bottom_view_layout))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View paramView) {
                            chatRoom.hideBottomPop();
                        }
                    });
            // A fresh list per init; because this block runs once, members persist across later
            // shows.
            this.memArray = new ArrayList();
            // The context passed to the constructor must be a ChatRoom, or this cast throws
            // ClassCastException.
            chatRoom = (ChatRoom) context;
            chat2bar = bottomView.findViewById(R.id.chat_2bar);
            // Setting a listener makes the bar clickable, so the bar consumes its own taps.
            chat2bar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View paramView) {
                }
            });

            if (chatRoom.getChatTabTag() == 2) {
                bottomView.setVisibility(View.GONE);
            }
            bottomView.setOnTouchListener(new RoomBottomClick(this));
            editTextClose = (ImageView) bottomView
                    .findViewById(R.id.record_close);

            this.chattoTextView = (TextView) bottomView
                    .findViewById(R.id.chat_to);
            // The initial target is everyone with id -1, which matches the default selMsgToIndex
            // of 2.
            setChattoText(chatRoom.getString(R.string.es_send_to_all), -1);
            this.emoView = (RoomEmoView) bottomView.findViewById(R.id.emo_view);
            this.emoView.init(this);
            this.private_checkboxView = bottomView
                    .findViewById(R.id.private_checkbox_layout);
            // Must run after private_checkboxView is found, since setPrivateCheck writes its tag.
            setPrivateCheck(false);

            this.chatEditView = (EditText) bottomView
                    .findViewById(R.id.chat_edit);
            chatEditView.setOnTouchListener(new EditViewOnClick(this));
            chatEditView.addTextChangedListener(new ESTextWatcher(this));
            bottomView.findViewById(R.id.send_btn).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View paramView) {

                            // The keyboard is hidden first on every path, including the early
                            // returns below.
                            hideSoftInput();
                            // Tag 1 means the private box is checked; see setPrivateCheck.
                            boolean chatTyp = getPrivateCheckTag() == 1 ? true
                                    : false;
                            // Without login the user gets the login dialog, and the text is
                            // cleared and the pop closed without sending.
                            if (!AccountManager.getInstance().isLogin()) {
                                chatRoom.showHideLoginDialog(true);
                                editTextClose.setVisibility(View.INVISIBLE);
                                chatRoom.hideBottomPop();
                                chatEditView.setText("");
                            } else {
                                // Empty text sends nothing, but the pop still closes and the tab
                                // still switches below.
                                if (chatEditView.getText().length() > 0) {
                                    String fromString = chatEditView.getText()
                                            .toString();
                                    String str = fromString;
                                    str = CommonUtils.filterBadWords(context,
                                            str);
                                    // The two notice rows go through a confirmation dialog. The
                                    // early return leaves the text in the field for
                                    // sendNonticeFlySCreen to read. Row 0 passes type 4 and row 1
                                    // passes type 3.
                                    if (selMsgToIndex == 0){
                                        showNoticelg(4);
                                        return;
                                    }else if(selMsgToIndex == 1){
                                        showNoticelg(3);
                                        return;
                                    }
                                    int i = 0;
                                    // Last sendChatMsg argument: 0 for everyone (row 2), 1 for a
                                    // member with the box off, 2 for a member with the box on; for
                                    // example row 5 with the box on gives 2.
                                    if ((selMsgToIndex != 2)
                                            && (selMsgToIndex > 2))
                                        i = chatTyp == true ? 2 : 1;
                                    else
                                        i = 0;

                                    chatRoom.sendChatMsg(
                                            1, str,
                                            getChattoUserId(), i);

                                    chatEditView.setText("");
                                }
                                editTextClose.setVisibility(View.INVISIBLE);
                                chatRoom.hideBottomPop();
                                // The room's tab follows the private box, so the sent message is
                                // visible where it went.
                                if (chatTyp)
                                    chatRoom.getRoomTabLayout().setTab(
                                            RoomTabLayout.TABTAG_PRIVATE);
                                else
                                    chatRoom.getRoomTabLayout().setTab(
                                            RoomTabLayout.TABTAG_PUBLICK);
                            }
                        }
                    });
            bottomView.findViewById(R.id.private_checkbox_layout)
                    .setOnClickListener(new PrivateCheckboxOnClick(this));
            bottomView.findViewById(R.id.chat_to).setOnClickListener(
                    new ChattoOnClick(this));
            bottomView.findViewById(R.id.emotion_btn).setOnClickListener(
                    new EmotionBtnOnClick(this));
            bottomView.setVisibility(View.VISIBLE);
            // Created once with this pop and the room; ChattoOnClick reuses it every time the list
            // opens.
            this.chatTolist = new ChatToListLayout(this, chatRoom);
            // Reads the declared layout height, not a measured one, so the value is there before
            // any layout pass.
            this.totalHeight = ((RelativeLayout) bottomView
                    .findViewById(R.id.chat_2bar)).getLayoutParams().height;
        }
    }

    /**
     * Ensures the audience is in memArray, makes it the target and then opens the pop. A null
     * argument or an exception in between still ends in showChatView.
     */
    public final void onChatTo(ESAudienceInfo esAudienceInfo) {
        try {
            if (esAudienceInfo != null) {
                boolean ifContain = appendAudience(esAudienceInfo);
                if (ifContain) {
                    setChattoText(esAudienceInfo.getNickname(),
                            esAudienceInfo.getUserId());
                    // Finds the member's position to set the matching row; for example memArray
                    // index 1 gives selMsgToIndex 4.
                    for (int i = 0; i < memArray.size(); i++) {
                        if (((ESAudienceInfo) memArray.get(i)).getUserId() == esAudienceInfo.getUserId()) {
                            setSelMsgToIndex(i + 3);
                            break;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        showChatView();
    }

    /**
     * Sets the target back to everyone with id -1 and the private box to off; memArray is left as
     * it is.
     */
    public final void reInit() {
        setSelMsgToIndex(2);
        setChattoText(chatRoom.getString(R.string.es_send_to_all), -1);
        if (this.chatTolist != null) {
            chatTolist.unit();
        }
        setPrivateCheck(false);
    }

    /***
     * 发送飞屏
     */
    public void sendNonticeFlySCreen(int type) {
        // Reads whatever is in the field when the dialog is confirmed, then filters bad words and
        // trims it.
        String fromString = chatEditView.getText().toString();
        String str = CommonUtils.filterBadWords(context, fromString);
        str = CommonUtils.trim(str);
        // Text longer than 30 by SmileUtils.calculateLength shows a toast and stays in the field;
        // the pop remains open.
        if (SmileUtils.calculateLength(str) > 30) {
            CommonUtils.showToast(context,
                    context.getString(R.string.tt_horn_fly_length));
        } else {
            // type is 3 or 4, as passed from the send button through showNoticelg.
            chatRoom.sendChatMsg(1, str,
                    getChattoUserId(), type);

            chatEditView.setText("");
            editTextClose.setVisibility(View.INVISIBLE);
            chatRoom.hideBottomPop();
            // Notice sends always switch to the public tab, whatever the private box shows.
            chatRoom.getRoomTabLayout().setTab(
                    RoomTabLayout.TABTAG_PUBLICK);
        }
    }

    /**
     * Text and tag are set together; the tag is the id that getChattoUserId returns at send time.
     */
    public final void setChattoText(String nickName, int userID) {
        this.chattoTextView.setText(nickName);
        this.chattoTextView.setTag(Integer.valueOf(userID));
    }

    /***
     * 设置checkbox的tag
     *
     * @param paramBoolean
     */
    public final void setPrivateCheck(boolean paramBoolean) {
        // Stores 1 or 0 for getPrivateCheckTag, then updates the icon and the label colour to
        // match.
        this.private_checkboxView.setTag(Integer
                .valueOf(paramBoolean == true ? 1 : 0));
        ImageView checkBox = (ImageView) bottomView
                .findViewById(R.id.private_checkbox);
        if (paramBoolean)
            checkBox.setImageResource(R.drawable.es_check_img);
        else
            checkBox.setImageResource(R.drawable.es_uncheck_img);
        TextView txt = (TextView) bottomView
                .findViewById(R.id.private_checkbox_text);
        // ARGB colours: the first is used when checked, the second when unchecked.
        if (paramBoolean)
            txt.setTextColor(Color.parseColor("#fff03b85"));
        else
            txt.setTextColor(Color.parseColor("#ff8e8d8d"));
    }

    /***
     * 设置当前选择的发送对象序号
     *
     * @param paramInt
     */
    public void setSelMsgToIndex(int paramInt) {
        this.selMsgToIndex = paramInt;
    }

    public void showChatView() {
        this.chatRoom.showBottomPop();
    }

    /***
     * 显示不同类型的Notice
     */
    public void showNoticelg(final int type) {
        // Type 3 uses the fly-screen notice text; any other type uses the horn notice text.
        String tiltne = context.getString(R.string.tt_horn_no_notice);
        if (type == 3)
            tiltne = context.getString(R.string.tt_fly_screen_notice);
        CommonUtils.showDlg_notitle(context, tiltne,
                context.getString(R.string.es_ok),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 余额不足1000时提示充值
                        if (CommonUtils.checkNetwork(context)) {
                            if (AccountManager.getInstance().getUserInfo().getMoney() < 1000) {
                                showRechage(type);
                            } else {
                                sendNonticeFlySCreen(type);

                            }
                        }
                    }
                }, context.getString(R.string.es_cancel), null);
    }

    /***
     * 显示钻石不足弹窗
     */
    public void showRechage(final int type) {
        // The confirm button opens recharge for the current room id, but only when the network is
        // up.
        CommonUtils.showDlg_notitle(context,
                context.getString(R.string.es_fill_first_no_money),
                context.getString(R.string.es_task_must_fillmoney),
                new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface arg0, int arg1) {
                        if (CommonUtils.checkNetwork(context)) {
                            CommonUtils.recharge(context, chatRoom.getRoomInfo().getRoomId());
                        }
                    }
                }, context.getString(R.string.es_cancel), null);
    }

    /***
     * 弹出输入法
     */
    public void showSoftInput() {
        // The field is focused before forcing the keyboard. bshowSoft is set right away instead of
        // waiting for the -1 or -3 report.
        chatEditView.requestFocus();
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                InputMethodManager.HIDE_IMPLICIT_ONLY); // 显示
        bshowSoft = true;
    }

    /**
     * Target-list pop content. It supplies the list view, its adapter and click handler, and a
     * position that the room's poper reads through getLocationX and getLocationY. Callers set the
     * position and width through setXLocation, setYLocation and setWidth before it is shown.
     */
    @SuppressLint("DefaultLocale")
    final class ChatToListLayout implements RoomPoperImplement {
        private ChatToListView chatListView;

        private ListView listView;

        private View view;

        private int width;

        /***
         * 固定x坐标
         */
        private int xLocation;

        /***
         * 固定y坐标
         */
        private int yLocation;

        ChatRoom chatRoom;
        final RoomBottomViewPop pop;

        ChatToListLayout(RoomBottomViewPop roomBottomViewPop,
                         ChatRoom paramContext) {

            this.pop = roomBottomViewPop;
            // Both coordinates stay -1 until a setter runs; getLocationY recomputes y each time it
            // is asked.
            this.xLocation = -1;
            this.yLocation = -1;
            this.chatRoom = paramContext;
        }

        /**
         * Detaches the adapter and clears listView and chatListView; the inflated view itself is
         * kept.
         */
        public void destroy() {
            if (listView != null) {
                listView.setAdapter(null);
            }
            listView = null;
            this.chatListView = null;
        }

        @Override
        public Drawable getDrawable() {
            return this.chatRoom.getResources().getDrawable(
                    R.drawable.es_room_color_font_bg);
        }

        /***
         * 根据position每项的Name
         *
         * @param position
         * @return
         */
        public final String getItemName(int position) {
            // Positions follow selMsgToIndex; 3 or more indexes memArray at position - 3, so
            // position 4 gives memArray.get(1).
            if (position == 0)
                return pop.context.getString(R.string.tt_horn);
            if (position == 1)
                return pop.context.getString(R.string.tt_fly_screen);
            if (position == 2)
                return chatRoom.getString(R.string.es_send_to_all);
            return ((ESAudienceInfo) (pop.memArray.get(position - 3))).getNickname();
        }

        @Override
        public int getLocationX() {
            return xLocation;
        }

        @Override
        public int getLocationY() {
            float addDistance = 0;
            int[] cordinate = new int[2];
            // The label's window coordinates anchor the list, the same way ChattoOnClick computes
            // them.
            View beforeView = ((View) pop.bottomView.findViewById(R.id.chat_to));
            beforeView.getLocationInWindow(cordinate);

            // The list is placed above the "chat to" label: 20 dp plus 30 dp per entry counted by
            // getMemCount. For example, at density 2 with 3 members, 40 + 60 × 6 = 400 px above
            // the label's window y.
            addDistance = ScreenMetrics.density * 20 + (ScreenMetrics.density * 30)
                    * pop.chatTolist.getMemCount();
            // Stores the result through setYLocation, so getLocationX and later reads see the same
            // placement.
            pop.chatTolist.setYLocation(cordinate[1] - (int) addDistance);
            return yLocation;
        }

        public int getMemCount() {
            // memArray size plus the three fixed rows, used only for placing the list above the label.
            return this.pop.memArray.size() + 3;
        }

        @Override
        public int getStyle() {
            return R.style.ESRoomPopupColorAnimation;
        }

        @Override
        public final View getView() {
            // Inflated once. The width is applied only on that first inflation, so later setWidth
            // calls do not resize an existing list.
            if (view == null) {
                view = LayoutInflater.from(this.chatRoom).inflate(
                        R.layout.es_room_pop_chat_to, null);
                listView = (ListView) view.findViewById(R.id.chat_list);

                // Width 0, the default, leaves the list width from the layout file.
                if (width > 0) {
                    LinearLayout.LayoutParams listParams = (LinearLayout.LayoutParams) listView
                            .getLayoutParams();
                    listParams.width = width;
                    listView.setLayoutParams(listParams);
                }
                chatListView = new ChatToListView(pop, this);
                listView.setAdapter(this.chatListView)
                ;
                listView.setOnItemClickListener(new onListViewClick(pop,
                        this));

            }
            return this.view;
        }

        @Override
        public int getWidth() {
            return ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        @Override
        public void hide() {
        }

        public void unit() {
        }

        public final void setWidth(int w) {
            this.width = w;
        }

        public void setXLocation(int xLocation) {
            this.xLocation = xLocation;
        }

        public void setYLocation(int yLocation) {
            this.yLocation = yLocation;
        }
    }// ChatToListLayout

    /**
     * Shows the clear icon while the field has text and hides it when the field is empty.
     */
    final class ESTextWatcher implements TextWatcher {
        final RoomBottomViewPop pop;

        ESTextWatcher(RoomBottomViewPop roomBottomViewPop) {
            this.pop = roomBottomViewPop;
        }

        @Override
        public final void afterTextChanged(Editable editable) {
            if (editable.length() > 0) {
                editTextClose.setImageResource(R.drawable.es_room_clear);
                editTextClose.setVisibility(View.VISIBLE);
                // The listener is set again on every change. Clearing the text fires this watcher
                // again with length 0, which hides the icon.
                editTextClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View paramView1) {
                        chatEditView.setText((CharSequence) (null));
                    }
                });
                editTextClose.setTag(chatRoom
                        .getString(R.string.es_room_send_text));
                return;
            }
            editTextClose.setVisibility(View.INVISIBLE);
        }

        @Override
        public final void beforeTextChanged(CharSequence arg0, int arg1,
                                            int arg2, int arg3) {
        }

        @Override
        public final void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                        int arg3) {
        }
    }

    /**
     * A tap on the field while the emoji panel is shown swaps the panel back for the keyboard.
     */
    final class EditViewOnClick implements View.OnTouchListener {
        final RoomBottomViewPop pop;

        EditViewOnClick(RoomBottomViewPop roomBottomViewPop) {
            this.pop = roomBottomViewPop;
        }

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    if (emoView.isShown()) {
                        bshowSoft = true;
                        emoView.setVisibility(View.GONE);
                        showSoftInput();
                    }
                    // Only ACTION_UP acts. All touches still reach the field itself.
                    break;
            }
            return false;
        }// onTouch
    }

    /**
     * Opens the target list above the chat-to label, sized from the screen width.
     */
    final class ChattoOnClick implements View.OnClickListener {
        final RoomBottomViewPop pop;

        ChattoOnClick(RoomBottomViewPop roomBottomViewPop) {
            this.pop = roomBottomViewPop;
        }

        public final void onClick(View paramView) {
            int[] cordinate = new int[2];
            paramView.getLocationInWindow(cordinate);
            // Same placement as ChatToListLayout.getLocationY: 20 dp plus 30 dp per row, measured
            // up from the label's window y.
            float addDistance = ScreenMetrics.density * 20
                    + (ScreenMetrics.density * 30) * chatTolist.getMemCount();
            chatTolist.setYLocation(cordinate[1] - (int) addDistance);
            // Width is the screen width minus 189 dp; for example 1080 px at density 3 gives 1080
            // - 567 = 513 px.
            chatTolist.setWidth((int) (ScreenMetrics.screenWidth - ScreenMetrics.density * 189));
            // The room's poper is given this list and an animation style, then shown; picking a
            // row closes it through onListViewClick.
            chatRoom.getRoomPoper().init(chatTolist,
                    R.style.ESRoomPopupLoginAnimation);
            chatRoom.getRoomPoper().show();
        }
    }

    final class EmotionBtnOnClick implements View.OnClickListener {
        final RoomBottomViewPop pop;

        EmotionBtnOnClick(RoomBottomViewPop roomBottomViewPop) {
            this.pop = roomBottomViewPop;
        }

        public final void onClick(View paramView) {
            int visibility = emoView.getVisibility();
            // i is the panel's target state; the comparison with 0 tests for View.VISIBLE.
            int i = visibility == View.GONE ? View.VISIBLE : View.GONE;
            if (i == 0) {
                // The flag is set before the keyboard hides, so that hidden report does not close
                // the pop. The panel then appears after the 50 ms timer.
                bCloseSoftByEmo = true;
                hideSoftInput();
                startTimerShowEmoViewBottom();
            } else {
                emoView.setVisibility(i);
                showSoftInput();
            }
        }
    }

    /**
     * Inserts the emoji's text code at the cursor and draws it as the bitmap through an ImageSpan,
     * so the field's text, and what is sent, keeps the code.
     */
    public final void appendEmoToEditText(int pos) {
        String msg = ImageCacheUtils.getEmoText(chatRoom, pos);
        Editable chatText = chatEditView.getEditableText();
        int indexSolidus = chatEditView.getSelectionStart();
        SpannableString spannableString = new SpannableString(msg);
        Bitmap emoBitmap = emoView.getEmoBitmap(pos);
        BitmapDrawable localBitmapDrawable = new BitmapDrawable(emoBitmap);
        // Flag 0 is ImageSpan.ALIGN_BOTTOM, and 0x21 below is Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, so
        // text typed next to the emoji does not join its span.
        ImageSpan mImgSpan = new ImageSpan(localBitmapDrawable, 0x00);
        spannableString.setSpan(mImgSpan, 0x00,
                spannableString.length(),
                0x21);
        // ImageSpan sizes the image from the drawable bounds, so these must be set; for example
        // density 2 gives 48 by 48 px.
        localBitmapDrawable.setBounds(0, 0, (int) (ScreenMetrics.density * 24),
                (int) (ScreenMetrics.density * 24));
        chatText.insert(indexSolidus, spannableString);
    }

    /**
     * Toggles the private box. Login and VIP status are required. On the everyone and notice rows
     * the box is forced off; on member rows it flips.
     */
    final class PrivateCheckboxOnClick implements View.OnClickListener {
        final RoomBottomViewPop pop;

        PrivateCheckboxOnClick(RoomBottomViewPop roomBottomViewPop) {
            this.pop = roomBottomViewPop;
        }

        public final void onClick(View paramView) {
            boolean bflag = true;
            if (!AccountManager.getInstance().isLogin()) {
                this.pop.chatRoom.showHideLoginDialog(true);
                return;
            }
            if (!AccountManager.getInstance().getUserInfo().isVip()) {
                CommonUtils.showToast(context, context.getString(R.string.es_private_chat_vip));
                return;
            }
            if ((selMsgToIndex == 0) || (selMsgToIndex == 1)
                    || (selMsgToIndex == 2)) {
                bflag = false;
                setPrivateCheck(bflag);
            } else {
                if (getPrivateCheckTag() == 1)
                    bflag = false;
                setPrivateCheck(bflag);
            }
        }
    }

    /**
     * Takes no action; returning false leaves every touch for other handlers.
     */
    final class RoomBottomClick implements View.OnTouchListener {
        final RoomBottomViewPop pop;

        RoomBottomClick(RoomBottomViewPop roomBottomViewPop) {
            this.pop = roomBottomViewPop;
        }

        @Override
        public final boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_UP:
                    break;
            }
            return false;
        }// onTouch

    }

    /**
     * Handles a row pick. It updates the label text and tag and selMsgToIndex, then closes the
     * list by destroying the room's poper.
     */
    final class onListViewClick implements
            AdapterView.OnItemClickListener {
        final RoomBottomViewPop pop;
        ChatToListLayout chatToListLayout;

        onListViewClick(RoomBottomViewPop roomBottomViewPop,
                        ChatToListLayout chatToListLayout) {
            this.pop = roomBottomViewPop;
            this.chatToListLayout = chatToListLayout;
        }

        public final void onItemClick(AdapterView<?> paramAdapterView,
                                      View paramView, int paramInt, long paramLong) {
            int userId = -1;
            String nickName = "";
            // Rows 0 to 2 keep id -1 and force the private box off; member rows keep the box's
            // current state.
            if (paramInt == 0) {
                nickName = this.pop.chatRoom
                        .getString(R.string.tt_horn);
                setPrivateCheck(false);
            } else if (paramInt == 1) {
                nickName = this.pop.chatRoom
                        .getString(R.string.tt_fly_screen);
                setPrivateCheck(false);
            } else if (paramInt == 2) {
                nickName = this.pop.chatRoom
                        .getString(R.string.es_send_to_all);
                setPrivateCheck(false);
            } else {
                ESAudienceInfo audience = (ESAudienceInfo) memArray.get(paramInt - 3);
                nickName = audience.getNickname();
                userId = audience.getUserId();
            }
            setChattoText(nickName, userId);
            setSelMsgToIndex(paramInt);
            chatToListLayout.chatRoom.getRoomPoper().destroy();
        }// onItemClick
    }

    /**
     * Adapter with one row per target: three fixed rows plus one per memArray entry, each a
     * single-line TextView whose text comes from getItemName.
     */
    final class ChatToListView extends BaseAdapter {
        final RoomBottomViewPop pop;
        private ChatToListLayout listLayout;

        ChatToListView(RoomBottomViewPop roomBottomViewPop,
                       ChatToListLayout localChatToListLayout1) {
            this.pop = roomBottomViewPop;
            this.listLayout = localChatToListLayout1;
        }

        @Override
        public final int getCount() {
            return pop.memArray.size() + 3;
        }

        public final Object getItem(int paramInt) {
            // Items and ids are not used; onListViewClick works from the row position only.
            return null;
        }

        public final long getItemId(int paramInt) {
            return 0;
        }

        public final View getView(int position, View paramView,
                                  ViewGroup paramViewGroup) {
            View rtnView = null;
            if (paramView == null) {
                TextView textView = new TextView(pop.chatRoom);
                textView.setTextColor(Color.BLACK);
                // 17 is Gravity.CENTER.
                textView.setGravity(17);
                textView.setSingleLine(true);
                textView.setEllipsize(TextUtils.TruncateAt.END);
                // The arguments are width, height and view type, with -1 as MATCH_PARENT. The
                // height is then set to 30 dp, the same per-row height the placement code assumes.
                AbsListView.LayoutParams paramAttrs = new AbsListView.LayoutParams(
                        -1, -1, 17);
                paramAttrs.height = (int) (ScreenMetrics.density * 30);
                textView.setPadding((int) (2 * ScreenMetrics.density), 0,
                        (int) (2 * ScreenMetrics.density), 0);
                textView.setLayoutParams(paramAttrs);
                textView.setText(this.listLayout.getItemName(position));
                rtnView = textView;
            } else {
                ((TextView) paramView).setText(this.listLayout
                        .getItemName(position));
                rtnView = paramView;
            }
            return rtnView;
        }
    }

}
