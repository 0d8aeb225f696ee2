/*
 * Selects the cloud info entries that do not match the preload scenes, have a non-empty URL and
 * have download status 0, then queues one PreLoadInitScenesTask for each. Every selected entry is
 * set to status 1 before queueing, so a later run skips it until its task resets it.
 */
package com.elralix.imageviewcloud

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.imageviewcloud.model.ImageCloudInfo
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.preload.PreloadService

/**
 * 预加载 跟业务无关的 上云资源
 */
internal object PreLoadInitScenesRunnable : Runnable {
    override fun run() {
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 16751, 0).isSupported) {
            return
        }
        AppMethodBeat.i(19167);
        // cloudInfoList is read only after awaitReady returns.
        ImageClodManager.instance.awaitReady()

        val cloudInfoList = ImageClodManager.instance.cloudInfoList

        // cloudInfoList?.isEmpty() != false is true for both a null and an empty list, so both
        // cases log and return.
        if (cloudInfoList?.isEmpty() != false) {
            ImageClodManager.instance.log("读取的上云信息为空")
            // Each early return closes the trace with o(19167) itself.
            AppMethodBeat.o(19167)
            return
        }
        ImageClodManager.instance.markLocalFiles()

        // 从上云信息中，get 出来需要预加载的 内容
        val preLoadList = mutableListOf<ImageCloudInfo>()
        ImageClodManager.instance.cloudInfoList?.forEach {
            // An entry is kept only when matchesScene returns false. For example, an entry with a
            // non-empty resUrl and status 0 that matches no preload scene is selected.
            if (!ImageClodManager.instance.preLoadScenes
                    ?.toTypedArray().let { array ->
                        ImageClodManager.instance.matchesScene(
                            array,
                            it
                        )
                    } && !it.resUrl.isNullOrEmpty() && it.downloadStatus == 0
            ) {
                // Setting status 1 before any task runs keeps a second pass from queueing the same
                // entry again.
                it.downloadStatus = 1
                preLoadList.add(it)
            }
        }

        if (preLoadList.isEmpty()) {
            ImageClodManager.instance.log("scene 不需要下载资源")
            AppMethodBeat.o(19167);
            return
        }
        ImageClodManager.instance.log("开始下载 业务不处理的 上云资源: ${preLoadList.size} 个")
        // 这里真正开始下载操作。
        preLoadList.forEach {
            PreloadService.getInstance().addTask(PreLoadInitScenesTask(it))
        }

        AppMethodBeat.o(19167);
    }
}
