/*
 * Device-level queries: whether app notifications are enabled, and a device identifier chosen by
 * mode. In base mode the id is a UUID generated once and kept in ContainerSPUtil, so repeated
 * calls return the same value. Otherwise the SmAntiFraud SDK supplies it.
 */
package com.ixrovio.utils;

import androidx.core.app.NotificationManagerCompat;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.ishumei.smantifraud.SmAntiFraud;
import com.ixrovio.application.UniverseInitUtil;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.environment.EnvironmentService;

import java.util.UUID;

public class AppDeviceUtils {
    /**
     * 通知是否开启
     */
    public static boolean isNotificationEnabled() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], null, true, 86, 0);
        if (patchResult.isSupported) {
            return (Boolean) patchResult.result;
        }
        AppMethodBeat.i(34520);
        boolean result = NotificationManagerCompat.from(EnvironmentService.getInstance().getContext()).areNotificationsEnabled();
        AppMethodBeat.o(34520);
        return result;
    }

    /**
     * 设备ID：基础模式下使用本地生成并缓存的UUID，否则使用数美SDK提供的设备ID
     */
    public static String getDeviceId() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], null, true, 86, 1);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(34522);
        String deviceId;
        if (UniverseInitUtil.instance.isBaseMode()) {
            deviceId = ContainerSPUtil.getInstance().getBaseModeDeviceId();
            // A missing or empty stored id triggers generation. The new id is persisted before it
            // is returned, so only the first call in base mode generates one.
            if (deviceId == null || deviceId.isEmpty()) {
                // UUID.toString gives 36 characters in 8-4-4-4-12 groups. Removing the four
                // hyphens leaves 32 hex characters.
                deviceId = UUID.randomUUID().toString().replace("-", "");
                ContainerSPUtil.getInstance().setBaseModeDeviceId(deviceId);
            }
        } else {
            deviceId = SmAntiFraud.getDeviceId();
        }
        AppMethodBeat.o(34522);
        return deviceId;
    }
}
