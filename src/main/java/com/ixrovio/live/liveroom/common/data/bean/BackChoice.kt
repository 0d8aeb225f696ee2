/*
 * Describes one background choice for a voice live room, which also serves as a list item whose
 * layout type is its showType.
 */
package com.ixrovio.live.liveroom.common.data.bean

import com.velvatra.adapter.entity.MultiItemEntity
import java.io.Serializable

/**
 * 语音开播背景：showType 0 为背景图，1 为"上传图片"入口；id 为 -1 时是正在上传的本地占位图。
 * type 1 为主播自己上传的背景（可删除），auditStatus 0 审核中、1 通过、2 未通过
 */
data class BackChoice(
    var showType: Int = 0,
    var localImg: String? = null,
    var id: Long = -1L,
    var name: String? = null,
    var img: String? = null,
    var thumb: String? = null,
    var gif: Int = 0,
    var type: Int = 0,
    var auditStatus: Int? = null,
    var endTime: String? = null,
    var isChoice: Boolean = false
) : MultiItemEntity, Serializable {
    /**
     * A multi-type list adapter picks the row layout from this value, so changing showType moves
     * the item to a different layout.
     */
    override fun getItemType(): Int = showType
}
