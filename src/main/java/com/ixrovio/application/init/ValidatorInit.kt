/*
 * Module initializer that, in the main process only, waits for the first configuration refresh
 * and, when its xxqValidatorCheck value is 1, runs signature validation and starts periodic inject
 * and dump risk checks. shouldInit gates on the process name, init registers a refresh listener on
 * the config service, and the listener removes itself after running. The companion flag is read
 * and then set on the first refresh so later calls return early. postInit does nothing.
 */
package com.ixrovio.application.init

import android.app.Application
import android.text.TextUtils
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSONObject
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.config.UniverseConfigService
import com.ixrovio.config.dispatch.ConfigRefreshListener
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.configservice.IConfigService
import com.velvatra.moduleinit.ModuleInit
import com.velvatra.util.log.LogUtil
import com.velvatra.validator.ValidatorAppType
import com.velvatra.validator.manager.ValidatorAntiType
import com.velvatra.validator.manager.ValidatorManager

class ValidatorInit : ModuleInit() {
    companion object {
        /**
         * Held in the companion, so it is shared by all instances; volatile makes a write on one
         * thread visible to readers on others.
         */
        @Volatile
        private var validatorChecked: Boolean = false

        fun isChecked(): Boolean {
            val result = PatchDispatcher.dispatch(arrayOf(), this, false, 158, 0)
            if (result.isSupported) {
                return result.result as Boolean
            }
            AppMethodBeat.i(35655)
            val checked = validatorChecked
            AppMethodBeat.o(35655)
            return checked
        }

        /**
         * The flag is only read and written here; no compare-and-set, so two overlapping refreshes
         * could both see false.
         */
        fun setChecked(allow: Boolean) {
            if (PatchDispatcher.dispatch(arrayOf(allow), this, false, 158, 1).isSupported) {
                return
            }
            AppMethodBeat.i(35656)
            validatorChecked = allow
            AppMethodBeat.o(35656)
        }
    }

    override fun tag(): String {
        return "Validator"
    }

    override fun shouldInit(application: Application?, processName: String?): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf(application, processName), this, false, 160, 0)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(35660)
        // True only in the process named after the package; if both values are null,
        // TextUtils.equals also returns true.
        val equals = TextUtils.equals(application?.packageName, processName)
        AppMethodBeat.o(35660)
        return equals
    }

    override fun init(application: Application?) {
        if (PatchDispatcher.dispatch(arrayOf(application), this, false, 160, 1).isSupported) {
            return
        }
        AppMethodBeat.i(35661)
        val service = ARouter.getInstance().navigation(IConfigService::class.java)
        // Any other service type registers nothing, so the check never runs.
        if (service is UniverseConfigService) {
            service.addRefreshListener("ValidatorInit_Init_Tag",
                    object : ConfigRefreshListener {
                        override fun onConfigRefresh(tag: String, configData: JSONObject) {
                            if (PatchDispatcher.dispatch(arrayOf(tag, configData), this, false, 159, 0).isSupported) {
                                return
                            }
                            AppMethodBeat.i(35658)

                            if (isChecked()) {
                                AppMethodBeat.o(35658)
                                return
                            }
                            // The flag is set before reading the config, so a first refresh with
                            // any value other than 1 still marks the check as done.
                            setChecked(true)

                            // fastjson's getIntValue returns 0 for a missing key, which skips the
                            // check.
                            val needCheck: Int = configData.getIntValue("xxqValidatorCheck")
                            LogUtil.s("ValidatorInit", "check Validator needCheck=$needCheck")
                            if (needCheck == 1) {
                                // A null application skips the checks, but the flag stays set and
                                // the listener is still removed.
                                application?.let {
                                    ValidatorManager.signatureValidation(it, ValidatorAppType.UNIVERSE)
                                    ValidatorManager.startCheckTimer(it, arrayListOf(
                                            ValidatorAntiType.AntiInjectRisk,
                                            ValidatorAntiType.AntiDumpRisk))
                                }
                            }
                            // Removed by the same tag used at registration, so this listener runs
                            // its body at most once.
                            service.removeRefreshListener("ValidatorInit_Init_Tag")
                            AppMethodBeat.o(35658)
                        }
                    })
        }
        AppMethodBeat.o(35661)
    }

    override fun postInit(application: Application?) {

    }
}
