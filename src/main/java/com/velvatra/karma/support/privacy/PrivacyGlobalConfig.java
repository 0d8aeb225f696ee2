/*
 * Holds process-wide privacy switches read by the other privacy helpers. Consent defaults to true
 * and MAC access to false until the setters change them. getPackageInfo returns the PackageInfo
 * given to setPackageInfo or, when none is set, lazily builds a placeholder with empty names and
 * version code 0.
 */
package com.velvatra.karma.support.privacy;

import android.content.pm.PackageInfo;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

/**
 * 隐私合规相关配置
 */
public class PrivacyGlobalConfig {
    private static boolean canGetMac = false;
    /**
     * Defaults to true, so the gated helpers read the platform until setAgreePrivacy(false) is
     * called.
     */
    private static boolean isAlreadyAgreePrivacy = true;
    private static PackageInfo mPackageInfo;

    public static boolean alreadyAgreePrivacy() {
        return isAlreadyAgreePrivacy;
    }

    public static boolean canGetMac() {
        return canGetMac;
    }

    public static PackageInfo getPackageInfo() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], null, true, 18182, 0);
        if (result.isSupported) {
            return (PackageInfo) result.result;
        }
        AppMethodBeat.i(16159);
        // Built once and then reused; callers all receive the same instance and can modify it.
        if (mPackageInfo == null) {
            mPackageInfo = new PackageInfo();
            mPackageInfo.packageName = "";
            mPackageInfo.versionName = "";
            mPackageInfo.versionCode = 0;
        }
        PackageInfo packageInfo = mPackageInfo;
        AppMethodBeat.o(16159);
        return packageInfo;
    }

    /**
     * 设置用户是否同意隐私策略
     *
     * @param alreadyAgreePrivacy 用户是否同意隐私策略
     */
    public static void setAgreePrivacy(boolean alreadyAgreePrivacy) {
        isAlreadyAgreePrivacy = alreadyAgreePrivacy;
    }

    public static void setCanGetMac(boolean isCanGetMac) {
        canGetMac = isCanGetMac;
    }

    /**
     * Passing null makes the next getPackageInfo call build a fresh placeholder.
     */
    public static void setPackageInfo(PackageInfo packageInfo) {
        mPackageInfo = packageInfo;
    }
}
