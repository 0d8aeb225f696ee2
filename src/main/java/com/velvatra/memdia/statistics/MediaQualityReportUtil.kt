/*
 * Keeps per-scene start times and parameter maps, keyed by scene.scene, and reports quality events
 * through Soraka.reportValueWithExt. startScene records the current time and drops stored params,
 * and endScene drops both. reportEvent merges the caller's params with any stored scene params.
 * For the push scene it also adds the elapsed time since the scene started. Both maps are plain
 * HashMaps held in this singleton.
 */
package com.velvatra.memdia.statistics

import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher

object MediaQualityReportUtil {
    private val sceneParams=HashMap<String,Map<String,String>>()
    private val sceneStartTimes=HashMap<String,Long>()
    /**
     * Returns the map stored under scene.scene, or null when there is none.
     */
    fun getSceneParams(scene: MediaQualityScene): Map<String, String>? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(scene), this, false, 17804, 2)
        if (result.isSupported) {
            return result.result as Map<String, String>?
        }
        AppMethodBeat.i(1921)
        val hashMap = sceneParams?.get(scene.scene)
        AppMethodBeat.o(1921)
        return hashMap
    }

    fun startScene(scene: MediaQualityScene) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(scene), this, false, 17804, 0).isSupported) {
            return
        }
        AppMethodBeat.i(1919)
        // This overwrites any earlier start time for the same scene, so calling startScene again
        // restarts the timer.
        sceneStartTimes?.put(scene.scene, System.currentTimeMillis())
        sceneParams?.remove(scene.scene)
        AppMethodBeat.o(1919)
    }

    fun endScene(scene: MediaQualityScene) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(scene), this, false, 17804, 1).isSupported) {
            return
        }
        AppMethodBeat.i(1920)
        sceneStartTimes?.remove(scene.scene)
        sceneParams?.remove(scene.scene)
        AppMethodBeat.o(1920)
    }

    fun reportEvent(scene: MediaQualityScene, event: MediaQualityEvent, params: Map<String, String>?) {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(scene, event, params), this, false, 17804, 4).isSupported) {
            return
        }
        AppMethodBeat.i(1923)
        // The caller's params are copied first and the stored scene params second, so stored
        // values win on duplicate keys.
        val hashMap = HashMap<String, String>()
        if (params != null) {
            hashMap.putAll(params)
        }
        val sceneParams1 = getSceneParams(scene)
        if (sceneParams1 != null) {
            hashMap.putAll(sceneParams1)
        }
        // push_duration is added only when the caller passed non-null params. With null params,
        // the event carries only the stored scene params.
        if (params != null) {
            val sceneStartTime: Long
            when (scene) {
                MediaQualityScene.YppSorakaMediaScenePush -> {
                    val l = sceneStartTimes[scene.scene]
                    if (l == null) {
                        // With no recorded start time, the start is 0, so push_duration becomes
                        // the current epoch milliseconds. For example, a scene started at 1000 and
                        // reported at 3500 yields "2500".
                        sceneStartTime = 0L
                    } else {
                        sceneStartTime = l
                    }
                    hashMap.put("push_duration", (System.currentTimeMillis() - sceneStartTime).toString())
                }
                else -> {
                }
            }
        }
        // The numeric value is always 0L. All event data travels in the map.
        Soraka.reportValueWithExt(scene.scene, event.event, 0L, hashMap)
        AppMethodBeat.o(1923)
    }
}
