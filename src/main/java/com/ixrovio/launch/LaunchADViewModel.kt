/*
 * Decides at launch whether to show a cached video ad, show a cached image ad or skip, and
 * refreshes that cached config in the background. showLaunch reads the stored LaunchConfig from
 * ContainerSPUtil, calls one OnLaunchCallback method, and then calls checkLaunchConfig, which
 * starts requestLaunchConfig unless project config disables it. The fetched config is stored only
 * after its media arrives: cacheVideo stores it with the local file path through a PreloadService
 * task, and cacheImage stores it once a drawable is emitted. A null response clears the store, so
 * what shows on one launch was fetched on an earlier one.
 */
package com.ixrovio.launch

import android.annotation.SuppressLint
import android.graphics.drawable.Drawable
import android.text.TextUtils
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.data.api.AppApi
import com.ixrovio.data.response.LaunchConfig
import com.ixrovio.login.data.api.LoginApi
import com.ixrovio.login.data.response.YouthModelInfo
import com.ixrovio.login.utils.YouthContainer
import com.ixrovio.network.XxqResultSubscriber
import com.ixrovio.utils.ContainerSPUtil
import com.mivomex.common.project.config.ProjectConfigServiceImpl
import com.mivomex.common.util.ImageLoaderNew
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.environment.EnvironmentService
import com.velvatra.preload.PreloadService
import com.velvatra.preload.PreloadTask
import com.velvatra.util.log.LogUtil
import io.reactivex.functions.Consumer
import java.io.File

/**
 * 动态配置管理类
 */
object LaunchADViewModel {
    /**
     * 检查动态配置
     */
    fun checkLaunchConfig(contentId: String?, tag: String?) {
        // When PatchDispatcher reports the call as supported, the method returns without running
        // its own body; the same guard starts most methods here.
        if(PatchDispatcher.dispatch(arrayOf<Any?>(contentId, tag), this, false, 331, 1).isSupported) {
            return
        }

        // AppMethodBeat.i and AppMethodBeat.o bracket the body with the same id, and every early
        // return below calls o first so the pair stays balanced.
        AppMethodBeat.i(40141);
        LogUtil.info("checkLaunchConfig: $tag")
        if (!ProjectConfigServiceImpl.isLaunchConfigDisabled(false)) {
            // A null contentId is sent as an empty string, so requestLaunchConfig always gets a
            // non-null id.
            requestLaunchConfig(contentId ?: "")
        }
        AppMethodBeat.o(40141);
    }

    /**
     * 缓存图片
     */
    @SuppressLint("CheckResult")
    private fun cacheImage(configModel: LaunchConfig, imageUrl: String) {
        if(PatchDispatcher.dispatch(arrayOf<Any?>(configModel, imageUrl), this, false, 331, 4).isSupported) {
            return
        }

        AppMethodBeat.i(40147);
        // The subscription is not kept, so the load cannot be cancelled; the config is stored only
        // from this consumer, so nothing is saved unless a drawable arrives.
        ImageLoaderNew.loadDrawableDefault(imageUrl, false).subscribe(object : Consumer<Drawable> {
            override fun accept(drawable: Drawable) {
                if(PatchDispatcher.dispatch(arrayOf<Any?>(drawable), this, false, 327, 0).isSupported) {
                    return
                }

                AppMethodBeat.i(40113);
                LaunchADViewModel.log("cacheImage success!!!");
                // Stores the whole config passed in; when a button image is also cached, the same
                // config can be written twice, once per successful image.
                ContainerSPUtil.getInstance().setLaunchConfig(configModel)
                AppMethodBeat.o(40113);
            }
        })
        AppMethodBeat.o(40147);
    }

    private fun log(tag: String) {
        if(PatchDispatcher.dispatch(arrayOf<Any?>(tag), this, false, 331, 5).isSupported) {
            return
        }

        AppMethodBeat.i(40149);
        LogUtil.info("LaunchAD: $tag")
        AppMethodBeat.o(40149);
    }

    /**
     * 缓存视频
     */
    private fun cacheVideo(configModel: LaunchConfig, videoUrl: String) {
        if(PatchDispatcher.dispatch(arrayOf<Any?>(configModel, videoUrl), this, false, 331, 3).isSupported) {
            return
        }

        AppMethodBeat.i(40145);
        val task = object : PreloadTask() {
            override fun getCacheDir(): String {
                val result = PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 328, 0)
                if(result.isSupported) {
                    return result.result as String
                }

                AppMethodBeat.i(40118);
                // For example, a filesDir of /data/user/0/app/files gives
                // /data/user/0/app/files/launch.
                val cacheDir = EnvironmentService.getInstance().context.filesDir.toString() + File.separator + "launch"
                AppMethodBeat.o(40118);
                return cacheDir
            }

            override fun getUrl(): String {
                return videoUrl
            }

            override fun onLoadSuccess(path: String?) {
                if(PatchDispatcher.dispatch(arrayOf<Any?>(path), this, false, 328, 1).isSupported) {
                    return
                }

                AppMethodBeat.i(40121);
                super.onLoadSuccess(path)
                LaunchADViewModel.log("cacheVideo success!!!");
                // A null path is stored as an empty string, which showLaunch treats as absent and
                // answers by falling back to the remote videoUrl.
                configModel.videoLocalPath = path ?: ""
                ContainerSPUtil.getInstance().setLaunchConfig(configModel);
                AppMethodBeat.o(40121);
            }
        }
        // The download runs in PreloadService, and the config is persisted only in onLoadSuccess,
        // not here.
        PreloadService.getInstance().addTask(task)
        AppMethodBeat.o(40145);
    }

    /**
     * 显示启动广告
     */
    fun showLaunch(callback: OnLaunchCallback) {
        if(PatchDispatcher.dispatch(arrayOf<Any?>(callback), this, false, 331, 0).isSupported) {
            return
        }

        AppMethodBeat.i(40139);
        val configModel = ContainerSPUtil.getInstance().getLaunchConfig(LaunchConfig::class.java)
        // With no stored config, or in youth mode, no ad is shown, but a refresh still runs
        // without a content id so the next launch may have one.
        if (configModel == null || YouthContainer.isYouthModel()) {
            callback.onSkip();

            checkLaunchConfig(null, "configModel is null");
            AppMethodBeat.o(40139);
            return
        }
        // All three must hold to skip: for example, invalidTime=1000, now=2000 and showTime=3
        // skips, while showTime=0 falls through to the display checks even though the config is
        // past its time.
        if (configModel.invalidTime > 0 && System.currentTimeMillis() > configModel.invalidTime && configModel.showTime > 0) {
            callback.onSkip();

            checkLaunchConfig(configModel.appkitContentId, "invalidTime = " + configModel.invalidTime);
            AppMethodBeat.o(40139);
            return
        }
        val btnImgUrl: String? = configModel.btnImg
        val videoCache: Boolean = !TextUtils.isEmpty(configModel.videoUrl)
        // A config marked as video but with an empty videoUrl does not stop here; it falls through
        // to the image check.
        if (configModel.isVideo == 1 && videoCache) {
            // The cached file is preferred once present; before the download finishes, the remote
            // URL is passed and played from the network.
            val videoPath = if (TextUtils.isEmpty(configModel.videoLocalPath)) configModel.videoUrl else configModel.videoLocalPath
            callback.showVideo(videoPath!!, configModel, btnImgUrl);

            checkLaunchConfig(configModel.appkitContentId, "show video: (${configModel.videoUrl}, ${configModel.videoLocalPath}, ${configModel.scheme})");
            AppMethodBeat.o(40139);
            return
        }
        // Reached by image configs and by video configs lacking a videoUrl, so any non-empty
        // imageUrl is shown.
        if (!TextUtils.isEmpty(configModel.imageUrl)) {
            val imageUrl = configModel.imageUrl
            callback.showImage(imageUrl!!, configModel, btnImgUrl);

            checkLaunchConfig(configModel.appkitContentId, "show image: (${configModel.imageUrl}, ${configModel.showTime}, ${configModel.scheme})")
            AppMethodBeat.o(40139);
            return
        }
        // Neither media field is usable, so the ad is skipped while the config is still refreshed.
        callback.onSkip();

        checkLaunchConfig(configModel.appkitContentId, "branch check failed!!!");
        AppMethodBeat.o(40139);
    }

    /**
     * showLaunch calls exactly one of these per call that passes its dispatch guard.
     */
    interface OnLaunchCallback {

        fun onSkip()
        fun showVideo(source: String, configModel: LaunchConfig, bntImgUrl: String?)
        fun showImage(imageUrl: String, configModel: LaunchConfig, bntImgUrl: String?)
    }

    /**
     * 获取青少年模式配置
     */
    fun getUserConfig() {
        if(PatchDispatcher.dispatch(arrayOf<Any?>(), this, false, 331, 6).isSupported) {
            return
        }

        AppMethodBeat.i(40151);
        LoginApi.getYouthModelInfo().subscribe(object : XxqResultSubscriber<YouthModelInfo>() {
            // The base onSuccesses runs first, then the status is saved; a null response saves a
            // null status.
            fun handleYouthModel(youthModelInfo: YouthModelInfo?) {
                if(PatchDispatcher.dispatch(arrayOf<Any?>(youthModelInfo), this, false, 329, 0).isSupported) {
                    return
                }

                AppMethodBeat.i(40126);
                super.onSuccesses(youthModelInfo)
                YouthContainer.saveYouthModelStatus(youthModelInfo?.youthModeStatus)
                AppMethodBeat.o(40126);
            }

            override fun onSuccesses(t: YouthModelInfo?) {
                AppMethodBeat.i(40127);
                handleYouthModel(t)
                AppMethodBeat.o(40127);
            }
        })
        AppMethodBeat.o(40151);
    }

    /**
     * 请求启动配置
     */
    fun requestLaunchConfig(contentId: String) {
        if(PatchDispatcher.dispatch(arrayOf<Any?>(contentId), this, false, 331, 2).isSupported) {
            return
        }

        AppMethodBeat.i(40144);
        // The response is handled in handleLaunchConfig through onSuccesses; only that path
        // updates the stored config.
        AppApi.getLaunchConfig(contentId).subscribeWith(object : XxqResultSubscriber<LaunchConfig>() {
            fun handleLaunchConfig(configModel: LaunchConfig?) {
                if(PatchDispatcher.dispatch(arrayOf<Any?>(configModel), this, false, 330, 0).isSupported) {
                    return
                }

                AppMethodBeat.i(40132);
                if (configModel == null) {
                    // Clearing the store makes the next showLaunch skip the ad.
                    ContainerSPUtil.getInstance().setLaunchConfig(null)
                    LaunchADViewModel.log("configModel is null!!!");
                    AppMethodBeat.o(40132);
                    return
                }
                // The branch follows isVideo strictly: isVideo=1 with an empty videoUrl caches no
                // main media here, even when imageUrl is set.
                if (configModel.isVideo == 1 && !TextUtils.isEmpty(configModel.videoUrl)) {
                    LaunchADViewModel.log("cacheVideo: start");
                    cacheVideo(configModel, configModel.videoUrl!!)
                } else if (configModel.isVideo != 1 && !TextUtils.isEmpty(configModel.imageUrl)) {
                    LaunchADViewModel.log("cacheImage: start");
                    cacheImage(configModel, configModel.imageUrl!!)
                } else {
                    // In this branch the config is stored only if the button image below loads.
                    LaunchADViewModel.log("configModel data error!!!");
                }
                // The button image is cached independently, and its success also stores the
                // config, so the config can be saved even when the main media never loads.
                if (!TextUtils.isEmpty(configModel.btnImg)) {
                    cacheImage(configModel, configModel.btnImg!!)
                }
                AppMethodBeat.o(40132);
            }

            override fun onSuccesses(t: LaunchConfig?) {
                AppMethodBeat.i(40133);
                handleLaunchConfig(t)
                AppMethodBeat.o(40133);
            }
        })
        AppMethodBeat.o(40144);
    }
}
