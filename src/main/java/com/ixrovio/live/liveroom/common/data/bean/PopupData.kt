/*
 * Serializable popup text with an optional title and content.
 */
package com.ixrovio.live.liveroom.common.data.bean

import java.io.Serializable

/**
 * 开播成功后下发的弹窗，随开播房间信息保存到 HelperRepository
 */
class PopupData : Serializable {
    var title: String? = null
    var content: String? = null
}
