/*
 * Posts a push notification through BxNotifyManager from one lazily created instance. A builder
 * from that manager gets icons and a title picked by an environment flag, plus the message text
 * and a tap action that opens the given link, and is then handed back to the manager.
 */
package com.velvatra.getui;

import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.bx.notify.BxNotifyManager;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;

/**
 * PushNotifyHelper
 *
 */
public class DefaultPushNotifyHelper {

    /**
     * The JVM runs this holder's static initializer on the first access from getInstance, so the
     * instance is created once and lazily, without explicit locking.
     */
    private static class DefaultPushNotifyHolder {
        private static DefaultPushNotifyHelper instance;

        static {
            AppMethodBeat.i(29177);
            instance = new DefaultPushNotifyHelper();
            AppMethodBeat.o(29177);
        }

        private DefaultPushNotifyHolder() {
            AppMethodBeat.i(29177);
            AppMethodBeat.o(29177);
        }
    }

    public static DefaultPushNotifyHelper getInstance() {
        AppMethodBeat.i(29178);
        DefaultPushNotifyHelper defaultPushNotifyHelper = DefaultPushNotifyHolder.instance;
        AppMethodBeat.o(29178);
        return defaultPushNotifyHelper;
    }

    /**
     * @param taskBean 点击通知后打开的链接
     * @param content  消息内容
     */
    void showNotification(final String taskBean, String content) {
        AppMethodBeat.i(29179);
        // Icons and title start at the "1" values, so any unmatched flag keeps them, and "3"
        // changes only the title; a null flag would throw, because a switch on a String
        // dereferences it.
        NotificationCompat.Builder builderByType = BxNotifyManager.a().a(3, 4);
        int largeIcon = R.drawable.push;
        int smallIcon = R.drawable.push_small;
        String title = "星河助手";
        switch (EnvironmentService.i().f()) {
            case "1":
                largeIcon = R.drawable.push;
                smallIcon = R.drawable.push_small;
                break;
            case "2":
                largeIcon = R.drawable.push_yuer;
                smallIcon = R.drawable.push_yuer;
                title = "云帆之声";
                break;
            case "3":
                title = "晨曦秀场";
                break;
            default:
                break;
        }
        Bitmap bitmap = BitmapFactory.decodeResource(EnvironmentService.i().d().getResources(), largeIcon);
        builderByType.setLargeIcon(bitmap);
        builderByType.setSmallIcon(smallIcon);
        builderByType.setContentTitle((CharSequence) title);
        // A null or empty content falls back to a fixed default text.
        builderByType.setContentText(TextUtils.isEmpty(content) ? "你收到了一条新消息" : (CharSequence) content);
        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(taskBean));
        // Request code 3 together with the intent's action and URI identifies the PendingIntent;
        // FLAG_UPDATE_CURRENT reuses a matching one instead of creating another.
        PendingIntent pendingIntent = PendingIntent.getActivity(EnvironmentService.i().d(), 3, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builderByType.setContentIntent(pendingIntent);

        BxNotifyManager.a().a(builderByType, 3);
        AppMethodBeat.o(29179);
    }
}
