package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

/**
 * 按 key 批量上报 IM SDK 数据
 */
data class ImSdkReportReq(val key: String, val list: List<ImSdkReportItemReq>) : Serializable
