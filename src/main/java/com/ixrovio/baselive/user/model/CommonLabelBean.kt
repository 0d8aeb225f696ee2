package com.ixrovio.baselive.user.model

import java.io.Serializable

/**
 * 标签的展示数据：图标地址、粉丝团、贵族、勋章与热度，点击打开的 scheme
 */
class CommonLabelBean(
    var url: String? = null,
    var medalCode: String? = null,
    var fansClubName: String? = null,
    var fansLevel: Int? = null,
    var nobleLevel: Int? = null,
    var nobleName: String? = null,
    var extraIcon: String? = null,
    var hotDegree: Int? = null,
    var scheme: String? = null
) : Serializable
