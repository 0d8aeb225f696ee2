package com.velvatra.sona.data.entity

import java.io.Serializable

/**
 * 视频流配置接口返回的推拉流配置
 */
class VideolinkData(
    var streamId: String? = null,
    var streamUrl: String? = null,
    var supplier: String? = null,
    var cachedKey: String? = null,
    var srtStreamUrl: String? = null
) : Serializable
