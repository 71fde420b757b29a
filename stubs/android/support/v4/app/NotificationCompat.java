// Stand-in for the support library's NotificationCompat: its Builder over the framework
// Notification.Builder.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.RemoteViews;

public class NotificationCompat {
    @SuppressWarnings("deprecation")
    public static class Builder {
        private final Notification.Builder nb;

        public Builder(Context context, String channelId) {
            // Uses the framework builder that takes a channel, which exists only from API 26; the
            // library's builder also runs on older releases, where it ignores the channel id.
            nb = new Notification.Builder(context, channelId);
        }

        public Builder setSmallIcon(int smallIcon) { nb.setSmallIcon(smallIcon); return this; }
        public Builder setLargeIcon(Bitmap largeIcon) { nb.setLargeIcon(largeIcon); return this; }
        public Builder setContentTitle(CharSequence title) { nb.setContentTitle(title); return this; }
        public Builder setContentText(CharSequence text) { nb.setContentText(text); return this; }
        public Builder setTicker(CharSequence ticker) { nb.setTicker(ticker); return this; }
        public Builder setLights(int argb, int onMs, int offMs) { nb.setLights(argb, onMs, offMs); return this; }
        public Builder setAutoCancel(boolean autoCancel) { nb.setAutoCancel(autoCancel); return this; }
        public Builder setContentIntent(PendingIntent intent) { nb.setContentIntent(intent); return this; }
        public Builder setVibrate(long[] pattern) { nb.setVibrate(pattern); return this; }
        public Builder setSound(Uri sound) { nb.setSound(sound); return this; }
        public Builder setContent(RemoteViews views) { nb.setCustomContentView(views); return this; }
        public Builder setPriority(int priority) { nb.setPriority(priority); return this; }

        public Notification build() {
            return nb.build();
        }
    }
}
