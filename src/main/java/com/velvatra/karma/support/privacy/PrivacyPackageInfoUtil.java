/*
 * Returns real package metadata from PackageManager once consent is given. Before consent it
 * returns the PrivacyGlobalConfig PackageInfo, which is injected or a placeholder.
 * NameNotFoundException from the manager reaches the caller unchanged.
 */
package com.velvatra.karma.support.privacy;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

/**
 * PackageInfo 隐私合规接口
 */
public class PrivacyPackageInfoUtil {
    public static PackageInfo getPackageInfo(PackageManager manager, String packageName, int flags) throws PackageManager.NameNotFoundException {
        PatchResult result = PatchDispatcher.dispatch(new Object[]{manager, packageName, new Integer(flags)}, null, true, 18185, 0);
        if (result.isSupported) {
            return (PackageInfo) result.result;
        }
        AppMethodBeat.i(16188);
        // Before consent, packageName and flags are ignored, so every package name yields the same
        // object with empty names and version code 0 unless one was injected.
        if (!PrivacyGlobalConfig.alreadyAgreePrivacy()) {
            PackageInfo packageInfo = PrivacyGlobalConfig.getPackageInfo();
            AppMethodBeat.o(16188);
            return packageInfo;
        }
        PackageInfo installedInfo = manager.getPackageInfo(packageName, flags);
        AppMethodBeat.o(16188);
        return installedInfo;
    }
}
