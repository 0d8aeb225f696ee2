/*
 * Sets up logging and analytics for the app process. shouldInit leaves the choice to
 * InitUtils.isAppProcess. initOnMain first runs initLogan, then starts YppTracker with an
 * AnalyticInitModel built from the version name and environment name, then starts
 * VolcEngineTrackHelper and, when an Application is present, YppDemeter. Every method except tag
 * and the empty initInBackground first calls PatchDispatcher.dispatch, and when that reports
 * isSupported it returns the dispatcher's result or returns at once, skipping its own body.
 */
package com.ixrovio.application.init

import android.app.Application
import com.bx.soraka.trace.core.AppMethodBeat
import com.dianping.logan.Logan
import com.elralix.volcengine.VolcEngineTrackHelper
import com.velvatra.analytic.entity.AnalyticInitModel
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.commonlib.utils.app.AppUtil
import com.velvatra.demeter.YppDemeter
import com.velvatra.demeter.entity.DemeterAppType
import com.velvatra.demeter.entity.DemeterInitModel
import com.velvatra.environment.EnvironmentService
import com.velvatra.logan.DefaultUploadRunnable
import com.velvatra.moduleinit.ModuleInit
import com.velvatra.tracker.YppTracker
import com.velvatra.yppanalytic.sdk.bean.AppInfoEntity

class AnalyticInit : ModuleInit() {
    override fun tag(): String {
        return "Analytic"
    }

    override fun shouldInit(application: Application, processName: String): Boolean {
        // When the dispatcher takes the call, its result is cast to Boolean and replaces the
        // process check.
        return PatchDispatcher.dispatch(
            arrayOf(
                application,
                processName
            ), this, false, 107, 2
        ).let {
            if (it.isSupported) {
                return@shouldInit it.result as Boolean
            }
            // Each AppMethodBeat.i is matched by an o with the same number before the method
            // returns.
            AppMethodBeat.i(34931)
            val proxy = InitUtils.isAppProcess(application, processName)
            AppMethodBeat.o(34931)
            return@shouldInit proxy
        }
    }

    override fun initOnMain(application: Application?) {
        if (PatchDispatcher.dispatch(
                arrayOf(application),
                this,
                false,
                107,
                0
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(34927)
        // 日志模块
        initLogan()
        // The same environment name is used later as the Demeter environment, so both SDKs report
        // under one environment.
        val analyticModel = AnalyticInitModel()
            .setAppInfo(AppInfoEntity.Xxq)
            .setChannel(AppUtil.getVersionName())
        val config = analyticModel
            .setAppKey(EnvironmentService.getInstance().environmentName)
            .setTrackMode(1)
        YppTracker.initTracker(application, config, false)

        VolcEngineTrackHelper.setDebugEnabled(true)
        VolcEngineTrackHelper.init(application, "YOUR_VOLCENGINE_APP_ID")

        // Demeter needs a non-null Application, so it is skipped when none was passed, while the
        // tracker and VolcEngine calls above still get the possibly null value.
        if (application != null) {
            val demeterModel = DemeterInitModel(
                AppUtil.getVersionName(),
                DemeterAppType.YUER_LIVE,
                EnvironmentService.getInstance().environmentName
            )

            YppDemeter.init(application, demeterModel)
        }

        AppMethodBeat.o(34927)
    }

    /**
     * Nothing runs off the main thread for this module.
     */
    override fun initInBackground(application: Application?) {
    }

    /**
     * Runs from initOnMain before the tracker is set up: Logan.c() is called first and then a
     * DefaultUploadRunnable is passed to Logan.g.
     */
    private fun initLogan() {
        if (PatchDispatcher.dispatch(
                arrayOf<Any?>(),
                this,
                false,
                107,
                1
            ).isSupported
        ) {
            return
        }
        AppMethodBeat.i(34929)
        Logan.c()
        Logan.g(DefaultUploadRunnable())
        AppMethodBeat.o(34929)
    }
}
