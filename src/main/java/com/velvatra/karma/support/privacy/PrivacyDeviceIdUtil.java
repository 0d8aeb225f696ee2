/*
 * Caches device identifiers from TelephonyManager behind the consent flag in PrivacyGlobalConfig.
 * It keeps separate cache and read-attempted state for the single-argument call, for slot 0, and
 * for every other slot. On API levels below 29 a platform read is attempted once for each slot. At
 * 29 and above the methods return an empty string without touching the manager or setting any
 * flag. A failed read stores an empty string and still sets the flag, so it is not retried.
 */
package com.velvatra.karma.support.privacy;

import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

/**
 * device id 隐私合规接口
 */
public class PrivacyDeviceIdUtil {
    /**
     * Cache for the single-argument getter only; it is independent of the two per-slot caches.
     */
    private static volatile String mDeviceId = "";
    private static volatile String mFirstDeviceId = "";
    private static volatile boolean mHaveReadDeviceId = false;
    private static volatile boolean mHaveReadFirstDeviceId = false;
    private static volatile boolean mHaveReadSecondDeviceId = false;
    private static volatile String mSecondDeviceId = "";

    public static String getDeviceId(TelephonyManager manager) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{manager}, null, true, 18181, 0);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(16147);
        // Without consent this returns the cache rather than an empty string. If consent is
        // withdrawn after a successful read, the earlier value is still returned, unlike the
        // two-argument overload.
        if (!TextUtils.isEmpty(mDeviceId) || mHaveReadDeviceId || !PrivacyGlobalConfig.alreadyAgreePrivacy()) {
            String deviceId = mDeviceId;
            AppMethodBeat.o(16147);
            return deviceId;
        } else if (Build.VERSION.SDK_INT >= 29) {
            AppMethodBeat.o(16147);
            return "";
        } else {
            try {
                mDeviceId = manager.getDeviceId();
            } catch (Exception e) {
                mDeviceId = "";
            } finally {
                mHaveReadDeviceId = true;
            }
            String deviceId = mDeviceId;
            AppMethodBeat.o(16147);
            return deviceId;
        }
    }

    public static String getDeviceId(TelephonyManager manager, int simId) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{manager, new Integer(simId)}, null, true, 18181, 1);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(16150);
        // Without consent this overload returns an empty string even when a value was cached
        // earlier.
        if (!PrivacyGlobalConfig.alreadyAgreePrivacy()) {
            AppMethodBeat.o(16150);
            return "";
        } else if (simId == 0 ? TextUtils.isEmpty(mFirstDeviceId) && !mHaveReadFirstDeviceId : TextUtils.isEmpty(mSecondDeviceId) && !mHaveReadSecondDeviceId) {
            if (Build.VERSION.SDK_INT >= 29) {
                AppMethodBeat.o(16150);
                return "";
            }
            try {
                if (simId == 0) {
                    mFirstDeviceId = manager.getDeviceId(simId);
                } else {
                    mSecondDeviceId = manager.getDeviceId(simId);
                }
            } catch (Throwable e) {
                if (simId == 0) {
                    mFirstDeviceId = "";
                } else {
                    mSecondDeviceId = "";
                }
            } finally {
                // Flags are set in finally, so a thrown read still counts as attempted for that
                // slot.
                if (simId == 0) {
                    mHaveReadFirstDeviceId = true;
                } else {
                    mHaveReadSecondDeviceId = true;
                }
            }
            if (simId == 0) {
                String firstDeviceId = mFirstDeviceId;
                AppMethodBeat.o(16150);
                return firstDeviceId;
            }
            String secondDeviceId = mSecondDeviceId;
            AppMethodBeat.o(16150);
            return secondDeviceId;
        } else if (simId == 0) {
            String firstDeviceId = mFirstDeviceId;
            AppMethodBeat.o(16150);
            return firstDeviceId;
        } else {
            String secondDeviceId = mSecondDeviceId;
            AppMethodBeat.o(16150);
            return secondDeviceId;
        }
    }
}
