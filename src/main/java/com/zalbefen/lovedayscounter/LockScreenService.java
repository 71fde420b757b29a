/*
 * Runs a long-lived service that listens for screen on/off and phone-state broadcasts, and opens
 * LockscreenActivity when the screen turns off while the lock screen preference is on and no call
 * is active. onCreate registers both receivers, onStartCommand chooses which foreground
 * notification to show from the preferences, and onDestroy unregisters the receivers. The
 * phone-state receiver writes the shared inCall flag, and the screen receiver reads it before
 * doing anything. The foreground notification is either a custom layout with the two names,
 * profile pictures and day count, or a minimal default one. The screen receiver reposts it on
 * every screen broadcast it acts on.
 */
package com.zalbefen.lovedayscounter;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.RemoteViews;

import com.zalbefen.dayscountdown.R;
import com.zalbefen.lovedayscounter.utils.UserPreferences;
import com.zalbefen.lovedayscounter.util.CircleTransform;
import com.zalbefen.lovedayscounter.util.CommonUtils;
import com.zalbefen.lovedayscounter.util.Logger;
import com.squareup.picasso.Picasso;

public class LockScreenService extends Service {
    private BroadcastReceiver screenReceiver;
    private BroadcastReceiver phoneStateReceiver;
    private NotificationManager notificationManager;
    private UserPreferences preferences;
    /**
     * PhoneStateReceiver sets this to true on ringing or off-hook and to false on idle;
     * ScreenReceiver skips all its work while it is true.
     */
    public boolean inCall = false;

    @Override
    public IBinder onBind(Intent intent) {
        // The service is only started, never bound, so binding returns null.
        return null;
    }

    @Override
    public void onCreate() {
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
        preferences = new UserPreferences(this);
        // SCREEN_ON and SCREEN_OFF are delivered only to receivers registered in code, so they are
        // registered here and not in the manifest.
        IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        screenReceiver  = new ScreenReceiver();
        registerReceiver(screenReceiver, filter);

         // State Reciver=============
        this.phoneStateReceiver = new PhoneStateReceiver();
        // Feeds inCall, so the lock screen is not launched over a ringing or ongoing call.
        registerReceiver(this.phoneStateReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        Logger.log("jkhjkhjh", "=======called oncreate");
    }

    @Override
    public void onDestroy() {
        // Unregisters whichever receivers exist, so their broadcasts stop reaching a destroyed
        // service.
        if (screenReceiver != null) {
            unregisterReceiver(screenReceiver);
        }

        if(this.phoneStateReceiver != null){
            unregisterReceiver(this.phoneStateReceiver);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A custom notification wins whenever notifications are enabled. Otherwise the default
        // notification is shown if the lock screen is enabled and either sticky or running on
        // Android O or later, where a background service must be in the foreground to keep
        // running. Otherwise foreground state is dropped. Example: notifications off, lock screen
        // on, not sticky: API 26 gets the default notification, API 25 calls stopForeground.
        boolean isLockScreenEnable = preferences.isLockScreenEnable();
        boolean isLockScreenSticky = preferences.isLockScreenSticky();

        Logger.log("jkhjkhjh=="+intent, "=======on startCommand=====1111===="+isLockScreenEnable+"===="+intent);
        if (preferences.isNotificationEnable()){
            startCustomForeground(preferences.getThemeColor());
        }else if ((isLockScreenEnable && isLockScreenSticky) || (isLockScreenEnable && Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)) {
            startDefaultForeground();
        }else{
            Logger.log("here", "======11111111==============");
            // Passing true also removes the notification that an earlier startForeground posted.
            stopForeground(true);
        }
        // A null intent means the system recreated the service because of START_STICKY. onCreate
        // has registered the receivers again then, so those are swapped for the new ones here.
        if (intent == null){
            Logger.log("jkkkjkj", "======intent null");
            unregisterReceiver(screenReceiver);
            unregisterReceiver(this.phoneStateReceiver);
            IntentFilter filter = new IntentFilter(Intent.ACTION_SCREEN_ON);
            filter.addAction(Intent.ACTION_SCREEN_OFF);
            screenReceiver  = new ScreenReceiver();
            registerReceiver(screenReceiver, filter);
            this.phoneStateReceiver = new PhoneStateReceiver();
            registerReceiver(this.phoneStateReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        }

        // START_STICKY asks the system to recreate the service after it is killed and to call this
        // again with a null intent, which the block above handles.
        return (START_STICKY);
    }

    /**
     * From Lollipop on, small icons are drawn from their alpha channel only, so a dedicated icon
     * is used there and the launcher icon before it.
     */
    private int getNotificationIcon() {
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP);
        return useWhiteIcon ? R.drawable.notification_icon : R.mipmap.ic_launcher;
    }

    /**
     * Posts a minimum-priority notification that opens HomeActivity and makes the service
     * foreground under id 3. On O and later the channel is created first, because the builder's
     * channel must exist. Creating a channel whose id already exists does not add a second
     * channel, so repeated calls are allowed.
     */
    public void startDefaultForeground() {
        String notiChannelDefaultId = "LOVEDAYSCOUNTER_NOTI_CHANNEL_DEFAULT";
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = notiChannelDefaultId;
            NotificationChannel mChannel = new NotificationChannel(notiChannelDefaultId, name, NotificationManager.IMPORTANCE_MIN);
            notificationManager.createNotificationChannel(mChannel);
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, notiChannelDefaultId);
        Intent resultIntent = new Intent(this, HomeActivity.class);
        // Request code 1 keeps this PendingIntent separate from the one in startCustomForeground,
        // which uses 0 for the same activity.
        PendingIntent notifyIntent = PendingIntent.getActivity(this, 1, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        String message = getText(R.string.pref_lockscreen_sticky_onoff_summary).toString();
        builder.setSmallIcon(getNotificationIcon()).setContentTitle(getText(R.string.app_name))
                .setContentText(message).setAutoCancel(true).setTicker(message)
                .setContentIntent(notifyIntent).setPriority(Notification.PRIORITY_MIN);
        // The id 3 differs from the custom notification's id 2.
        startForeground(3, builder.setContentIntent(notifyIntent).build());
    }

    /**
     * Builds the sticky notification from layout_sticky: names on the left and right, a heart
     * tinted with bgColor, the day count, and two round profile pictures. It then makes the
     * service foreground under id 2. bgColor must be a string that Color.parseColor accepts, such
     * as "#FF4081"; an empty string keeps the layout's own tint.
     */
    public void startCustomForeground(String bgColor){
        RemoteViews contentView=new RemoteViews(getPackageName(),R.layout.layout_sticky);
        // This is 48 dp converted to pixels, the square size each profile picture is resized to
        // before it is cropped to a circle.
        int notiDimension = CommonUtils.dpToPx(48);

        String boyProfile=preferences.getProfileBoy();
        String girlProfile=preferences.getProfileGirl();
        String boyName=preferences.getYourName();
        String girlName=preferences.getGirlName();

        Logger.log("jkhjhhgjh","lkl======boyyyyy"+boyProfile);

        // When names are on, each side is made visible only if its name is non-empty. An empty
        // name leaves that view at the visibility the layout gives it.
        if(preferences.isNameInNotification()){
            if(boyName != null && !boyName.isEmpty()){
                contentView.setViewVisibility(R.id.sticky_nickanme_l, View.VISIBLE);
                contentView.setTextViewText(R.id.sticky_nickanme_l, boyName);
            }
            if(girlName != null && !girlName.isEmpty()){
                contentView.setViewVisibility(R.id.sticky_nickanme_r, View.VISIBLE);
                contentView.setTextViewText(R.id.sticky_nickanme_r, girlName);
            }
        }else{
            contentView.setViewVisibility(R.id.sticky_nickanme_l, View.GONE);
            contentView.setViewVisibility(R.id.sticky_nickanme_r, View.GONE);
        }
        if(!bgColor.isEmpty()) {
            // RemoteViews can only invoke named one-argument methods, so the heart view's
            // setColorFilter(int) is called by name with the parsed color.
            contentView.setInt(R.id.sticky_heart_layout, "setColorFilter", Color.parseColor(bgColor));
        }
        contentView.setTextViewText(R.id.sticky_count, String.valueOf(preferences.getDays()));

        Intent resultIntent = new Intent(this, HomeActivity.class);
        PendingIntent notifyIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

        // The channel is created only on O and later. The builder below repeats the channel id as
        // a literal, so the two strings must match.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            String notiChannelCustomId = "LOVEDAYSCOUNTER_NOTI_CHANNEL_CUSTOM";
            CharSequence name = notiChannelCustomId;
            NotificationChannel mChannel = new NotificationChannel(notiChannelCustomId, name, NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(mChannel);
        }
        NotificationCompat.Builder builder= new NotificationCompat.Builder(this, "LOVEDAYSCOUNTER_NOTI_CHANNEL_CUSTOM")
                .setSmallIcon(getNotificationIcon()).setAutoCancel(true).setContent(contentView)
                .setContentIntent(notifyIntent).setPriority(Notification.PRIORITY_MAX);
        // The notification is built before the pictures load so Picasso can repost it.
        // into(contentView, viewId, 2, mNotification) sets the bitmap on the RemoteViews and
        // re-notifies id 2 when the image arrives.
        Notification mNotification= builder.build();

        // An empty saved path shows the default portrait instead of loading an image.
        if(!boyProfile.isEmpty()){
            Logger.log("jkhjhhgjh","lkl==innnnnn====boyyyyy"+boyProfile);
            Picasso.get().load(Uri.parse(boyProfile)).resize(notiDimension,notiDimension).transform(new CircleTransform()).centerCrop().into(contentView, R.id.sticky_profile_l, 2, mNotification);
        }
        else {
            contentView.setImageViewResource(R.id.sticky_profile_l, R.drawable.img_portrait_default);
        }

        if(!girlProfile.isEmpty()){
            Picasso.get().load(Uri.parse(girlProfile)).resize(notiDimension,notiDimension).transform(new CircleTransform()).centerCrop().into(contentView, R.id.sticky_profile_r, 2, mNotification);

        }
        else {
            contentView.setImageViewResource(R.id.sticky_profile_r, R.drawable.img_portrait_default);
        }
        // The id 2 matches the id Picasso reposts under, so pictures that load late update this
        // same notification.
        startForeground(2, mNotification);
    }

    /**
     * Acts on each screen broadcast only if the lock screen is enabled and no call is active. It
     * reposts the foreground notification by the same rules as onStartCommand, minus the Android O
     * case. On SCREEN_OFF it also launches LockscreenActivity.
     */
    private class ScreenReceiver extends BroadcastReceiver {

        private boolean screenOff = false;

        private ScreenReceiver(){
            Logger.log("kjkhkhkh", "hgjg==custroctor===");
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.log("kjkhkhkh", "rrceiverrrrrrrrrrrrrrr");
            boolean isLockScreenEnable = preferences.isLockScreenEnable();
            boolean isLockScreenSticky = preferences.isLockScreenSticky();
            boolean isNotiEnable = preferences.isNotificationEnable();
            if (isLockScreenEnable) {
                if (!inCall){
                    if(isNotiEnable){
                        startCustomForeground(preferences.getThemeColor());
                    }else if(isLockScreenSticky && !inCall){
                        Logger.log("here", "======22222222222222==============");
                        startDefaultForeground();
                    }

                    String action = intent.getAction();
                    Logger.log("jhfgfhg", "fkjgk======" + action);
                    assert action != null;
                    if (!action.isEmpty()) {
                        if (action.equals(Intent.ACTION_SCREEN_OFF)) {
                            screenOff = true;
                            Intent i = new Intent(context, LockscreenActivity.class);
                            // The activity is started through a PendingIntent built from the
                            // receiver's context. send() throws if the PendingIntent has been
                            // cancelled; the exception is caught and printed.
                            PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, i, 0);
                            try {
                                pendingIntent.send();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (action.equals(Intent.ACTION_SCREEN_ON)) {
                            screenOff = false;
                        }
                    }
                }
            }
        }
    }

    /**
     * RINGING and OFFHOOK set inCall and IDLE clears it, so it stays true from the first ring
     * until the call ends. A missing state extra makes state.equals throw; the catch prints it and
     * leaves inCall unchanged.
     */
    private class PhoneStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                String action = intent.getAction();
                if (action.equals(TelephonyManager.ACTION_PHONE_STATE_CHANGED)) {
                    String state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                    if (state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                        inCall = true;
                    } else if (state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                        inCall = true;
                    } else if (state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                        inCall = false;
                    }
                }
            } catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }
}
