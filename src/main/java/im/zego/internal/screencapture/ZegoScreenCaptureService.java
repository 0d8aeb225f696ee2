/*
 * Keeps screen capture backed by a foreground service: binding posts a low-importance notification
 * and promotes the service to the foreground, and unbinding removes it. The returned binder only
 * leads back to this service instance.
 */
package im.zego.internal.screencapture;

import android.annotation.TargetApi;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

@TargetApi(21)
public class ZegoScreenCaptureService extends Service {

    public class ZegoScreenCaptureLocalBinder extends Binder {
        private ZegoScreenCaptureLocalBinder() {
        }

        public ZegoScreenCaptureService getService() {
            return ZegoScreenCaptureService.this;
        }
    }

    @Override
    public boolean onUnbind(Intent intent) {
        // Passing true removes the notification when the manager unbinds.
        stopForeground(true);
        return super.onUnbind(intent);
    }

    @Override
    public IBinder onBind(Intent intent) {

        String id = "notification_id";
        String name = "notification_name";

        Notification.Builder builder = new Notification.Builder(getApplicationContext());
        // Android O and later need a notification channel, so the channel is set on the builder
        // and also registered before startForeground runs.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            builder.setChannelId(id);
        }
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.O) {
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            NotificationChannel channel = new NotificationChannel(id, name, NotificationManager.IMPORTANCE_LOW);

            manager.createNotificationChannel(channel);
        }

        Notification notification = builder.build();
        notification.defaults = Notification.DEFAULT_SOUND;
        // This runs on bind, so the service is already in the foreground when the manager's
        // onServiceConnected launches the consent dialog.
        startForeground(110, notification);

        return new ZegoScreenCaptureLocalBinder();
    }
}
