package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 贵族体验卡信息：expDays 为体验天数，remainingAmount 为剩余张数，note 为使用提示
 */
@Parcelize
data class NobleExperienceCardInfo(
    var name: String? = null,
    var expExpire: String? = null,
    var expDays: Int? = null,
    var scheme: String? = null,
    var note: String? = null,
    var remainingAmount: Int? = null,
    var nobleResourcesDTO: NobleResources? = null
) : Parcelable {

    /**
     * 贵族资源：图标与特权图标列表
     */
    @Parcelize
    data class NobleResources(
        var icon: String? = null,
        var privilegeIcons: List<String>? = null
    ) : Parcelable
}
