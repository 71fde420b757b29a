/*
 * Turns the anniversary broadcast, which carries a "title" extra, into a high-importance
 * notification with sound, vibration and lights that opens HomeActivity. A null intent or any
 * other action is ignored.
 */
package com.zalbefen.lovedayscounter;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.zalbefen.dayscountdown.R;

public class ScheduledPushBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        // The double negative reads as: the intent is non-null and its action is the anniversary
        // action.
        if (!(intent == null || !intent.getAction().equals("com.zalbefen.lovedayscounter.ANNIVERSARY"))) {
            String title = intent.getStringExtra("title");
            NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
            // The vibration pattern alternates wait and vibrate durations in milliseconds: wait 0,
            // vibrate 100, pause 220, vibrate 120.
            long[] mVibratePattern = new long[]{0, 100, 220, 120};
            String NOTI_CHANNEL_ID = "SCHEDULED_LOCAL_PUSH_ID";
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel notificationChannel = new NotificationChannel(NOTI_CHANNEL_ID, NOTI_CHANNEL_ID, NotificationManager.IMPORTANCE_HIGH);
                notificationChannel.setLightColor(16768768);
                notificationChannel.setVibrationPattern(mVibratePattern);
                notificationManager.createNotificationChannel(notificationChannel);
            }
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, NOTI_CHANNEL_ID);
            PendingIntent pIntent = PendingIntent.getActivity(context, 98, new Intent(context, HomeActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
            // Every "%s" in the days_push text is replaced with the title as plain text, not
            // through String.format.
            String pushMsg = context.getText(R.string.days_push).toString().replace("%s", title);
            // The light blinks 500 ms on and 4000 ms off, on devices that honor per-notification
            // lights before O.
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher)).setSmallIcon(R.drawable.notification_icon).setContentTitle(context.getText(R.string.app_name)).setLights(16768768, 500, 4000).setContentText(pushMsg).setAutoCancel(true).setTicker(pushMsg).setContentIntent(pIntent);
            builder.setVibrate(mVibratePattern);
            builder.setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            // Because the id 98 is fixed, a new anniversary notification replaces one that is
            // still showing.
            notificationManager.notify(98, builder.build());
        }
    }
}
