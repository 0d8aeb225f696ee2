/*
 * Holds the fan medal material list and looks up medal label URLs by medal code and fan level.
 * Lookups read the list cached in LivePreference. When that is empty they return null and trigger
 * a one-off network request, whose result is stored in the private field and, through its setter,
 * written back to LivePreference for later lookups.
 */
package com.ixrovio.live.liveroom.common

import com.ixrovio.baselive.LivePreference
import com.ixrovio.baselive.extension.stringOrEmpty
import com.ixrovio.baselive.user.model.FansMaterialBean
import com.ixrovio.live.liveroom.common.data.api.LiveApi
import com.ixrovio.network.XxqResultSubscriber
import io.reactivex.schedulers.Schedulers

/**
 *粉丝牌物料管理
 */
object FansMaterialProvider {
    val instance: FansMaterialProvider = this


    /**
     * Only the request callback writes this field, and once it is non-null, requestIconUrl sends
     * no more requests.
     */
    private var fansMaterials: List<FansMaterialBean>? = null
        set(data) {
            field = data
            LivePreference.getInstance().setFansMaterials(data)
        }

    fun findByMedalCode(code: String?): FansMaterialBean? {
        return getFansMaterials()?.find {
            code == it.medalCode
        }
    }

    fun getIconUrl(medalCode: String?, fansLevel: String?): String? {
        return getLabelUrl(medalCode, fansLevel, 14)
    }

    fun getLabelUrl(medalCode: String?, fansLevel: String?, height: Int): String? {
        return getFansMaterials()?.find {
            medalCode == it.medalCode
        }?.labels?.find {
            // Levels are compared as text, so label level 5 matches fansLevel "5".
            it?.level.toString() == stringOrEmpty(fansLevel)
        }?.label
    }

    /**
     * 找不到返回空字符串
     */
    fun getLabelOrEmpty(medalCode: String?, fansLevel: String?): String? {
        return getFansMaterials()?.find {
            medalCode == it.medalCode
        }?.labels?.find {
            it?.level.toString() == stringOrEmpty(fansLevel)
        }?.label.orEmpty()
    }

    fun getFansMaterials(): List<FansMaterialBean>? {
        val fansMaterials = LivePreference.getInstance().getFansMaterials()
        if (fansMaterials.isNullOrEmpty()) {//可能为空，也可能被清空
            requestIconUrl()
            return null
        } else {
            return fansMaterials
        }
    }

    fun requestIconUrl() {
        if (fansMaterials != null) {
            return
        }
        // The result is handled on an IO thread, so lookups made before it arrives still return
        // null.
        LiveApi.getFansMaterials().observeOn(Schedulers.io())
            .subscribe(object : XxqResultSubscriber<List<FansMaterialBean>>() {
                override fun onSuccesses(data: List<FansMaterialBean>?) {
                    fansMaterials = data
                }
            })
    }
}
