/*
 * Checks the daily rewards notification. setLocalPush schedules one alarm, and a second call
 * replaces it with one a day later. Firing the alarm's PendingIntent posts a notification with the
 * daily rewards icon on the default channel, and tapping it opens AppActivity. cancelLocalPush
 * removes the alarm.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.yunbu.pixel.cross.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlarmManager;

public class LocalPushGameTest extends GameStart {

    @Test
    public void setFireAndCancelTheDailyRewardsPush() throws Exception {
        start(new Intent(Intent.ACTION_MAIN));
        AlarmManager alarms = activity.getSystemService(AlarmManager.class);
        JniHelper.setLocalPush(2);
        // The first trigger time is kept for comparison: going from 2 to 3 is expected to move the
        // trigger by INTERVAL_DAY, within 1000 ms.
        long first = shadowOf(alarms).peekNextScheduledAlarm().getTriggerAtMs();
        JniHelper.setLocalPush(3); // replaces it, a day later
        assertEquals(1, shadowOf(alarms).getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(alarms).peekNextScheduledAlarm();
        assertEquals(AlarmManager.INTERVAL_DAY, alarm.getTriggerAtMs() - first, 1000);

        // send() fires the PendingIntent directly, and the idle lets the work it posts run before
        // the notification is read.
        alarm.operation.send();
        idle();
        // The first notification is taken as the daily rewards one, since the test expects no
        // other notification to be posted.
        Notification notification = shadowOf(activity.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals(R.drawable.ic_daily_rewards, notification.getSmallIcon().getResId());
        assertEquals("PixelCross.default.channel", notification.getChannelId());
        assertEquals(AppActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        JniHelper.cancelLocalPush();
        assertNull(shadowOf(alarms).peekNextScheduledAlarm());
    }
}
