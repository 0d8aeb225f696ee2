package com.velvatra.demeter.entity

import java.io.Serializable

/**
 * 一条上报：类别、级别、业务、原因、内容与产生时间
 */
class ContentEntity(
    var category: String? = null,
    var level: String? = null,
    var bizId: String? = null,
    var subBizId: String? = null,
    var reason: String? = null,
    var content: String? = null,
    var time: Long = 0
) : Serializable
