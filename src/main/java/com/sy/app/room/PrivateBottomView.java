/*
 * Wires the chat room's bottom bar: a gift button that opens the gift view, a hang-up button that
 * stops playback and then plays a ring, and a finish button that only plays the ring. The ring
 * comes from the asset refuse.aac through a single MediaPlayer, and when it completes the hosting
 * ChatRoom is finished. showVideoType swaps the wait layout for the video layout.
 */
package com.sy.app.room;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sy.app.R;

import java.io.IOException;

/**
 * 聊天室底部屏操作栏视频布局
 */

public class PrivateBottomView {

    private Context mcontext;

    private RelativeLayout videoViewLayout;//视频模式底部布局
    private RelativeLayout waitViewLayout;//等待模式底部布局

    ChatRoom mChatRoom;

    private MediaPlayer mediaPlayer = null;

    public PrivateBottomView(final Context mContext, View view) {
        this.mcontext = mContext;
        // The context passed in must be a ChatRoom, or this cast throws ClassCastException.
        mChatRoom = (ChatRoom) mContext;
        videoViewLayout = (RelativeLayout) view.findViewById(R.id.es_video_status_layout);
        waitViewLayout = (RelativeLayout) view.findViewById(R.id.es_wait_status_layout);

        ImageView giftBtn = (ImageView) view.findViewById(R.id.room_room_gift_btn);

        giftBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mChatRoom.OnShowGiftView();
            }
        });

        //========挂断的点击事件========//
        TextView hangBtn = (TextView) view.findViewById(R.id.es_chat_hang_up_btn);
        hangBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mChatRoom.stopPlay();
                playHangUpRing();
            }
        });

        //========结束的点击事件========//
        TextView finishBtn = (TextView) view.findViewById(R.id.es_finish_btn);
        finishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playHangUpRing();
            }
        });

    }

    protected void playHangUpRing() {
        // Releasing first keeps at most one player alive, so repeated taps restart the ring
        // instead of overlapping it.
        releaseMedia();
        mediaPlayer = new MediaPlayer();
        AssetFileDescriptor afd = null;
        try {
            afd = mcontext.getAssets().openFd("refuse.aac");
            mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
            // prepare blocks until the clip is ready; if openFd or preparing throws, the
            // completion listener is never set, so the room is not finished.
            mediaPlayer.prepare();
            mediaPlayer.start();
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mChatRoom.finish();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The descriptor is closed in every case; setDataSource no longer needs it once that
            // call has returned.
            if (afd != null) {
                try {
                    afd.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void releaseMedia() {
        if (mediaPlayer != null) {
            try {
                mediaPlayer.release();
                mediaPlayer = null;
                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void showVideoType() {
        if (videoViewLayout != null) {
            videoViewLayout.setVisibility(View.VISIBLE);
        }
        if (waitViewLayout != null) {
            // GONE, not INVISIBLE, so the wait layout takes no space; the null checks cover ids
            // absent from the inflated view.
            waitViewLayout.setVisibility(View.GONE);
        }
    }

}
