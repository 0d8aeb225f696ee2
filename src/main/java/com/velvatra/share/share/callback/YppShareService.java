/*
 * Resolves the IShareService implementation through ARouter on each call to obtain, unless the
 * patch dispatcher supplies a result first, in which case that result is returned without a
 * lookup.
 */
package com.velvatra.share.share.callback;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bx.soraka.trace.core.AppMethodBeat;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;

public class YppShareService
{

    public static IShareService obtain()
    {
        PatchResult dispatch = PatchDispatcher.dispatch(new Object[0], null, true, 16126, 0);
        if (dispatch.isSupported) {
            return (IShareService) dispatch.result;
        }
        AppMethodBeat.i(10997);
        IShareService iShareService = ARouter.getInstance().navigation(IShareService.class);
        AppMethodBeat.o(10997);
        return iShareService;
    }
}
