/*
 * Supplies the content of the pop-up where the user picks a chat recipient, in the form the room
 * poper expects through TTRoomPoperImplement. getView inflates the list once and wires it to a
 * TTRoomBottom$ChatToListView adapter and a TTRoomBottom$onListViewClick item handler. Both read
 * the owner's memArray, so the rows always reflect the current audience list.
 * TTRoomBottom$ChattoOnClick sets the pop-up's y position and list width before asking the poper
 * to show it.
 */
package com.sy.app.room.poplayout;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.sy.app.R;
import com.sy.app.common.RoomActionListener;
import com.sy.app.common.ScreenMetrics;
import com.sy.app.objects.ESAudienceInfo;

final class TTRoomBottom$ChatToListLayout implements TTRoomPoperImplement {
    /**
     * Both coordinates start at -1 and keep that value until a setter is called.
     */
    private int xLocation;
    private int yLocation;
    private ListView listView;
    private View view;
    private TTRoomBottom$ChatToListView chatListView;
    RoomActionListener chatRoom;
    final TTRoomBottom owner;
    /**
     * A list width in pixels; 0 leaves the width from the inflated layout unchanged.
     */
    private int width;

    TTRoomBottom$ChatToListLayout(TTRoomBottom owner, RoomActionListener activeListener) {
        this.owner = owner;
        this.xLocation = -1;
        this.yLocation = -1;
        this.chatRoom = activeListener;
    }

    /**
     * Detaches the adapter so the list no longer holds it, then drops both references.
     */
    public void destroy() {
        if (this.listView != null)
            this.listView.setAdapter(null);

        this.listView = null;
        this.chatListView = null;
    }

    @Override
    public Drawable getDrawable() {
        return this.owner.context.getResources().getDrawable(R.drawable.es_room_color_font_bg);
    }

    /**
     * Maps a list position to the row label. Outside a meet room, position 0 is the send-to-all
     * label and position n is the nickname of memArray entry n-1; for example, position 2 reads
     * memArray.get(1).
     */
    public final String getItemName(int my_id) {
        String chattoname = "";
        if (this.owner.bMeetChatRoom)
            chattoname = ((ESAudienceInfo) this.owner.memArray.get(my_id - 1)).getNickname();
        else {
            if (my_id == 0)
                chattoname = this.owner.context.getString(R.string.es_send_to_all);
            else {
                ESAudienceInfo ai = (ESAudienceInfo) (this.owner.memArray.get(my_id - 1));
                chattoname = ai.getNickname();
            }
        }
        return chattoname;
    }

    @Override
    public int getLocationX() {
        return this.xLocation;
    }

    @Override
    public int getLocationY() {
        // Places the pop-up above the chat_to label. The height is 30dp for each row plus 20dp;
        // with density 2 and 3 members, getMemCount is 4, so h = 30*2*4 + 20*2 = 280 px and y =
        // label top - 280.
        int[] location = new int[2];
        this.owner.bottomView.findViewById(R.id.chat_to).getLocationInWindow(location);
        float h = 30 * ScreenMetrics.density * this.owner.chatTolist.getMemCount() + 20 * ScreenMetrics.density;
        this.owner.chatTolist.setYLocation(location[1] - (int) h);
        // The new y is written through owner.chatTolist, the single instance init creates, so when
        // this object is that instance the returned field already holds the new value.
        return this.yLocation;
    }

    public int getMemCount() {
        // The extra row is the send-to-all entry at position 0.
        return owner.memArray.size() + 1;
    }

    @Override
    public int getStyle() {
        return R.style.ESRoomPopupColorAnimation;
    }

    @Override
    public final View getView() {
        // The view is inflated only once, so a width set after the first call no longer reaches
        // the list.
        if (this.view == null) {
            this.view = LayoutInflater.from(this.owner.context).inflate(R.layout.tt_room_pop_chat_to, null);
            this.listView = (ListView) this.view.findViewById(R.id.chat_list);
            if (this.width > 0) {
                LinearLayout.LayoutParams l = (LinearLayout.LayoutParams) this.listView.getLayoutParams();
                l.width = this.width;
                this.listView.setLayoutParams(l);
            }
            this.chatListView = new TTRoomBottom$ChatToListView(owner, this);
            this.listView.setAdapter(this.chatListView);
            this.listView.setOnItemClickListener(new TTRoomBottom$onListViewClick(owner, this));
        }
        return this.view;
    }

    @Override
    public int getWidth() {
        // The list's own width comes from the width field, applied in getView.
        return LinearLayout.LayoutParams.WRAP_CONTENT;
    }

    @Override
    public void hide() {
    }

    @Override
    public void onDismiss() {
    }

    public final void setWidth(int w) {
        this.width = w;
    }

    public void setXLocation(int x) {
        this.xLocation = x;
    }

    public void setYLocation(int y) {
        this.yLocation = y;
    }

    public void unit() {
    }
}
