/*
 * Keeps the active scenes by name and builds performance events from them. startScene stores each
 * scene with its start time, and endScene removes it. reportEvent merges three sets of parameters
 * into one map and hands the event to SorakaDataCenter. First come the values from each scene's
 * beforeRecordCallback. Next come the common values: scene names, active seconds, top page, and
 * seconds per scene. The caller's params are added last. The map is a synchronized map, so every
 * iteration copies it while holding its lock.
 */
package com.bx.soraka.monitor

import android.os.SystemClock
import android.util.Log
import com.bx.soraka.LocalMonitorEvent
import com.bx.soraka.MonitorSubEvent
import com.bx.soraka.MonitorSubType
import com.bx.soraka.storage.DataRunnable
import com.bx.soraka.storage.SorakaDataCenter
import com.velvatra.environment.EnvironmentService
import com.velvatra.util.app.AppLifecycleManager
import org.json.JSONArray
import java.util.Collections
import kotlin.math.ceil

/**
 * @Description: 性能数据事件记录
 */
class PerformanceDataEventRecorder : ISceneManager {

    companion object {
        private const val EVENT_TYPE = "performance_data_scene"
        private const val SUB_EVENT_ID = "performance_data_event"
    }

    /**
     * A LinkedHashMap keeps scenes in the order they started. So getLastScene returns the most
     * recently started scene, and subScene lists the names in that order.
     */
    private val sceneMap: MutableMap<String, SceneWrapper> =
        Collections.synchronizedMap(LinkedHashMap<String, SceneWrapper>())

    /**
     * Zero means not set yet. The first getActiveTime call sets it, so active time counts from the
     * first report.
     */
    private var startTime: Long = 0

    override fun startScene(scene: Scene): Boolean {
        // A duplicate name is rejected, and the first wrapper keeps its original start time.
        if (sceneMap[scene.name] != null) {
            return false
        }
        sceneMap[scene.name] =
            SceneWrapper(
                timeFlag = true,
                time = SystemClock.elapsedRealtime(),
                scene = scene
            )
        return true
    }

    override fun endScene(sceneName: String): Boolean {
        return sceneMap.remove(sceneName) != null
    }

    /**
     * 上报事件
     */
    fun reportEvent(params: Map<String, String>) {
        val extParams = mutableMapOf<String, String>()

        // 采集
        synchronized(sceneMap) { sceneMap.values.toList() }.forEach {
            val callback = it.scene.beforeRecordCallback
            if (callback != null) {
                extParams.putAll(callback.collectParams())
            }
        }

        // 填充通用数据
        fillCommonParams(extParams)

        // 添加用户数据
        extParams.putAll(params)

        // 上报打印数据
        val event = LocalMonitorEvent(
            "", EVENT_TYPE,
            MonitorSubEvent(
                MonitorSubType.STEP,
                SUB_EVENT_ID,
                0,
                System.currentTimeMillis(),
                ext = extParams.toMap()
            )
        )

        if (EnvironmentService.getInstance().isTestEnvironment) {
            Log.e("PerformanceDataEvent", extParams.toString())
        }
        SorakaDataCenter.INSTANCE.addTask(DataRunnable(event))
    }

    private fun fillCommonParams(map: MutableMap<String, String>) {
        val subScenes = synchronized(sceneMap) { JSONArray(sceneMap.keys).toString() }

        map["subScene"] = subScenes
        // Rounds up to whole seconds. For example, 1500 ms gives ceil(1.5) = 2, and the very first
        // report gives 0.
        map["activeTime"] = (ceil(getActiveTime() / 1000f)).toInt().toString()

        val activity = AppLifecycleManager.getInstance().getTopActivity()

        map["pageName"] = activity?.javaClass?.simpleName ?: ""

        synchronized(sceneMap) { sceneMap.entries.toList() }.forEach {
            val scene = it.value

            val key = "${it.key}Time"
            // The first report after a scene starts writes "0" and clears the flag. Later reports
            // write the elapsed seconds rounded up; for example, 61200 ms gives "62". The key is
            // the scene name with "Time" appended.
            val value = if (scene.timeFlag) {
                scene.timeFlag = false
                "0"
            } else {
                (ceil((SystemClock.elapsedRealtime() - scene.time) / 1000.0)).toInt()
                    .toString()
            }

            map[key] = value
        }
    }

    fun clearScenes() {
        sceneMap.clear()
    }

    fun findScene(name: String): Scene? {
        return sceneMap[name]?.scene
    }

    fun getActiveTime(): Long {
        val currentTime = SystemClock.elapsedRealtime()

        // Because startTime is set on the first call, that first call always returns 0.
        if (startTime == 0L) {
            startTime = currentTime
        }

        return currentTime - startTime
    }

    /**
     * Returns the live synchronized map. Callers that iterate it must synchronize on it, as this
     * class does.
     */
    fun getSceneMap(): MutableMap<String, SceneWrapper> {
        return sceneMap
    }

    fun getLastScene(): Scene? {
        return synchronized(sceneMap) { sceneMap.values.lastOrNull() }?.scene
    }

    fun getSceneCount() = sceneMap.size
}
