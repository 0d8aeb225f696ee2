/*
 * Initialises SoLoader on the main thread in processes accepted by InitUtils.isAppProcess;
 * background init is empty.
 */
package com.ixrovio.application.init

import android.app.Application
import com.bx.soraka.trace.core.AppMethodBeat
import com.facebook.soloader.SoLoader
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.moduleinit.ModuleInit

class SoLoaderInit : ModuleInit() {
    public override fun shouldInit(application: Application?, processName: String?): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(application, processName), this, false, 149, 0)
        if (result.isSupported) return (result.result as Boolean)
        AppMethodBeat.i(35607)
        // Unless the dispatch overrides it, the choice rests entirely on InitUtils.isAppProcess.
        val should: Boolean = InitUtils.isAppProcess(application, processName)
        AppMethodBeat.o(35607)
        return should
    }

    override fun initInBackground(application: Application?) {
    }

    override fun initOnMain(application: Application?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(application), this, false, 149, 1).isSupported) return
        AppMethodBeat.i(35609)
        // initOnMain is the only non-empty step, and the application is passed straight through
        // with no null check.
        SoLoader.init(application, false)
        AppMethodBeat.o(35609)
    }

    override fun tag(): String {
        return "SoLoaderInit"
    }
}
