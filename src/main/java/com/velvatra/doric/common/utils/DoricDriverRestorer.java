/*
 * Swaps a fresh DoricNativeDriver into the DoricSingleton and reports render errors. restorer
 * checks the config toggle through restoreToggle and loads the library if needed. It then calls
 * modifyNativeDriver, which writes the singleton's private field by reflection and logs whether
 * the write took. Each method first hands its arguments to PatchDispatcher and returns early when
 * that call is supported.
 */
package com.velvatra.doric.common.utils;

import com.bx.soraka.Soraka;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.configservice.ConfigService;
import com.velvatra.util.log.LogUtil;

import java.lang.reflect.Field;

import pub.doric.DoricNativeDriver;
import pub.doric.DoricSingleton;

public class DoricDriverRestorer {
    public static String TAG = "DoricRestorer";
    /**
     * 记录Render error自动上报
     */
    public static void logRenderError(String errMessage) {
        if (PatchDispatcher.dispatch(new Object[]{errMessage}, (Object)null, true, 10521, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(39694);
        Soraka instance = Soraka.INSTANCE;
        // The report carries this class name and a RenderError prefix, and uploadAll is called
        // right after it.
        instance.reportError("DoricDriverRestorer", "RenderError " + errMessage, "Doric页面加载白屏");
        instance.uploadAll();
        AppMethodBeat.o(39694);

    }

    public static void modifyNativeDriver(DoricSingleton singleton, DoricNativeDriver newDriver) {
        boolean isSame = false;
        if (PatchDispatcher.dispatch(new Object[]{singleton, newDriver}, (Object)null, true, 10521, 0).isSupported) {
            return;
        }
        AppMethodBeat.i(39687);

        try {
            // nativeDriver is private in DoricSingleton, so it is replaced via reflection
            Field field = DoricSingleton.class.getDeclaredField("nativeDriver");

            field.setAccessible(true);
            field.set(singleton, newDriver);
            DoricNativeDriver resultDriver = (DoricNativeDriver)field.get(singleton);
            // The field is read back and compared by identity, so the log shows true only if
            // newDriver is now stored.
            LogUtil.log(TAG, "Field updated successfully: " + (boolean)(resultDriver == newDriver ? true : isSame));
        } catch (Exception e) {
            e.printStackTrace();
        }

        AppMethodBeat.o(39687);
    }

    public static boolean restoreToggle() {
        PatchResult result = PatchDispatcher.dispatch(new Object[0], (Object)null, true, 10521, 2);
        if (result.isSupported) {
            return (boolean)((Boolean)result.result);
        } else {
            AppMethodBeat.i(39693);
            // Defaults to true, so restore runs unless the config sets doricRestoreToggle to
            // false.
            boolean toggle = ConfigService.getInstance().getBoolean("doricRestoreToggle", true);
            AppMethodBeat.o(39693);
            return toggle;
        }
    }


    public static void restorer(Boolean forceReload) {
        if (PatchDispatcher.dispatch(new Object[]{forceReload}, (Object)null, true, 10521, 1).isSupported) {
            return;
        }

        AppMethodBeat.i(39690);
        if (!restoreToggle()) {
            AppMethodBeat.o(39690);
        } else {
            LogUtil.log(TAG, "start restore");

            try {
                // If the library is not loaded yet, it is loaded first and a new driver is then
                // swapped in. Otherwise a swap happens only when forceReload is true.
                if (!SOLibraryLoaderV2.isJscLibraryLoaded()) {
                    SOLibraryLoaderV2.loadSOLibraryV2("jsc4a", 1);
                    modifyNativeDriver(DoricSingleton.getInstance(), new DoricNativeDriver());
                } else if (forceReload) {
                    modifyNativeDriver(DoricSingleton.getInstance(), new DoricNativeDriver());
                }
            } catch (Exception e) {
                LogUtil.log(TAG, "Failed to restore native driver: " + e.getLocalizedMessage());
                e.printStackTrace();
            }

            AppMethodBeat.o(39690);
        }

    }
}
