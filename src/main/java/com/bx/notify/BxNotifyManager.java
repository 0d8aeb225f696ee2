/*
 * Process-wide singleton, reached through BxNotifyHolder.INSTANCE, that builds and posts Android
 * notifications. createBuilder registers a channel named after the app and applies icons.
 * showNotification applies icons again, builds the notification and passes it to postNotification,
 * which posts it under the same id. The large icon and the small icon id are looked up lazily by
 * drawable name and cached in fields. pendingTokens maps notification ids to tokens that
 * checkToken compares, so image callbacks only post while their token matches.
 */
package com.bx.notify;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.text.TextUtils;
import android.util.SparseArray;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bx.notify.utils.NotifySoraka;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.log.LogUtil;

@Deprecated
public class BxNotifyManager {


    public final String tag = BxNotifyManager.class.getSimpleName();


    /**
     * Runs once, from BxNotifyHolder's static initializer. A smallIconId of -1 marks "not looked
     * up yet". Without a context, appName, cachedAppName and notificationManager stay null:
     * postNotification then does nothing, createBuilder skips channel creation, and
     * isChannelEnabled returns false on Android O and above.
     */
    private BxNotifyManager() {
        AppMethodBeat.i(49023);
        smallIconId = -1;
        pendingTokens = new SparseArray<>();
        Context context = EnvironmentService.getInstance().getContext();
        if (context == null) {
            LogUtil.e(tag, "BxNotifyManager context is null");
            AppMethodBeat.o(49023);
            return;
        }
        // Both name fields get the same label, or "" if getAppName fails.
        cachedAppName = getAppName(context);
        appName = cachedAppName;
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        AppMethodBeat.o(49023);
    }

    /**
     * Decodes the drawable named "push" once and caches it. The result is null when there is no
     * context, no such drawable, or decoding fails. In those cases largeIcon stays null, so the
     * next call tries the lookup again.
     */
    public Bitmap getLargeIcon() {
        AppMethodBeat.i(49042);
        if (this.largeIcon != null) {
            AppMethodBeat.o(49042);
            return largeIcon;
        }
        Context context = EnvironmentService.getInstance().getContext();
        if (context == null) {
            LogUtil.e(tag, "BxNotifyManager context is null in getNotifyLargeIcon");
            AppMethodBeat.o(49042);
            return null;
        }
        int pushIconId = getDrawableId(context, "push");
        LogUtil.e(tag, "BxNotifyManager pushIconId:" + pushIconId);
        if (pushIconId != 0) {
            try {
                this.largeIcon = BitmapFactory.decodeResource(context.getResources(), pushIconId);
            } catch (Exception e) {
                LogUtil.e(tag, "init-- " + e.getMessage());
            }
        }
        Bitmap bitmap = this.largeIcon;
        AppMethodBeat.o(49042);
        return bitmap;
    }

    /**
     * A missing "push_small" drawable (id 0) is reported and replaced by the module's
     * push_small_default, and that id is cached. Without a context the method returns 0 and caches
     * nothing, so applyIcons skips setSmallIcon.
     */
    public int getSmallIcon() {
        AppMethodBeat.i(49046);
        if (this.smallIconId != -1) {
            AppMethodBeat.o(49046);
            return this.smallIconId;
        }
        Context context = EnvironmentService.getInstance().getContext();
        if (context == null) {
            LogUtil.e(tag, "BxNotifyManager context is null in getNotifySmallIcon");
            AppMethodBeat.o(49046);
            return 0;
        }
        this.smallIconId = getDrawableId(context, "push_small");
        if (this.smallIconId == 0) {
            //没找到时上报，并使用默认图标
            NotifySoraka.report(NotifySoraka.getSmallIconInfo(), "id=" + this.smallIconId);
            this.smallIconId = R.drawable.push_small_default;
        }
        int i = this.smallIconId;
        AppMethodBeat.o(49046);
        return i;
    }

    /**
     * Resolves the name among drawables of the app's own package at run time. It returns 0 when no
     * drawable has that name, and callers treat 0 as absent.
     */
    public final int getDrawableId(@NonNull Context context, @NonNull String resName) {
        AppMethodBeat.i(49049);
        int id = context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
        AppMethodBeat.o(49049);
        return id;
    }

    public Bitmap largeIcon;
    public int smallIconId;
    public String appName;
    public NotificationManager notificationManager;
    @Nullable
    public String cachedAppName;
    public SparseArray<Object> pendingTokens;

    /**
     * Holder idiom: the JVM runs the static initializer the first time INSTANCE is read, so the
     * manager is created lazily and once, under class-initialization locking.
     */
    public static class BxNotifyHolder {

        public static final BxNotifyManager INSTANCE;

        static {
            AppMethodBeat.i(48606);
            INSTANCE = new BxNotifyManager();
            AppMethodBeat.o(48606);
        }
    }

    /**
     * Resolves the label resource from the package's ApplicationInfo. A label given as a literal
     * has labelRes 0, so getString throws; that case and any other failure return "".
     */
    @NonNull
    public String getAppName(@NonNull Context cxt) {
        AppMethodBeat.i(49052);
        try {
            PackageManager packageManager = cxt.getPackageManager();
            int lableId = packageManager.getPackageInfo(cxt.getPackageName(), 0).applicationInfo.labelRes;
            String appName = cxt.getResources().getString(lableId);
            AppMethodBeat.o(49052);
            return appName;
        } catch (Exception e) {
            e.printStackTrace();
            AppMethodBeat.o(49052);
            return "";
        }
    }

    /**
     * On Android O and above the app-wide switch is combined with the channel's importance. A
     * missing manager or an unregistered channel gives false, and importance 0 (blocked) also
     * gives false. Below O only the app-wide switch counts.
     */
    public final boolean isChannelEnabled(@NonNull String channelId) {
        AppMethodBeat.i(49048);
        boolean enable = NotificationManagerCompat.from(EnvironmentService.getInstance().getContext()).areNotificationsEnabled();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (this.notificationManager == null || this.notificationManager.getNotificationChannel(channelId) == null) {
                AppMethodBeat.o(49048);
                return false;
            }
            NotificationChannel mChannel = notificationManager.getNotificationChannel(channelId);
            enable = enable && mChannel.getImportance() > 0/*NotificationManager.IMPORTANCE_NONE*/;
        }
        AppMethodBeat.o(49048);
        return enable;
    }

    /**
     * Static entry used by NotificationImageTarget; it delegates to the instance check.
     */
    public static boolean checkToken(BxNotifyManager manager, Object token, int notifyId) {
        AppMethodBeat.i(49055);
        boolean match = manager.isTokenMatch(token, notifyId);
        AppMethodBeat.o(49055);
        return match;
    }

    /**
     * True only when token equals the one stored for notifyId, so an id with no stored token gives
     * false. token must be non-null because equals is called on it.
     */
    public final boolean isTokenMatch(Object token, int notifyId) {
        AppMethodBeat.i(49029);
        boolean eq = token.equals(pendingTokens.get(notifyId));
        AppMethodBeat.o(49029);
        return eq;
    }

    /**
     * A builder on channel String.valueOf(channelId), which is created with the given importance
     * on Android O and above, with the channel's icons applied.
     */
    public NotificationCompat.Builder createBuilder(int channelId, int importance) {
        Context context = EnvironmentService.getInstance().getContext();
        String id = String.valueOf(channelId);
        // The channel id is the decimal form of channelId, e.g. 3 becomes "3", the same string
        // postNotification checks when that number is the notifyId. Android lets an existing
        // channel be created again without resetting an importance the user changed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            // The channel is named with the app label, which is "" if the lookup failed.
            notificationManager.createNotificationChannel(new NotificationChannel(id, getAppName(context), importance));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, id);
        applyIcons(builder, channelId);
        return builder;
    }

    public final void applyIcons(@NonNull NotificationCompat.Builder builder, int channelId) {
        AppMethodBeat.i(49036);
        Context context = EnvironmentService.getInstance().getContext();
        if (context == null) {
            LogUtil.e(tag, "BxNotifyManager context is null");
            AppMethodBeat.o(49036);
            return;
        }
        // Channel 1 keeps the icons the caller set. showNotification passes notifyId here, so in
        // that path the check is on the notification id.
        if (channelId == 1) {
            //渠道1不做强制的图标展示
            AppMethodBeat.o(49036);
            return;
        }
        String channelNo = EnvironmentService.getInstance().getSystemInfo();
        // Icons are forced only when getSystemInfo is exactly "1" or "110". For any other value,
        // null included, the builder is left as it is.
        if (TextUtils.equals(channelNo, "1") || TextUtils.equals(channelNo, "110")) {
            Bitmap bitmap = getLargeIcon();
            // A null icon or an id of 0 is skipped, so the builder keeps any icon set earlier.
            if (bitmap != null) {
                builder.setLargeIcon(bitmap);
            }
            int smallIcon = getSmallIcon();
            if (smallIcon != 0) {
                builder.setSmallIcon(smallIcon);
            }
        }
        AppMethodBeat.o(49036);
    }

    /**
     * Does nothing without a NotificationManager, and rejects id 0 with a log line. A disabled
     * channel is only logged and the notification is still posted. Anything thrown by notify is
     * caught and logged, not rethrown.
     */
    public final void postNotification(int notifyId, Notification notification) {
        AppMethodBeat.i(49031);
        if (this.notificationManager == null) {
            AppMethodBeat.o(49031);
            return;
        }
        if (notifyId == 0) {
            LogUtil.d("BxNotifyManager 配置渠道信息有问题:");
            AppMethodBeat.o(49031);
            return;
        }
        // The channel checked is notifyId's string form, which matches createBuilder's channel
        // naming.
        boolean isChannelEnable = isChannelEnabled("" + notifyId);
        if (!isChannelEnable) {
            LogUtil.d("BxNotifyManager 当前渠道：" + notifyId + " has no Permission");
        }
        try {
            this.notificationManager.notify(notifyId, notification);
        } catch (Throwable throwable) {
            LogUtil.d("BxNotifyManager showNotification:Exception" + throwable.getMessage());
        }

        AppMethodBeat.o(49031);
    }

    /**
     * Icons are applied for notifyId, then the notification is built and posted under that id. A
     * build failure is logged, and nothing is posted.
     */
    @Deprecated
    public void showNotification(@NonNull NotificationCompat.Builder builder, int notifyId) {
        AppMethodBeat.i(49030);
        applyIcons(builder, notifyId);

        try {
            Notification notification = builder.build();
            postNotification(notifyId, notification);
        } catch (Exception e) {
            LogUtil.d("BxNotifyManager showNotification:Exception" + e.getMessage());
        }
        AppMethodBeat.o(49030);
    }
}
