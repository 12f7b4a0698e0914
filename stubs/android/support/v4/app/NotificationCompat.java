// Stand-in for the Android support library's android.support.v4.app.NotificationCompat, which no
// registry here serves: the builder, big-text style and wearable extender hand on to
// android.app.Notification.Builder, Notification.BigTextStyle and Notification.WearableExtender.
package android.support.v4.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public class NotificationCompat {

    /**
     * Only these setters exist here; the support library's Builder also has others, such as
     * setAutoCancel and setPriority.
     */
    public static class Builder {
        private final Notification.Builder builder;

        public Builder(Context context) {
            builder = new Notification.Builder(context);
        }

        public Builder setSmallIcon(int icon) {
            builder.setSmallIcon(icon);
            return this;
        }

        public Builder setContentTitle(CharSequence title) {
            builder.setContentTitle(title);
            return this;
        }

        public Builder setContentText(CharSequence text) {
            builder.setContentText(text);
            return this;
        }

        public Builder setStyle(BigTextStyle style) {
            builder.setStyle(style.style);
            return this;
        }

        public Builder setContentIntent(PendingIntent intent) {
            builder.setContentIntent(intent);
            return this;
        }

        public Builder addAction(int icon, CharSequence title, PendingIntent intent) {
            builder.addAction(icon, title, intent);
            return this;
        }

        public Builder extend(WearableExtender extender) {
            builder.extend(extender.extender);
            return this;
        }

        public Notification build() {
            return builder.build();
        }
    }

    public static class BigTextStyle {
        final Notification.BigTextStyle style = new Notification.BigTextStyle();

        public BigTextStyle bigText(CharSequence text) {
            style.bigText(text);
            return this;
        }

        public BigTextStyle setBigContentTitle(CharSequence title) {
            style.setBigContentTitle(title);
            return this;
        }
    }

    public static class WearableExtender {
        final Notification.WearableExtender extender = new Notification.WearableExtender();

        public WearableExtender addPage(Notification page) {
            extender.addPage(page);
            return this;
        }
    }
}
