/*
 * Launches a WeChat mini program at a given path through the WeChat open SDK, using the configured
 * WeChat app id and the application context.
 */
package com.velvatra.pay

import com.bx.soraka.trace.core.AppMethodBeat
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.mivomex.common.Config
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.debugservice.DebugService
import com.velvatra.environment.EnvironmentService
import com.velvatra.lux.widget.toast.LuxToast

object WxMiniProgramUtils {
    fun openMiniProgram(userName: String?, path: String?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(userName, path), this, false, 11179, 0).isSupported) {
            return
        }
        AppMethodBeat.i(32459)
        // The user name and the path are both required. If either is null or empty, the method
        // returns silently without a toast.
        if (userName.isNullOrEmpty() || path.isNullOrEmpty()) {
            AppMethodBeat.o(32459)
            return
        }
        val msgApi: IWXAPI = WXAPIFactory.createWXAPI(EnvironmentService.getInstance().context, Config.WX_APP_ID)
        // If WeChat is not installed, a toast is shown and no request is sent.
        if (!msgApi.isWXAppInstalled) {
            LuxToast.showIconToast("请先安装微信")
            AppMethodBeat.o(32459)
            return
        }
        val req: WXLaunchMiniProgram.Req = WXLaunchMiniProgram.Req().apply {
            this.userName = userName
            this.path = path
        }
        // Normal runs send type 0. If the debug floating view is shown or debug mode is on, type 2
        // is sent instead.
        req.miniprogramType = if (!DebugService.getInstance().isFloatingViewShown && !DebugService.getInstance().isDebugMode()) {
            0
        } else {
            2
        }
        msgApi.sendReq(req)
        AppMethodBeat.o(32459)
    }
}
