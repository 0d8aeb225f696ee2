/*
 * Wraps LogUtil under the fixed tag "TencentEffect"; info messages are dropped while enabled is
 * false, but error messages ignore that flag.
 */
package com.ixrovio.beauty.thirdparty.core.util;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.util.log.LogUtil;

/**
 * <p>
 * description：打印日志类
 */

public class LogUtils {
    public static boolean enabled = true;

    public static void logInfo(String info){
        if (PatchDispatcher.dispatch(new Object[]{info}, null, true, 12175, 2).isSupported) {
            return;
        }
        AppMethodBeat.i(11942);
        if(enabled){
            LogUtil.info("TencentEffect", info);
        }
        AppMethodBeat.o(11942);
    }

    public static void logError(String info){
        if (PatchDispatcher.dispatch(new Object[]{info}, null, true, 12175, 3).isSupported) {
            return;
        }
        AppMethodBeat.i(11944);
        LogUtil.e("TencentEffect",  info);
        AppMethodBeat.o(11944);
    }

}
