/*
 * When its broadcast arrives, the receiver posts a fixed "Daily Rewards" notification. Tapping it
 * opens AppActivity with the extra localPush set to DailyReward. Scheduling the broadcast happens
 * elsewhere.
 */
package org.cocos2dx.javascript;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.yunbu.pixel.cross.R;

public class LocalPushReceiver extends BroadcastReceiver
{

    public void onReceive(Context context, Intent intent)
    {
        String contentTitle = "Daily Rewards";
        String contentText = "Daily Rewards, Click to receive.";

        Intent notificationIntent = new Intent(context, AppActivity.class);
        notificationIntent.putExtra("localPush", "DailyReward");
        PendingIntent contentIntent = null;

        try
        {
            // 注: API VERSION >= 31 (Android 12 Or Higher) 必须使用 FLAG_IMMUTABLE 标识
            if  (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S)
            {
                // Request code 0 together with FLAG_UPDATE_CURRENT reuses a single PendingIntent
                // and refreshes its extras on each delivery.
                contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            }
            else
            {
                contentIntent = PendingIntent.getActivity(context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            }
        }
        catch (Exception e) { contentIntent = null; }

        // If the PendingIntent could not be created, contentIntent is null and tapping the
        // notification does nothing.
        Notification.Builder mNotifyBuilder = new Notification.Builder(context)
                .setTicker("Receive Rewards")
                .setContentTitle(contentTitle)
                .setContentText(contentText)
                .setAutoCancel(true)
                .setDefaults(Notification.DEFAULT_SOUND)
                .setContentIntent(contentIntent);

        mNotifyBuilder.setSmallIcon(R.drawable.ic_daily_rewards);

        NotificationManager mNotificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // On Android 8 and later, the notification is shown only if a channel with this id
            // exists. Priority then comes from the channel, which is why only older versions set
            // it here.
            String channelId = "PixelCross.default.channel";
            mNotifyBuilder.setChannelId(channelId);
        }
        else {
            mNotifyBuilder.setPriority(Notification.PRIORITY_HIGH);
        }
        // A fixed id of 0 makes each new reminder replace the previous one instead of stacking.
        mNotificationManager.notify(0, mNotifyBuilder.build());//通知一下才会生效啊
    }
}
