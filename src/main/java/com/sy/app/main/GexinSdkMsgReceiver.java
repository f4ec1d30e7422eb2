/*
 * Turns push-SDK broadcasts into app actions, choosing a branch by the integer "action" extra. A
 * payload broadcast is parsed from JSON into an ESNotification. Unless its type is "meet", it is
 * posted as a system notification that opens TransActivity. initVoiceVibrate sets the sound and
 * vibration from account settings and the ringer mode. Those two fields then pick and configure a
 * notification channel, and the notification is rebuilt on that channel before posting. A
 * client-id broadcast stores the id and sends a binding request.
 */
package com.sy.app.main;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;

import com.sy.app.R;
import com.sy.app.common.AccountManager;
import com.sy.app.common.AppJsonParser;
import com.sy.app.common.ScreenMetrics;
import com.sy.app.objects.ESNotification;
import com.sy.app.utils.CommonUtils;

import java.io.File;

/**
 * 接收服务端透传、cid等信息
 */
public class GexinSdkMsgReceiver extends BroadcastReceiver {

    private NotificationManager notiMgr;
    private AudioManager audioMgr;
    /**
     * Every notification is posted with this same id and tag[1], so each new push message replaces
     * the one already shown instead of stacking.
     */
    private int notificationId = 2536 ;
    /**
     * Filled by the constructor; tag[1] is both the notify tag and the prefix of every channel id.
     */
    private String[] tag = new String[2];
    static final String action_boot = "android.intent.action.BOOT_COMPLETED";

    public GexinSdkMsgReceiver(){

        tag[0] = "activity";
        tag[1] = "private";
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();

        notiMgr = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        audioMgr = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // Codes with no matching case fall through to default and are ignored.
        switch (bundle.getInt("action")) {
            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");

                if (payload != null) {
                    // new String(byte[]) decodes with the platform default charset, which is UTF-8
                    // on Android.
                    String data = new String(payload);
                    ESNotification notification = new ESNotification();
                    AppJsonParser.parseNotification(notification, data);
                    // The type left by parseNotification must be non-null here; "meet" messages
                    // are dropped without a notification.
                    if (!notification.getType().equals("meet")) {
                    	
                        Intent intent1 = new Intent(context, TransActivity.class);

                        intent1.putExtra("mesObject", notification);
                        // Request code 0 with FLAG_UPDATE_CURRENT makes all these notifications
                        // share one PendingIntent, whose extras are replaced by the newest
                        // message; Android 12+ requires a mutability flag.
                        PendingIntent contentIntent = PendingIntent.getActivity(context, 0, intent1, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                        Notification mNotification = new Notification.Builder(context, tag[1]).setSmallIcon(R.drawable.app_new_icon).setTicker(notification.getTitle()).setWhen(System.currentTimeMillis())
                                .setContentTitle(context.getString(R.string.app_name)).setContentText(notification.getMsg()).setContentIntent(contentIntent).build();
                        // Plain assignment replaces any flags the builder set, leaving only
                        // auto-cancel, so a tap clears the notification.
                        mNotification.flags = Notification.FLAG_AUTO_CANCEL;
                        // Only normal ringer mode lets sound through; silent and vibrate modes can
                        // still get vibration if it is enabled. Example: vibrate mode with both
                        // settings on yields vibration only.
                        switch (audioMgr.getRingerMode()) {
                        case AudioManager.RINGER_MODE_NORMAL:
                        	initVoiceVibrate(mNotification, true);
                            break;
                        case AudioManager.RINGER_MODE_SILENT:
                        	initVoiceVibrate(mNotification, false);
                            break;
                        case AudioManager.RINGER_MODE_VIBRATE:
                        	initVoiceVibrate(mNotification, false);
                            break;
                        default:
                            break;
                        }
                        // Under channels a notification's own sound and vibration are ignored, so
                        // they go on the channel: one channel for each mix that the settings give.
                        String channelId = tag[1] + (mNotification.sound != null ? "_sound" : "")
                                + (mNotification.vibrate != null ? "_vibrate" : "");
                        // Example: sound and vibration both set gives "private_sound_vibrate",
                        // neither gives "private". A channel's sound and vibration are fixed once
                        // it is created, and creating an existing id again does not change them,
                        // which is why each mix gets its own id.
                        NotificationChannel channel = new NotificationChannel(channelId, context.getString(R.string.app_name), NotificationManager.IMPORTANCE_DEFAULT);
                        channel.setSound(mNotification.sound, Notification.AUDIO_ATTRIBUTES_DEFAULT);
                        channel.enableVibration(mNotification.vibrate != null);
                        channel.setVibrationPattern(mNotification.vibrate);
                        notiMgr.createNotificationChannel(channel);
                        // recoverBuilder rebuilds from the finished notification so the channel id
                        // can be attached after its sound and vibrate fields were decided.
                        notiMgr.notify(tag[1],notificationId, Notification.Builder.recoverBuilder(context, mNotification).setChannelId(channelId).build());
                    }
                }
                break;
            case 10002:
                // 获取ClientID(CID)
                String cid = bundle.getString("clientid");
               
                AccountManager.getInstance().setPushClientId(cid);
                CommonUtils.bindGexinRequest(context);
                break;
            case 10006:
                bundle.getString("appid");
                bundle.getString("taskid");
                bundle.getString("actionid");
                bundle.getString("result");
                bundle.getLong("timestamp");
                break;
            default:
                break;
        }
        
    }
    
    /**
     * Changes the notification in place. Vibration depends only on the vibration setting; sound
     * needs both the sound setting and isNotice. The file path is built by plain concatenation, so
     * ScreenMetrics.filesDir must end with a separator.
     */
    private static void initVoiceVibrate(Notification notify,boolean isNotice){
    	if(AccountManager.getInstance().isVibrationEnabled())
    		notify.vibrate = new long[] { 100, 250, 100, 500}; 
    	if (AccountManager.getInstance().isSoundEnabled() && isNotice) {
    		notify.sound = Uri.fromFile(new File(ScreenMetrics.filesDir+"notification.aac"));
    	}
    }
}
