/*
 * Implements IPushService on top of the push SDK's PushManager. It is registered under the ARouter
 * path that PushHelper.initPushService looks up. init registers PushArrivalsHelper, initializes
 * the SDK with the given context and registers YppPushManager listeners. start and stop turn SDK
 * push on and off with the environment's context, and start also uploads the notification status.
 * getRegistrationId returns the SDK client id. Each method is gated by PatchDispatcher and traced
 * with AppMethodBeat.
 */
package com.velvatra.getui

import android.content.Context
import com.alibaba.android.arouter.facade.annotation.Route
import com.bx.soraka.trace.core.AppMethodBeat
import com.igexin.sdk.PushManager
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.getui.push.PushArrivalsHelper
import com.velvatra.pushservice.helper.YppPushManager
import com.velvatra.pushservice.interfaces.IPushService
import com.velvatra.util.log.LogUtil

@Route(path = "/onePush/service")
class TPushServiceImpl : IPushService {

    /**
     * Uses the interface's simple name, so log lines show IPushService and not this class.
     */
    val tag = IPushService::class.java.simpleName

    override fun init(context: Context) {
        val patchInfo =
            PatchDispatcher.dispatch(arrayOf(context), this, false, 16190, 0)
        if (patchInfo.isSupported) {
            return
        }
        AppMethodBeat.i(30461);
        PushArrivalsHelper.register()
        PushManager.getInstance().initialize(context)
        YppPushManager.registerListeners()
        AppMethodBeat.o(30461);
    }

    override fun start() {
        val patchInfo =
            PatchDispatcher.dispatch(arrayOf(), this, false, 16190, 1)
        if (patchInfo.isSupported) {
            return
        }
        AppMethodBeat.i(30464);
        LogUtil.info(tag, "start")
        PushManager.getInstance().turnOnPush(EnvironmentService.getInstance().context)
        YppPushManager.uploadNotifyStatus()
        AppMethodBeat.o(30464);
    }

    override fun stop() {
        val patchInfo =
            PatchDispatcher.dispatch(arrayOf(), this, false, 16190, 2)
        if (patchInfo.isSupported) {
            return
        }
        AppMethodBeat.i(30465);
        LogUtil.info(tag, "stop")
        PushManager.getInstance().turnOffPush(EnvironmentService.getInstance().context)
        AppMethodBeat.o(30465);
    }

    override fun getRegistrationId(): String? {
        val patchInfo =
            PatchDispatcher.dispatch(arrayOf(), this, false, 16190, 4)
        if (patchInfo.isSupported) {
            // A patched result is cast to String?, so a patch may return null just as the SDK call
            // may.
            return patchInfo.result as String?
        }
        AppMethodBeat.i(30467);
        // Reads the client id with the environment's context, not the context that was given to
        // init.
        val value = PushManager.getInstance().getClientid(EnvironmentService.getInstance().context)
        AppMethodBeat.o(30467);
        return value
    }
}
