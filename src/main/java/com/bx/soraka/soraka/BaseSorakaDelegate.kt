/*
 * Defines the base for monitoring delegates: subclasses must implement addTask to queue events,
 * may override the two empty onMonitorEvent hooks, and extend the cold and warm start reporters,
 * which log startup costs. The cold start reporter also reads the upload-forbidden flag from
 * ConfigService and passes it to AppMethodBeat, so that flag only changes once a cold start has
 * been reported.
 */
package com.bx.soraka.soraka

import androidx.annotation.CallSuper
import com.bx.soraka.LocalMonitorEvent
import com.bx.soraka.MonitorSubType
import com.bx.soraka.MonitorType
import com.bx.soraka.Soraka
import com.bx.soraka.SorakaLog
import com.bx.soraka.trace.core.AppMethodBeat
import com.bx.soraka.trace.tracer.StartUpTracer
import com.velvatra.configservice.ConfigService

/**
 * description: 基础 埋点 代理
 */
abstract class BaseSorakaDelegate {

    var tag: String = BaseSorakaDelegate::class.java.simpleName

    /**
     * Stays false until reportColdStart reads the config; isUploadForbidden and isUploadBlocked
     * both read it.
     */
    private var uploadForbidden = false

    abstract fun addTask(
        addEvent: LocalMonitorEvent?,
        forceUpload: Boolean = false,
        forceSaveLocal: Boolean = false
    )

    open fun onMonitorEvent(
        any: Any,
        monitorType: MonitorType,
        typeName: String,
        monitorSubType: MonitorSubType,
        subTypeName: String,
        forceUpload: Boolean,
        ext: Map<String, String>?
    ) {
        // default empty implementation
    }

    open fun onMonitorEventWithCost(
        any: Any,
        monitorType: MonitorType,
        typeName: String,
        monitorSubType: MonitorSubType,
        subTypeName: String,
        forceUpload: Boolean,
        backgroundCost: Long,
        ext: Map<String, String>?
    ) {
        // default empty implementation
    }

    /**
     * 上报冷启动
     *
     * @param coldCost 冷启动耗时
     * @param backgroundCost 启动时在后台的耗时
     */
    @CallSuper
    open fun reportColdStart(coldCost: Long, backgroundCost: Long) {
        // The flag is only refreshed when ConfigService has an instance; otherwise the earlier
        // value is kept.
        if (ConfigService.getInstance() != null) {
            uploadForbidden = ConfigService.getInstance().getBoolean("forbidCollectPerfLog", false)
        }
        SorakaLog.debug(
            tag,
            "Soraka 数据上报:" + (if (uploadForbidden) "禁止" else "允许") + "上报"
        )
        AppMethodBeat.setAppMethodBeatDisable(uploadForbidden)
        // Example: coldCost 1500 and backgroundCost 400 log an adjusted cold start of 1100 ms.
        if (backgroundCost > 0) {
            SorakaLog.error(StartUpTracer.TAG, "App 启动时进入后台，在后台耗时" + backgroundCost
                + " 计算过后的冷启动时间: " + (coldCost - backgroundCost) + " ms")
        } else {
            SorakaLog.error(StartUpTracer.TAG, "冷启动时间: " + (coldCost - backgroundCost) + " ms")
        }
    }

    /**
     * 上报热启动
     *
     * @param warmCost 热启动耗时
     */
    @CallSuper
    open fun reportWarmStart(warmCost: Long) {
        SorakaLog.error(StartUpTracer.TAG, "热启动时间:" + warmCost + "ms")
    }

    /**
     * 是否禁止上报
     */
    fun isUploadForbidden(): Boolean {
        return uploadForbidden
    }

    fun isUploadBlocked(): Boolean {
        return uploadForbidden || Soraka.instance.isEnabled
    }
}
