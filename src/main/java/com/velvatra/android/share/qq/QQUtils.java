/*
 * Builds a Tencent SDK instance from the configured QQ app key, the application context and a
 * file-provider authority derived from the package name.
 */
package com.velvatra.android.share.qq;

import com.bx.soraka.trace.core.AppMethodBeat;
import com.tencent.tauth.Tencent;
import com.velvatra.avenger.base.PatchDispatcher;
import com.velvatra.avenger.base.PatchResult;
import com.velvatra.environment.EnvironmentService;
import com.velvatra.share.share.callback.YppShareService;
import com.velvatra.share.share.utils.Utils;

public class QQUtils {

    public static Tencent getTencent() {
        final PatchResult patchResult = PatchDispatcher.dispatch(new Object[0], null, true, 16096, 0);
        if (patchResult.isSupported) {
            return (Tencent) patchResult.result;
        }

        AppMethodBeat.i(69922);
        String appId = Utils.convertString(YppShareService.obtain().qqAppKey());
        String packageName = EnvironmentService.getInstance().getContext().getPackageName();
        // Each call invokes Tencent.createInstance; the authority is the package name plus
        // ".fileprovider", which has to match a FileProvider declared for the app when local files
        // are shared.
        Tencent tencent = Tencent.createInstance(appId, EnvironmentService.getInstance().getContext(), packageName + ".fileprovider");
        AppMethodBeat.o(69922);
        return tencent;

    }
}
