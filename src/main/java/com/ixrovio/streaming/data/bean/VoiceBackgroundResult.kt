package com.ixrovio.streaming.data.bean

import com.ixrovio.live.liveroom.common.data.bean.BackChoice

/**
 * 语音开播背景列表：可否上传自定义背景，上传图片的大小与最小宽度限制
 */
data class VoiceBackgroundResult(
    var canAdd: Boolean? = null,
    var size: Int? = null,
    var minWidth: Int? = null,
    var backgroundList: List<BackChoice>? = null
)
