/*
 * Singleton facade for APM reporting. Report and record calls pass a severity (E, W or I) or
 * monitor type to SorakaEventDelegate, and flush and uploadAll queue delegate tasks. initInner
 * stores the application and source, then registers lifecycle and component callbacks that flush
 * on background, exit and low memory, and starts a startup tracer. Endpoint getters choose test or
 * production URLs from the environment service on each call. initInner must run before the
 * lateinit fields are read.
 */
package com.bx.soraka

import android.app.Application
import android.content.ComponentCallbacks
import android.content.res.Configuration
import com.bx.soraka.monitor.IPerformanceDataMonitor
import com.bx.soraka.monitor.PerformanceDataMonitor
import com.bx.soraka.soraka.SorakaEventDelegate
import com.bx.soraka.storage.LocalDataSaver
import com.bx.soraka.storage.Saver
import com.bx.soraka.trace.config.TraceConfig
import com.bx.soraka.trace.tracer.StartUpTracer
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.app.AppLifecycleManager.AppStatusListener
import java.lang.reflect.Proxy

object Soraka {

    /**
     * Exposes the object itself as a static field so Java callers can write Soraka.instance.
     */
    @JvmField
    val instance = this

    fun getInstance(): Soraka = this

    /**
     * The environment is checked on every call, so a runtime switch to or from the test
     * environment takes effect on the next call.
     */
    fun getApmUrl(): String {
        return if (EnvironmentService.getInstance().isTestEnvironment()) {
            testApmUrl
        } else {
            prodApmUrl
        }
    }

    fun getContentUrl(): String {
        return if (EnvironmentService.getInstance().isTestEnvironment()) {
            testContentUrl
        } else {
            prodContentUrl
        }
    }

    @JvmOverloads
    fun reportInfoWithContent(scene: String, event: String, reason: String, content: String?) {
        reportInfoWithExt(scene, event, reason, content)
    }

    @Synchronized
    @JvmOverloads
    fun reportInfoWithExt(scene: String, event: String, reason: String, content: String? = null, ext: Map<String, String>? = null) {
        SorakaEventDelegate.reportError(SorakaType.I, scene, event, reason, content, null, ext)
    }

    @Synchronized
    @JvmOverloads
    fun reportInfoWithTrace(scene: String, event: String, reason: String, content: String? = null, traceId: String? = null, ext: Map<String, String>? = null) {
        SorakaEventDelegate.reportError(SorakaType.I, scene, event, reason, content, traceId, ext)
    }

    @JvmOverloads
    fun reportWarning(scene: String, event: String, reason: String) {
        reportWarningWithExt(scene, event, reason)
    }

    @Synchronized
    @JvmOverloads
    fun reportWarningWithExt(scene: String, event: String, reason: String, content: String? = null, ext: Map<String, String>? = null) {
        SorakaEventDelegate.reportError(SorakaType.W, scene, event, reason, content, null, ext)
    }

    /**
     * Passes the object, type and type name to SorakaEventDelegate.removeEvent, not to
     * onMonitorEvent.
     */
    @Synchronized
    @JvmOverloads
    fun recordMonitorByType(any: Any, monitorType: MonitorType, typeName: String) {
        SorakaEventDelegate.removeEvent(any, monitorType, typeName)
    }

    /**
     * Negative values are ignored and keep the previous limit; for example, -1 leaves the default
     * of 30, while 0 is accepted.
     */
    fun setMaxUploadCount(maxUploadCount: Int) {
        if (maxUploadCount < 0) {
            return
        }
        Soraka.maxUploadCount = maxUploadCount
    }

    fun getMaxUploadCount(): Int {
        return maxUploadCount
    }

    /**
     * This is the only way to set performanceDataMonitor, because its setter is private.
     */
    fun setPerformanceDataMonitor(performanceDataMonitor: PerformanceDataMonitor) {
        Soraka.performanceDataMonitor = performanceDataMonitor
    }

    @JvmOverloads
    fun recordMonitor(any: Any, monitorType: MonitorType, typeName: String, monitorSubType: MonitorSubType, subTypeName: String, forceUpload: Boolean) {
        recordMonitorDetailed(any, monitorType, typeName, monitorSubType, subTypeName, forceUpload)
    }

    /**
     * This string overload goes to the error path, so it is reported with severity E.
     */
    fun recordMonitor(scene: String, event: String, reason: String, content: String?) {
        reportErrorWithContent(scene, event, reason, content)
    }

    @Synchronized
    @JvmOverloads
    fun recordMonitorDetailed(any: Any, monitorType: MonitorType, typeName: String, monitorSubType: MonitorSubType, subTypeName: String, forceUpload: Boolean = false, ext: Map<String, String>? = null) {
        SorakaEventDelegate.onMonitorEvent(any, monitorType, typeName, monitorSubType, subTypeName, forceUpload, ext)
    }

    @JvmOverloads
    fun reportValue(scene: String, event: String, value: Long) {
        reportValueWithExt(scene, event, value)
    }

    @Synchronized
    @JvmOverloads
    fun reportValueWithExt(scene: String, event: String, value: Long, ext: Map<String, String>? = null) {
        SorakaEventDelegate.reportCustomEvent(scene, event, value, ext)
    }

    /**
     * flush and uploadAll both queue a task with a null first argument but pass different flags,
     * so the delegate decides how each differs.
     */
    @Synchronized
    fun flush() {
        SorakaEventDelegate.addTask(null, false, true)
    }

    @Synchronized
    fun uploadAll() {
        SorakaEventDelegate.addTask(null, true)
    }

    /**
     * log reports at info level (I), while report below uses error level (E).
     */
    @JvmOverloads
    fun log(scene: String, event: String, reason: String, content: String? = null) {
        reportInfoWithContent(scene, event, reason, content)
    }

    @JvmOverloads
    fun report(scene: String, event: String, reason: String, content: String? = null) {
        reportErrorWithContent(scene, event, reason, content)
    }

    @JvmOverloads
    fun reportError(scene: String, event: String, reason: String) {
        reportErrorWithExt(scene, event, reason)
    }

    @JvmOverloads
    fun reportErrorWithContent(scene: String, event: String, reason: String, content: String?) {
        reportErrorWithExt(scene, event, reason, content)
    }

    @Synchronized
    @JvmOverloads
    fun reportErrorWithExt(scene: String, event: String, reason: String, content: String? = null, ext: Map<String, String>? = null) {
        SorakaEventDelegate.reportError(SorakaType.E, scene, event, reason, content, null, ext)
    }

    @Synchronized
    @JvmOverloads
    fun reportErrorWithTrace(scene: String, event: String, reason: String, content: String? = null, traceId: String? = null, ext: Map<String, String>? = null) {
        SorakaEventDelegate.reportError(SorakaType.E, scene, event, reason, content, traceId, ext)
    }

    /**
     * Each call registers another listener and another component callback pair and starts a new
     * tracer, so calling init more than once duplicates them.
     */
    fun initInner(applicationContext: Application, sorakaSource: String) {
        Soraka.applicationContext = applicationContext
        Soraka.sorakaSource = sorakaSource
        // Callbacks that are not overridden fall through to a no-op proxy.
        val appStatusListener = Proxy.newProxyInstance(AppStatusListener::class.java.classLoader,
                arrayOf<Class<*>>(AppStatusListener::class.java),
                NoOpHandler) as AppStatusListener
        // Delegating to the no-op proxy means any AppStatusListener method not overridden here
        // does nothing; going to the background and exiting both flush pending data.
        AppLifecycleManager.getInstance().registerAppStatusListener(object : AppStatusListener by appStatusListener {
            override fun onBackground() {
                Soraka.flush()
            }

            override fun onExit() {
                Soraka.flush()
            }

            // Forwards to the proxy, so entering the foreground has no effect.
            override fun onForeground() {
                appStatusListener.onForeground()
            }
        })
        val componentCallbacks = Proxy.newProxyInstance(ComponentCallbacks::class.java.classLoader, arrayOf<Class<*>>(ComponentCallbacks::class.java), NoOpHandler) as ComponentCallbacks
        // Configuration changes go to the no-op proxy, and only low memory triggers a flush.
        applicationContext.registerComponentCallbacks(object : ComponentCallbacks by componentCallbacks {
            override fun onConfigurationChanged(newConfig: Configuration) {
                componentCallbacks.onConfigurationChanged(newConfig)
            }

            override fun onLowMemory() {
                Soraka.flush()
            }

        })
        // Only startup tracing is enabled, and the tracer starts at the end of init.
        val traceConfig: TraceConfig = TraceConfig.Builder()
                .setStartUpEnable(true)
                .build()
        val startUpTracer = StartUpTracer(traceConfig)
        startUpTracer.start()
    }

    /**
     * Reading either lateinit property before init throws UninitializedPropertyAccessException.
     */
    lateinit var applicationContext: Application
    lateinit var sorakaSource: String
    var isEnabled = false
    var performanceDataMonitor: IPerformanceDataMonitor? = null
        private set

    /**
     * Default upload limit, which is replaced only by non-negative values passed to
     * setMaxUploadCount.
     */
    private var maxUploadCount = 30
    var prodBaseUrl = "https://apm-broker.example"
    var testBaseUrl = "https://test-apm-broker.example"
    /**
     * The endpoint strings are built once from the base URL when the object is initialized, each
     * being the base plus /log/apm or /log/content. Changing a base URL later does not update
     * them.
     */
    var testApmUrl = "$testBaseUrl/log/apm"
    var testContentUrl = "$testBaseUrl/log/content"

    @JvmField
    var prodApmUrl = "$prodBaseUrl/log/apm"

    @JvmField
    var prodContentUrl = "$prodBaseUrl/log/content"

    /**
     * Storage backend, which defaults to LocalDataSaver and can be replaced.
     */
    var saver: Saver = LocalDataSaver
    /**
     * Static entry point for Java callers that only forwards to initInner.
     */
    @JvmStatic
    fun init(applicationContext: Application, sorakaSource: String) {
        initInner(applicationContext, sorakaSource)
    }
    var sessionTag: String? = null
    /**
     * It is backed by an ArrayList but exposed as a read-only List.
     */
    @JvmStatic
    val tagList: List<String> = ArrayList<String>()
    @JvmStatic
    var tag = ""

    /**
     * Sink for log lines, installed through SorakaLog.logger.
     */
    interface Logger {
        fun log(message: String, e: Throwable?)
    }

    /**
     * Pairs a log message with its optional throwable, and is the element type of SorakaLog's
     * history.
     */
    data class LogData(val message: String, val e: Throwable?)

}
