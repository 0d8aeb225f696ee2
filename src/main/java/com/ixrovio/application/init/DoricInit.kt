/*
 * Startup module that initializes the Doric runtime with the application and then registers three
 * libraries: the common and app-specific ones through DoricRegistry and the Lux library through
 * Doric.registerLibrary. postInit does no work beyond the patch dispatcher check, and tag names
 * the module Doric.
 */
package com.ixrovio.application.init

import android.app.Application
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.config.XxqDoricLibrary
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.doric.common.YPPCommonLibrary
import com.velvatra.doric_lux.DoricLuxLibrary
import com.velvatra.moduleinit.ModuleInit
import pub.doric.Doric
import pub.doric.DoricRegistry

class DoricInit : ModuleInit(){
    override fun init(application: Application?) {
        if (PatchDispatcher.dispatch(arrayOf(application), this, false, 117, 0).isSupported) {
            return
        }
        AppMethodBeat.i(35229)
        Doric.init(application)
        DoricRegistry.register(YPPCommonLibrary())
        DoricRegistry.register(XxqDoricLibrary())
        Doric.registerLibrary(DoricLuxLibrary())
        AppMethodBeat.o(35229)
    }

    override fun postInit(application: Application) {
        if (PatchDispatcher.dispatch(arrayOf(application), this, false, 117, 1).isSupported) {
            return
        }
        AppMethodBeat.i(35230)
        AppMethodBeat.o(35230)
    }

    override fun tag(): String {
        return "Doric"
    }
}
