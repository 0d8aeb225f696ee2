package com.velvatra.sona.data.entity

import java.io.Serializable

/**
 * PK 中的加成（buff）信息：类型、开始时间与时长、获得加成的主播、加成比例与展示文案
 */
data class PKBuffInfo(
    var buffType: Int = 0,
    var startTime: Long = 0,
    var duration: Int = 0,
    var ownBuffAnchorUid: String? = null,
    var buffAddition: Int = 0,
    var buffName: String = "",
    var buffDesc: String = "",
    var buffIcon: String = "",
    var giftName: String = "",
    var buffAddScore: Int = 0
) : Serializable
