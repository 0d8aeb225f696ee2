package com.ixrovio.baselive.user.model

import java.io.Serializable

/**
 * 进场动态特效：底图、左右图与顶部图，stayTime 为停留时长（毫秒）
 */
class DynamicEnterSpecial(
    var isDynamic: Boolean? = false,
    var baseImg: String? = null,
    var leftImg: String? = null,
    var rightImg: String? = null,
    var upImg: String? = null,
    var stayTime: Long? = null
) : Serializable
