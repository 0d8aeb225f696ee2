/*
 * A hot word with its sent state, which can also be used as a list item.
 */
package com.ixrovio.live.liveroom.common.data.bean

import com.velvatra.adapter.entity.MultiItemEntity

/**
 * 热词及其状态：state 为 1 表示已发送过；itemType 为列表的条目类型
 */
data class HotWordState(
    var text: String? = null,
    var state: Int = 0,
    private val type: Int = 1
) : MultiItemEntity {

    /**
     * Reports the private type as the item type, 1 by default.
     */
    override fun getItemType(): Int = type
}
