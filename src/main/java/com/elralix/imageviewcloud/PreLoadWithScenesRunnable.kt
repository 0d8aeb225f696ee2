/*
 * Follows the same flow as PreLoadWithSceneRunnable, but takes an array of scenes at construction.
 * After awaitReady, it selects the entries that ImageClodManager.matchesScene accepts for the
 * array. It claims those with a URL and downloadStatus 0 by setting 1, then queues a
 * PreLoadWithScenesTask for each. A null or empty array, an empty cloudInfoList, or no eligible
 * entry returns after logging.
 */
package com.elralix.imageviewcloud

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.imageviewcloud.model.ImageCloudInfo
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.preload.PreloadService

/**
 * Fixed at construction, so there is no field to set before run, unlike the single-scene runnable.
 */
class PreLoadWithScenesRunnable(private val scenes: Array<String>?) : Runnable {

    override fun run() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 16755, 0).isSupported) {
            return
        }
        AppMethodBeat.i(19195)
        val instance = ImageClodManager.instance
        instance.awaitReady()
        val cloudList = instance.cloudInfoList

        if (cloudList.isNullOrEmpty()) {
            instance.log("读取的上云信息为空")
            AppMethodBeat.o(19195)
            return
        }

        //传入的scenes为空则直接返回, 否则只下载指定scenes的组件资源
        if (scenes.isNullOrEmpty()) {
            instance.log("scene is null")
            AppMethodBeat.o(19195)
            return
        } else {
            instance.markLocalFiles()

            val assignScenes = mutableListOf<ImageCloudInfo>()
            instance.cloudInfoList?.forEach {
                // The matching rule lives in matchesScene, not in the suffix test used by the
                // single-scene runnable.
                val contains = instance.matchesScene(scenes, it)
                if (contains) {
                    if (!TextUtils.isEmpty(it.resUrl) && it.downloadStatus == 0) {
                        // Claiming with 1 before queuing stops a repeat run from adding a second
                        // task for the same entry.
                        it.downloadStatus = 1
                        assignScenes.add(it)
                    }
                }
            }

            if (assignScenes.isEmpty()) {
                // fastjson renders the array's contents, for example ["home","room"], where
                // Array.toString would print only a type and hash.
                instance.log("未找到scene: ${JSON.toJSONString(scenes)} 组件 需要下载的上云资源")
                AppMethodBeat.o(19195)
                return
            }

            instance.log("开始下载${JSON.toJSONString(scenes)}组件的上云资源: ${assignScenes.size} 个")

            assignScenes.forEach { info ->
                PreloadService.getInstance().addTask(PreLoadWithScenesTask(info))
            }
        }
        AppMethodBeat.o(19195)

    }
}
