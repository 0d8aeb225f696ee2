/*
 * Lucky-day entry for a multi-type adapter whose view type is set at runtime.
 */
package com.ixrovio.live.liveroom.common.data.bean

import com.velvatra.adapter.entity.MultiItemEntity

/**
 * 贵族幸运日信息
 */
data class NobleLuckyDayInfo(
    var isValid: Boolean? = null
) : MultiItemEntity {
    var image: String? = null
    var scheme: String? = null
    /**
     * Marked transient, so it is excluded from Java serialization and stays 0 until setItemType is
     * called.
     */
    @Transient
    private var type = 0

    override fun getItemType() = type

    fun setItemType(itemType: Int) {
        type = itemType
    }
}
