/*
 * Keeps the app's list of ModuleInit instances and runs them through the ModuleInitManager base.
 * The object's init block registers the modules, and initModules passes them to super.initModules
 * only on its first call, guarded by started. Four hooks time each module by tag: a start hook
 * stores the current time in a map, and the matching end hook logs the elapsed milliseconds and
 * removes the entry. Main-thread and async timings are kept in separate maps, and only the
 * main-thread end also reports the cost to Soraka. Every override first calls
 * PatchDispatcher.dispatch and returns early when it reports isSupported.
 */
package com.ixrovio.application.init

import android.app.Application
import android.util.Log
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.imageviewcloud.ImageClodInit
import com.ixrovio.login.promotion.PromotionManagerV2
import com.ixrovio.process.ProcessInit
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.moduleinit.ModuleInitManager
import java.util.HashMap

object AppModuleInitManager : ModuleInitManager() {

    /**
     * Set by the first initModules call that gets past the dispatcher, so later calls skip
     * super.initModules; volatile so a write on one thread is seen on others.
     */
    @Volatile
    private var started = false

    private val logTag = AppModuleInitManager::class.java.simpleName

    /**
     * Epoch milliseconds keyed by module tag; an entry lives from onMainInitStart until
     * onMainInitEnd for the same tag.
     */
    private var syncStartTimes: MutableMap<String, Long> = HashMap()

    /**
     * Same as syncStartTimes, but filled by the async start and end hooks.
     */
    private var asyncStartTimes: MutableMap<String, Long> = HashMap()

    /**
     * Runs once, on first access to the object, so every module below is registered before
     * initModules can run.
     */
    init {
        AppMethodBeat.i(34953)
        this.registerModule(ProcessInit())
        this.registerModule(SoLoaderInit())
        this.registerModule(RxJavaInit())
        this.registerModule(NetModuleInit())
        this.registerModule(AppUtilInit())
        this.registerModule(WebViewInit())
        this.registerModule(DoricInit())
        this.registerModule(SorakaInit())
        this.registerModule(TrackInit())
        this.registerModule(MediaPlayerInit())
        this.registerModule(ShuMeiInit())
        this.registerModule(MiitMdidInit())
        this.registerModule(AnalyticInit())
        this.registerModule(ValidatorInit())
        this.registerModule(IMInit()) //IM
        this.registerModule(LiveInit())
        this.registerModule(MercuryInit())
        this.registerModule(IdleInit())
        this.registerModule(CrashReportInit()) //crash上报
        this.registerModule(SystemCrashCatchUtilInit())
        this.registerModule(AvengerInit())
        this.registerModule(MapInit())
        this.registerModule(ImageClodInit())
        this.registerModule(PromotionManagerV2.createModuleInit())
        this.registerModule(ProtocolInit())
        AppMethodBeat.o(34953)
    }

    override fun initModules(application: Application?) {
        if (PatchDispatcher.dispatch(
                arrayOf(application),
                this,
                false,
                108,
                0
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(34940)
        // The flag is set before super.initModules, so a call that re-enters during module init is
        // also skipped.
        if (!started) {
            started = true
            super.initModules(application)
        }
        AppMethodBeat.o(34940)
    }

    override fun onMainInitStart(tag: String) {
        if (PatchDispatcher.dispatch(
                arrayOf(tag),
                this,
                false,
                108,
                1
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(34943)
        syncStartTimes[tag] = System.currentTimeMillis()
        AppMethodBeat.o(34943)
    }

    override fun onMainInitEnd(tag: String) {
        if (PatchDispatcher.dispatch(
                arrayOf(tag),
                this,
                false,
                108,
                2
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(34945)
        val endTime = System.currentTimeMillis()
        // With a start of 1000 and an end of 1250 the cost is 250 ms; if no start was recorded for
        // the tag, the 0 fallback makes the cost equal to endTime itself.
        val costTime = endTime - (syncStartTimes[tag] ?: 0L)
        Log.d(logTag, String.format("初始化%s耗时%dms", tag, costTime))

        // Only the main-thread path reports to Soraka, under a fixed event key with the tag and
        // the cost.
        Soraka.reportValueWithExt("Custom_Application_onCreate", tag, costTime)

        // Dropping the entry keeps the map small, and a second end call for the same tag falls
        // back to a start of 0.
        syncStartTimes.remove(tag)
        AppMethodBeat.o(34945)
    }

    override fun onAsyncInitStart(tag: String) {
        if (PatchDispatcher.dispatch(
                arrayOf(tag),
                this,
                false,
                108,
                3
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(34948)
        asyncStartTimes[tag] = System.currentTimeMillis()
        AppMethodBeat.o(34948)
    }

    override fun onAsyncInitEnd(tag: String) {
        if (PatchDispatcher.dispatch(
                arrayOf(tag),
                this,
                false,
                108,
                4
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(34950)
        // The async cost is only logged, not reported, and uses the same 0 fallback when no start
        // was recorded.
        Log.d(
            logTag,
            String.format(
                "异步初始化%s耗时%dms",
                tag,
                System.currentTimeMillis() - (asyncStartTimes[tag] ?: 0L)
            )
        )
        asyncStartTimes.remove(tag)
        AppMethodBeat.o(34950)
    }


}
