package com.ixrovio.baselive.user.model

import java.io.Serializable

/**
 * 新座驾进场特效：底图、大背景与座驾动画，stayTime 为停留时长（毫秒），bgSwitchTime 为背景切换时间
 */
class NewMountEnterEffect(
    var isNewMount: Boolean? = false,
    var baseImg: String? = null,
    var newMountBigBg: String? = null,
    var appMountAnimation: String? = null,
    var stayTime: Long? = null,
    var bgSwitchTime: String? = null
) : Serializable
