package com.ixrovio.live.liveroom.dialogcontainer.upscore.bean

/**
 * 升分引导图片预览事件数据：urls 全部图片，currentUrl 点击的图片
 */
data class UpScoreGuidancePreviewModel(
    var urls: List<String>? = null,
    var currentUrl: String? = null
)
