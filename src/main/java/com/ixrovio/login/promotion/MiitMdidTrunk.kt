/*
 * Handles bus calls routed to "/third/miit" and dispatches on a command string. "init" with a
 * Context sets up device IDs through UniverseMiitHelper, "getOaid" returns the helper's oaid, and
 * anything else returns null. isSupportedDevice gates the setup. On excluded devices initMiit logs
 * the brand and posts EVENT_OAID_COMPLETE instead.
 */
package com.ixrovio.login.promotion

import android.content.Context
import android.os.Build
import android.text.TextUtils
import com.alibaba.android.arouter.facade.annotation.Route
import com.bx.deal.bus.BusTrunkAdapter
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.base.event.EventManager
import com.velvatra.util.log.LogUtil

@Route(path = "/third/miit")
class MiitMdidTrunk : BusTrunkAdapter() {

    /**
     * The command comes from params[0] and the Context from params[1]. Safe casts turn missing or
     * wrongly typed entries into null.
     */
    override fun call(vararg params: Any?): Any? {
        val type = params.getOrNull(0) as? String
        val cxt = params.getOrNull(1) as? Context
        when (type) {
            "init" -> {
                // Without a Context, init returns false and nothing is set up.
                return if (cxt != null && initMiit(cxt)) {
                    true
                } else {
                    false
                }
            }
            "getOaid" -> {
                return UniverseMiitHelper.getInstance().oaid
            }
            else -> {
                return null
            }
        }
    }

    fun isSupportedDevice(): Boolean {
        // Matches are case-sensitive substrings. For example, BRAND "samsung" or a MODEL
        // containing "NX563J" returns false.
        return if (!TextUtils.isEmpty(Build.BRAND) && Build.BRAND.contains("samsung")) {
            false
        } else !(!TextUtils.isEmpty(Build.MODEL) && Build.MODEL.contains("NX563J"))
    }

    /**
     * Returns true only if initDeviceIds completes. Any Throwable yields false without logging.
     */
    fun initMiit(cxt: Context): Boolean {
        if (isSupportedDevice()) {
            try {
                UniverseMiitHelper.getInstance().initDeviceIds(cxt)
                val environmentService = EnvironmentService.getInstance()
                LogUtil.log("MiitInit", "Miit初始化成功 渠道号:" + environmentService.environmentName)
            } catch (ignored: Throwable) {
                return false
            }
            return true
        }
        LogUtil.log("MiitInit", "canInitMsa false" + Build.BRAND)
        // This signal is posted only on the unsupported-device path.
        EventManager.postSignal("EVENT_OAID_COMPLETE")
        return false
    }

    companion object
}
