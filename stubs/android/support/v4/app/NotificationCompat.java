// Stand-in for the support library's NotificationCompat: its Builder over the framework
// Notification.Builder, under the short member names the app calls.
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
            nb = new Notification.Builder(context, channelId);
        }

        public Builder a(int smallIcon) { nb.setSmallIcon(smallIcon); return this; }
        public Builder a(Bitmap largeIcon) { nb.setLargeIcon(largeIcon); return this; }
        public Builder a(CharSequence title) { nb.setContentTitle(title); return this; }
        public Builder c(CharSequence text) { nb.setContentText(text); return this; }
        public Builder b(CharSequence ticker) { nb.setTicker(ticker); return this; }
        public Builder a(int argb, int onMs, int offMs) { nb.setLights(argb, onMs, offMs); return this; }
        public Builder a(boolean autoCancel) { nb.setAutoCancel(autoCancel); return this; }
        public Builder a(PendingIntent intent) { nb.setContentIntent(intent); return this; }
        public Builder a(long[] pattern) { nb.setVibrate(pattern); return this; }
        public Builder a(Uri sound) { nb.setSound(sound); return this; }
        public Builder a(RemoteViews views) { nb.setCustomContentView(views); return this; }
        public Builder b(int priority) { nb.setPriority(priority); return this; }

        public Notification b() {
            return nb.build();
        }
    }
}
