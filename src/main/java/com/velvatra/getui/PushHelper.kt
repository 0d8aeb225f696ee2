/*
 * Starts the routed push service and logs the result codes of tag set, alias bind and alias unbind
 * commands; PushIntentService calls all four methods. Each method first offers its arguments to
 * PatchDispatcher and returns at once when that reports support. Otherwise the body runs between
 * AppMethodBeat.i and AppMethodBeat.o with one shared id.
 */
package com.velvatra.getui

import com.bx.soraka.trace.core.AppMethodBeat
import com.igexin.sdk.message.BindAliasCmdMessage
import com.igexin.sdk.message.SetTagCmdMessage
import com.igexin.sdk.message.UnBindAliasCmdMessage
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.pushservice.PushService
import com.velvatra.util.log.LogUtil

object PushHelper {
    fun initPushService() {
        val patchInfo = PatchDispatcher.dispatch(arrayOf(), this, false, 16187, 0)
        if (patchInfo.isSupported) {
            return
        }
        AppMethodBeat.i(30445);
        try {
            // The path matches the @Route on TPushServiceImpl. Any Exception from the lookup or
            // from init is logged with its message and swallowed, so a failure reaches only the
            // log and not the caller.
            PushService.getServiceByPath("/onePush/service").init(EnvironmentService.getInstance().context)
        } catch (e: Exception) {
            LogUtil.e("YppPush", "PushHelper ARouter Exception, ex=${e.localizedMessage}")
        }
        AppMethodBeat.o(30445);
    }

    /**
     * setTag 回执结果
     * @param message
     */
    fun onSetTagResult(message: SetTagCmdMessage) {
        val patchInfo = PatchDispatcher.dispatch(arrayOf(message), this, false, 16187, 1)
        if (patchInfo.isSupported) {
            return
        }
        AppMethodBeat.i(30446);
        val code = message.code
        // The code goes through toInt and only 0 counts as success. Every other value is logged as
        // a failure together with the raw code.
        if (code.toInt() == 0) {
            LogUtil.info("YppPush", "PushHelper 绑定成功")
        } else {
            LogUtil.info("YppPush", "PushHelper 绑定失败，code:$code")
        }
        AppMethodBeat.o(30446);
    }

    /**
     * alias 绑定回调结果
     * @param message
     */
    fun onBindAliasResult(message: BindAliasCmdMessage) {
        val patchInfo = PatchDispatcher.dispatch(arrayOf(message), this, false, 16187, 2)
        if (patchInfo.isSupported) {
            return
        }
        AppMethodBeat.i(30447);
        val code = message.code
        // Same rule as onSetTagResult: 0 is success and anything else is logged with its code.
        if (code.toInt() == 0) {
            LogUtil.info("YppPush", "PushHelper Alias 绑定成功")
        } else {
            LogUtil.info("YppPush", "PushHelper Alias 绑定失败，code:$code")
        }
        AppMethodBeat.o(30447);
    }

    /**
     * alias 解绑回调结果
     * @param message
     */
    fun onUnBindAliasResult(message: UnBindAliasCmdMessage) {
        val patchInfo = PatchDispatcher.dispatch(arrayOf(message), this, false, 16187, 3)
        if (patchInfo.isSupported) {
            return
        }
        AppMethodBeat.i(30448);
        val code = message.code
        if (code.toInt() == 0) {
            LogUtil.info("YppPush", "PushHelper Alias 取消绑定成功")
        } else {
            LogUtil.info("YppPush", "PushHelper Alias 取消绑定失败，code:$code")
        }
        AppMethodBeat.o(30448);
    }
}
