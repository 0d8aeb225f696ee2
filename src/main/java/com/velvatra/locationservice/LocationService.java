/*
 * Static access point for ILocationService. Unless PatchDispatcher supplies a result first,
 * getService calls ARouter navigation on every call, and nothing is cached here.
 */
package com.velvatra.locationservice;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class LocationService {
    public static ILocationService getService() {
        PatchResult proxy = PatchDispatcher.dispatch(new Object[0], null, true, 17966, 0);
        if (proxy.isSupported) {
            return (ILocationService) proxy.result;
        }
        AppMethodBeat.i(46926);
        ILocationService anInterface = ARouter.getInstance().navigation(ILocationService.class);
        AppMethodBeat.o(46926);
        return anInterface;
    }

    /**
     * Plain alias that runs the same dispatch and lookup.
     */
    public static ILocationService obtain() {
        return getService();
    }

}
