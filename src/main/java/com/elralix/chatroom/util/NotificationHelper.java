/*
 * Shows one ongoing notification for the chat room the user is in and removes it again.
 * showRoomNotification stores the room id's hash in the static notificationId and loads the room
 * logo asynchronously. Whether the load succeeds or fails, it hands a bitmap to postNotification,
 * which builds the notification with icons, title and channel chosen by app type. notificationId
 * is the shared state: postNotification posts only while it still equals the room's hash, and
 * cancelNotification sets it back to 0, so a cancel during the logo load stops the post. Both
 * public methods do nothing below Android 6.0 and print, then swallow, exceptions raised in their
 * own bodies.
 */
package com.elralix.chatroom.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.TextUtils;

import androidx.core.app.NotificationCompat;

import com.bx.notify.BxNotifyManager;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.elralix.chatroom.ChatRoomModule;
import com.elralix.chatroom.R;
import com.elralix.chatroom.ui.room.ChatRoomActivity;
import com.elralix.chatroom.util.imgload.ImageLoader;
import com.mivomex.common.SimpleSubscriber;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.base.ResourceUtils;

/**
 * 通知辅助类
 */
public class NotificationHelper {
    private static final String CHANNEL_ID = "chatroom_notification_id";
    private static final String CHANNEL_NAME = "chatroom_notification";
    /**
     * Created lazily with double-checked locking; volatile ensures other threads see a fully built
     * object once the null check passes.
     */
    private static volatile NotificationHelper instance = null;

    /**
     * Hash of the room id whose notification is shown or loading, with 0 meaning none; it is
     * static and read or written both by the logo callbacks and by the public methods.
     */
    private static int notificationId;

    private NotificationHelper() {
        AppMethodBeat.i(9755);
        AppMethodBeat.o(9755);
    }

    public static NotificationHelper getInstance() {
        AppMethodBeat.i(9752);
        if (instance == null) {
            synchronized (NotificationHelper.class) {
                if (instance == null) {
                    instance = new NotificationHelper();
                }
            }
        }
        AppMethodBeat.o(9752);
        return instance;
    }

    public void showRoomNotification(String roomName, String roomId, String roomLogo) {
        AppMethodBeat.i(9753);
        // 版本低于android 6.0不展示通知
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            AppMethodBeat.o(9753);
            return;
        }

        try {
            // A missing name or id counts as leaving the room, so any shown notification is
            // removed.
            if (TextUtils.isEmpty(roomName) || TextUtils.isEmpty(roomId)) {
                cancelNotification();
            } else {
                // Rooms are told apart by String.hashCode, which is also the system notification
                // id outside the BX type.
                int id = roomId.hashCode();
                if (notificationId == id) {
                    // 同一房间的通知已展示过，不重复展示
                    AppMethodBeat.o(9753);
                    return;
                }
                // Set before the logo load starts so postNotification can check whether this
                // request is still current when the image arrives.
                notificationId = id;

                ImageLoader.loadDrawableFlowable((Object) roomLogo).subscribe(new SimpleSubscriber<Drawable>() {

                    @Override
                    public void onNext(Drawable drawable) {
                        AppMethodBeat.i(9749);
                        super.onNext(drawable);
                        Bitmap largeIcon;
                        // Only a BitmapDrawable can supply a bitmap directly; any other drawable
                        // type falls back to the app type's default logo.
                        if (drawable instanceof BitmapDrawable) {
                            largeIcon = ((BitmapDrawable) drawable).getBitmap();
                        } else {
                            if (ChatRoomModule.AppType.YUER == ChatRoomModule.getAppTypeEnum()) {
                                largeIcon = ((BitmapDrawable) ResourceUtils.getDrawable(R.drawable.chatroom_yuer_logo_default)).getBitmap();
                            } else if (ChatRoomModule.AppType.BX == ChatRoomModule.getAppTypeEnum()) {
                                largeIcon = ((BitmapDrawable) ResourceUtils.getDrawable(R.drawable.chatroom_bixin_logo_default)).getBitmap();
                            } else {
                                largeIcon = ((BitmapDrawable) ResourceUtils.getDrawable(R.drawable.chatroom_xxq_logo_default)).getBitmap();
                            }
                        }
                        postNotification(roomId, roomName, largeIcon);
                        AppMethodBeat.o(9749);
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        AppMethodBeat.i(9750);
                        super.onError(throwable);

                        // On load failure the same per-type defaults are used, except that the BX
                        // type takes notify_ic_logo instead of its room default.
                        Bitmap largeIcon;
                        if (ChatRoomModule.AppType.YUER == ChatRoomModule.getAppTypeEnum()) {
                            largeIcon = ((BitmapDrawable) ResourceUtils.getDrawable(R.drawable.chatroom_yuer_logo_default)).getBitmap();
                        } else if (ChatRoomModule.AppType.BX == ChatRoomModule.getAppTypeEnum()) {
                            largeIcon = ((BitmapDrawable) ResourceUtils.getDrawable(R.drawable.notify_ic_logo)).getBitmap();
                        } else {
                            largeIcon = ((BitmapDrawable) ResourceUtils.getDrawable(R.drawable.chatroom_xxq_logo_default)).getBitmap();
                        }
                        postNotification(roomId, roomName, largeIcon);
                        AppMethodBeat.o(9750);
                    }

                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(9753);
    }

    private void postNotification(String roomId, String roomName, Bitmap largeBitmap) {
        AppMethodBeat.i(9754);
        if (notificationId != roomId.hashCode()) {
            // The room notification was cancelled or replaced while the logo loaded, so it is not shown.
            AppMethodBeat.o(9754);
            return;
        }
        NotificationManager notificationManager = (NotificationManager) EnvironmentService.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder;
        if (ChatRoomModule.AppType.BX == ChatRoomModule.getAppTypeEnum()) {
            // The BX type gets its builder from BxNotifyManager with arguments 2 and 3; every
            // other type builds its own.
            builder = BxNotifyManager.BxNotifyHolder.INSTANCE.createBuilder(2, 3);
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // From Android 8.0 a notification needs a channel; creating a channel whose id
                // already exists leaves that channel in place, so repeating this on each post adds
                // no duplicates.
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, CHANNEL_NAME,
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
                builder = new NotificationCompat.Builder(EnvironmentService.getInstance().getContext(), CHANNEL_ID);
            } else {
                // Before 8.0 there are no channels, so importance is set through the builder's
                // priority instead.
                builder = new NotificationCompat.Builder(EnvironmentService.getInstance().getContext());
                builder.setPriority(Notification.PRIORITY_DEFAULT);
            }
        }

        if (ChatRoomModule.AppType.YUER == ChatRoomModule.getAppTypeEnum()) {
            builder.setSmallIcon(R.drawable.chatroom_yuer_logo_small);
            builder.setContentTitle("青柠声聊");
        } else if (ChatRoomModule.AppType.BX == ChatRoomModule.getAppTypeEnum()) {
            builder.setSmallIcon(R.drawable.notify_samall_logo);
            builder.setContentTitle("橙子伴玩");
        } else {
            builder.setSmallIcon(R.drawable.chatroom_xxq_logo_small);
            builder.setContentTitle("青柠秀场");
        }

        builder.setLargeIcon(largeBitmap);
        builder.setContentText("正在直播 " + roomName);
        Intent intent = new Intent(EnvironmentService.getInstance().getContext(), ChatRoomActivity.class);
        intent.putExtra("ROOM_ID", roomId);
        // The request code is 2 for BX and the room hash otherwise; FLAG_UPDATE_CURRENT replaces
        // the extras of a matching existing PendingIntent, so a tap opens ChatRoomActivity with
        // the newest ROOM_ID.
        PendingIntent pi = PendingIntent.getActivity(EnvironmentService.getInstance().getContext(), ChatRoomModule.AppType.BX == ChatRoomModule.getAppTypeEnum() ? 2 : notificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pi);
        builder.setAutoCancel(true);
        Notification notification = builder.build();
        // FLAG_NO_CLEAR keeps the notification through clear-all, while auto-cancel still removes
        // it on tap. The flag is set on this built object, which only the notify call below uses,
        // because the BX branch passes the builder instead.
        notification.flags |= Notification.FLAG_NO_CLEAR;
        // 比心使用BxNotifyManager发送通知
        if (ChatRoomModule.AppType.BX == ChatRoomModule.getAppTypeEnum()) {
            BxNotifyManager.BxNotifyHolder.INSTANCE.showNotification(builder, 2);
        } else {
            // Posting again with the same id replaces the earlier notification from this class
            // instead of adding another.
            notificationManager.notify(notificationId, notification);
        }
        AppMethodBeat.o(9754);
    }

    public void cancelNotification() {
        AppMethodBeat.i(9755);
        // 版本低于android 6.0不取消通知
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            AppMethodBeat.o(9755);
            return;
        }

        try {
            // Id 2 is cancelled through BxNotifyManager on every call, whatever the app type.
            BxNotifyManager.BxNotifyHolder.INSTANCE.notificationManager.cancel(2);
            if (notificationId != 0) {
                NotificationManager notificationManager = (NotificationManager) EnvironmentService.getInstance().getContext().getSystemService(Context.NOTIFICATION_SERVICE);
                notificationManager.cancel(notificationId);
                // Resetting to 0 makes a pending logo callback skip posting and lets the same room
                // be shown again later.
                notificationId = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        AppMethodBeat.o(9755);
    }
}
