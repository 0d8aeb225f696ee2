/*
 * Caches the device MAC address from two sources: as bytes from a NetworkInterface and as a string
 * from WifiInfo. Each is read only when PrivacyGlobalConfig reports both consent and MAC access.
 * Each source has its own read-attempted flag, so each platform call is attempted once. When the
 * gate is closed, a getter returns its cache, which is null until a read has run.
 */
package com.velvatra.karma.support.privacy;

import android.net.wifi.WifiInfo;
import android.text.TextUtils;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

import java.net.NetworkInterface;

/**
 * mac地址隐私合规接口
 */
public class PrivacyMacUtil {
    private static volatile byte[] mJavaMac;
    private static volatile boolean mHaveReadJavaMac = false;
    private static volatile boolean mHaveReadWifiMac = false;
    private static volatile String mWifiMac;

    public static byte[] getJavaMacAddress(NetworkInterface nif) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{nif}, null, true, 18184, 1);
        if (result.isSupported) {
            return (byte[]) result.result;
        }
        AppMethodBeat.i(16182);
        // A zero-length cached array counts as empty, but the flag still blocks a second read.
        if ((mJavaMac == null || mJavaMac.length <= 0) && !mHaveReadJavaMac && PrivacyGlobalConfig.alreadyAgreePrivacy() && PrivacyGlobalConfig.canGetMac()) {
            try {
                mJavaMac = nif.getHardwareAddress();
            } catch (Throwable e) {
                // keep the previous value on failure
            }
            // Set outside the try, so success and failure both mark the read as done. A throw
            // leaves mJavaMac null or zero-length, and that is what later calls return.
            mHaveReadJavaMac = true;
        }
        byte[] javaMac = mJavaMac;
        AppMethodBeat.o(16182);
        return javaMac;
    }

    public static String getWifiMacAddress(WifiInfo info) {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{info}, null, true, 18184, 0);
        if (result.isSupported) {
            return (String) result.result;
        }
        AppMethodBeat.i(16180);
        // Unlike the NetworkInterface path, a throwing read here stores an empty string rather
        // than keeping the earlier value.
        if (!TextUtils.isEmpty(mWifiMac) || mHaveReadWifiMac || !PrivacyGlobalConfig.alreadyAgreePrivacy() || !PrivacyGlobalConfig.canGetMac()) {
            String wifiMac = mWifiMac;
            AppMethodBeat.o(16180);
            return wifiMac;
        }
        try {
            mWifiMac = info.getMacAddress();
        } catch (Throwable e) {
            mWifiMac = "";
        } finally {
            mHaveReadWifiMac = true;
        }
        String wifiMac = mWifiMac;
        AppMethodBeat.o(16180);
        return wifiMac;
    }
}
