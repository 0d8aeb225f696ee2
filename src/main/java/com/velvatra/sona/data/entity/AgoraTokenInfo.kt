package com.velvatra.sona.data.entity

import java.io.Serializable

/**
 * 声网 token 接口返回的数据
 */
class AgoraTokenInfo : Serializable {
    /**
     * 进 Agora 频道的 token 与分配的 uid
     */
    var token: String? = null
    var agoraUid: Int = 0
}
