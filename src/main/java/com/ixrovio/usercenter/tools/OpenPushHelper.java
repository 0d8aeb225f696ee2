/*
 * Checks whether the app may post notifications and opens the matching system settings screen.
 * Every method first asks PatchDispatcher and, when it reports the call as supported, returns its
 * result or nothing without running the local body. The jump methods form a fallback chain.
 * jumpToPushSetting opens the per-app notification screen on API 26 and up, and below that calls
 * jumpToPermissionSetting. That method opens the app details page and, if that fails, calls
 * jumpToSystemSettings. Failures in the jump methods are logged and not rethrown.
 */
package com.ixrovio.usercenter.tools;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationManagerCompat;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.util.log.LogUtil;

public class OpenPushHelper {

    public static boolean isNotificationEnabled() {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], null, true, 8669, 0);
        if (dispatch.isSupported) {
            return ((Boolean) dispatch.result).booleanValue();
        }
        AppMethodBeat.i(74594);
        // Reads the app-level notification switch through the application context from
        // EnvironmentService, so no Activity is needed.
        boolean enabled = NotificationManagerCompat.from(EnvironmentService.getInstance().getContext()).areNotificationsEnabled();
        AppMethodBeat.o(74594);
        return enabled;
    }

    public static void jumpToPushSetting(Activity activity) {
        if (PatchDispatcher.dispatch(new Object[]{activity}, null, true, 8669, 1).isSupported) {
            return;
        }
        AppMethodBeat.i(74598);
        try {
            // API 26 and up has a per-app notification screen keyed by package name, while older
            // releases go to the app details page. A failure on the newer path is only logged and
            // does not fall back to the details page.
            if (Build.VERSION.SDK_INT >= 26) {
                Intent intent = new Intent();
                intent.setAction("android.settings.APP_NOTIFICATION_SETTINGS");
                intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
                intent.putExtra("android.provider.extra.CHANNEL_ID", activity.getApplicationInfo().uid);
                activity.startActivity(intent);
            } else {
                jumpToPermissionSetting(activity);
            }
        } catch (Throwable e) {
            LogUtil.log("DeviceUtil", "jumpToPushSetting:" + e.getMessage());
        }
        AppMethodBeat.o(74598);
    }

    public static void jumpToAppDetailSettings(Activity activity) {
        if (PatchDispatcher.dispatch(new Object[]{activity}, null, true, 8669, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(74602);
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtil.log("DeviceUtil", "toApplicationInfo:" + e.getMessage());
        }
        AppMethodBeat.o(74602);
    }

    public static void jumpToPermissionSetting(Activity activity) {
        if (PatchDispatcher.dispatch(new Object[]{activity}, null, true, 8669, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(74600);
        try {
            Intent intent = new Intent();
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivity(intent);
        } catch (Exception e) {
            LogUtil.log("DeviceUtil", "toPermissionSetting:" + e.getMessage());
            // Fallback when the details screen cannot be opened; jumpToSystemSettings catches its
            // own exceptions, so nothing escapes this method.
            jumpToSystemSettings(activity);
        }
        AppMethodBeat.o(74600);
    }

    public static void jumpToSystemSettings(Activity activity) {
        if (PatchDispatcher.dispatch(new Object[]{activity}, null, true, 8669, 4).isSupported) {
            return;
        }
        AppMethodBeat.i(74605);
        try {
            activity.startActivity(new Intent("android.settings.SETTINGS"));
        } catch (Exception e) {
            LogUtil.log("DeviceUtil", "toSystemConfig:" + e.getMessage());
        }
        AppMethodBeat.o(74605);
    }
}
