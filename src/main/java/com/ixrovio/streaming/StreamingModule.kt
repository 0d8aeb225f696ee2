/*
 * Keeps process-wide streaming state in one object: the application, the fetched quality list, the
 * stabilize configs, a cached key and a permission flag. Each of these is written through its own
 * method. Saved quality per live type is delegated to StreamPreference. findLowerQuality combines
 * that saved choice with qualityChoices to pick a step down. registerDoricLibrary stores the
 * application as init does, in addition to registering the library.
 */
package com.ixrovio.streaming

import android.app.Application
import com.ixrovio.live.liveroom.common.data.bean.StreamRoomInfo
import com.ixrovio.streaming.common.doric.DoricStmLibrary
import com.ixrovio.streaming.common.tools.StreamPreference
import com.ixrovio.streaming.data.bean.QualityChoice
import com.velvatra.util.log.LogUtil
import pub.doric.DoricRegistry

/**
 * 开播模块：开播画质档位、推流稳定度配置和推流服务商 key，以及开播 Doric 库的注册
 */
object StreamingModule {

    /**
     * The same object, for callers that use the instance forms.
     */
    @get:JvmName("instanceValue")
    val instance: StreamingModule
        get() = this

    /**
     * Returns the object itself, the same value as instance.
     */
    fun getInstance(): StreamingModule = this

    var application: Application? = null
        private set

    /**
     * 开播前拉取的画质档位列表
     */
    var qualityChoices: ArrayList<QualityChoice>? = null

    /**
     * 推流稳定度配置，开播成功后由房间信息下发
     */
    var stabilizeConfigs: List<StreamRoomInfo.StabilizeConfig?>? = null
        private set

    /**
     * 推流服务商 key，开播时交给推流
     */
    var cachedKey: String? = null
        private set

    /**
     * 采集权限已授予，推流 SDK 可以初始化
     */
    var sdkPermitted = false
        private set

    fun init(application: Application) {
        this.application = application
    }

    fun registerDoricLibrary(application: Application) {
        this.application = application
        // Each call registers a newly created library instance.
        DoricRegistry.register(DoricStmLibrary())
    }

    fun initSDKWhenPermitted() {
        // Only sets the flag and logs; no SDK call happens here.
        sdkPermitted = true
        LogUtil.i("[StreamingModule] initSDKWhenPermitted")
    }

    fun setStabilizeConfigs(configs: List<StreamRoomInfo.StabilizeConfig?>?) {
        stabilizeConfigs = configs
    }

    fun setCachedKey(key: String?) {
        cachedKey = key
    }

    /**
     * 该开播类型保存的画质，未保存过时为默认画质
     */
    fun getSavedQuality(type: Int): QualityChoice? = StreamPreference.instance?.getLIVE_QUALITY(type)

    /**
     * 按开播类型保存画质，null 不覆盖已保存的画质
     */
    fun saveQuality(choice: QualityChoice?, type: Int) {
        StreamPreference.instance?.saveLiveQuality(choice, type)
    }

    /**
     * 档位列表中码率比当前保存画质低的最高一档，没有更低档位时为 null
     */
    fun findLowerQuality(type: Int): QualityChoice? {
        // Returns null when no preference instance exists, nothing is saved, or the saved rate
        // does not parse as a number.
        val current = getSavedQuality(type)?.rate?.toFloatOrNull() ?: return null
        // For example, with rates 800, 1500 and 3000 and a saved 1500, only 800 passes the filter
        // and is returned. An unparsable rate counts as Float.MAX_VALUE, so it never passes. A
        // null list gives null.
        return qualityChoices
            ?.filter { (it.rate?.toFloatOrNull() ?: Float.MAX_VALUE) < current }
            ?.maxByOrNull { it.rate?.toFloatOrNull() ?: 0f }
    }
}
