/*
 * Initialises ProtocolSDK on the main thread, only in the process whose name equals the package
 * name; background init is empty.
 */
package com.ixrovio.application.init

import android.app.Application
import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.protocol.ProtocolSDK
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.moduleinit.ModuleInit

class ProtocolInit : ModuleInit() {
    override fun shouldInit(application: Application?, processName: String?): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(application, processName),
                        this, false, 143, 1)
        if (result.isSupported) return (result.result as Boolean)
        AppMethodBeat.i(35577)
        // TextUtils.equals treats two nulls as equal, so a null application with a null process
        // name still returns true.
        val should: Boolean = TextUtils.equals(application?.packageName, processName)
        AppMethodBeat.o(35577)
        return should
    }

    override fun initOnMain(application: Application?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(application), this, false, 143, 0).isSupported) return
        AppMethodBeat.i(35576)
        // A null application skips the SDK call without error, and the closing trace marker still
        // runs.
        if (application != null) {
            ProtocolSDK.init(application)
        }
        AppMethodBeat.o(35576)
    }

    override fun tag(): String {
        return "ProtocolInit"
    }

    override fun initInBackground(application: Application?) {
    }
}
