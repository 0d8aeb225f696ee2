/*
 * A serializable holder of two nullable strings, both null until set.
 */
package com.elralix.model.home.data

import java.io.Serializable

/**
 * 聊天室首页 banner：图片地址与点击跳转的 scheme
 */
class ChatRoomBannerModel : Serializable {
    var foregroundUrl: String? = null
    var scheme: String? = null
}
