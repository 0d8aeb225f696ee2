/*
 * Reads the app's own package metadata through the Application stored in CommonModule. getContext
 * supplies that Application, and each getter fetches PackageInfo for its own package name and
 * pulls out one field. A getter returns a fallback ("unknown", "" or 0) when the lookup throws,
 * including the NullPointerException raised when CommonModule.init has not run and getContext is
 * null. Every method checks PatchDispatcher first and returns its result when isSupported.
 */
package com.velvatra.commonlib.utils.app;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.commonlib.utils.CommonModule;

public class AppUtil {

    /**
     * Returns null until CommonModule.init has stored an Application.
     */
    public static Context getContext() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], null, true, 18995, 0);
        if (patchResult.isSupported) {
            return (Context) patchResult.result;
        }
        AppMethodBeat.i(62905);
        Context context = CommonModule.getApplication();
        AppMethodBeat.o(62905);
        return context;
    }

    public static String getPackageName2() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], null, true, 18995, 2);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(62915);
        String packageName;
        try {
            // Flag 0 asks for no extra sections. The name is read back from the returned
            // PackageInfo rather than taken straight from the Context.
            PackageInfo info = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            packageName = info.packageName;
            AppMethodBeat.o(62915);
            return packageName;
        } catch (Exception e) {
            AppMethodBeat.o(62915);
            return "unknown";
        }
    }

    public static String getVersionName() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], null, true, 18995, 3);
        if (patchResult.isSupported) {
            return (String) patchResult.result;
        }
        AppMethodBeat.i(62920);
        String versionName;
        try {
            PackageInfo info = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            versionName = info.versionName;
            AppMethodBeat.o(62920);
            return versionName;
        } catch (Exception e) {
            AppMethodBeat.o(62920);
            return "";
        }
    }

    public static int getVersionCode() {
        PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], null, true, 18995, 4);
        if (patchResult.isSupported) {
            // The patch result arrives boxed and is unboxed through Integer, so a result of any
            // other type throws ClassCastException.
            return ((Integer) patchResult.result).intValue();
        }
        AppMethodBeat.i(62923);
        int versionCode;
        try {
            PackageInfo info = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0);
            versionCode = info.versionCode;
            AppMethodBeat.o(62923);
            return versionCode;
        } catch (Exception e) {
            AppMethodBeat.o(62923);
            return 0;
        }
    }
}
