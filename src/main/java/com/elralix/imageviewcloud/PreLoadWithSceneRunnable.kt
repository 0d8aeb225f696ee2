/*
 * Finds cloud-hosted image entries whose moduleName ends with an underscore plus the set scene,
 * and queues one PreLoadWithSceneTask per entry on PreloadService. It reads ImageClodManager's
 * cloudInfoList only after awaitReady returns. It then claims each eligible entry by moving
 * downloadStatus from 0 to 1, and the task later sets 2 on success or 0 on failure. An empty list,
 * a null or empty scene, or no eligible entry ends the run with only a log line.
 */
package com.elralix.imageviewcloud

import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.imageviewcloud.model.ImageCloudInfo
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.preload.PreloadService

//按照scene对应的组件模块主动下载上云资源
class PreLoadWithSceneRunnable : Runnable {

    /**
     * Must be assigned before run is called. For example, scene "home" gives the suffix "_home",
     * which matches "gift_home" but not "home" itself.
     */
    var scene: String? = null

    override fun run() {
        // When the dispatcher reports the call as handled, run does none of its own work and skips
        // the trace calls too.
        if (PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 16753, 0).isSupported) {
            return
        }
        // Every return path below closes this trace with a matching AppMethodBeat.o.
        AppMethodBeat.i(19182)
        val instance = ImageClodManager.instance
        instance.awaitReady()
        val cloudList = instance.cloudInfoList
        if (cloudList.isNullOrEmpty()) {
            instance.log("读取的上云信息为空")
            AppMethodBeat.o(19182)
            return
        }

        //传入的scene为空则直接返回, 否则只下载指定scene的组件资源
        if (scene.isNullOrEmpty()) {
            instance.log("scene is null")
            AppMethodBeat.o(19182)
            return
        } else {
            instance.markLocalFiles()
            val assignScene = mutableListOf<ImageCloudInfo>()
            val suffix = "_${scene}"
            instance.cloudInfoList?.forEach {
                it.moduleName?.let { name ->
                    if (name.endsWith(suffix)) {
                        // Only entries with a non-empty resUrl and status 0 are taken. Setting 1
                        // here keeps a later run from queuing the same entry again while its
                        // download is pending.
                        if (!TextUtils.isEmpty(it.resUrl) && it.downloadStatus == 0) {
                            it.downloadStatus = 1
                            assignScene.add(it)
                        }
                    }
                }

            }

            // Matching entries that were already claimed or downloaded also land here, since they
            // were filtered out above.
            if (assignScene.isEmpty()) {
                instance.log("未找到scene: $scene 组件 需要下载的上云资源")
                AppMethodBeat.o(19182)
                return
            }

            instance.log("开始下载${scene}组件的上云资源: ${assignScene.size} 个")

            // Each task holds the same ImageCloudInfo object that sits in cloudInfoList, so its
            // result is visible through the manager's list.
            assignScene.forEach {
                PreloadService.getInstance().addTask(PreLoadWithSceneTask(it))
            }
        }
        AppMethodBeat.o(19182)
    }
}
