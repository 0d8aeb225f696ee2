package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

/**
 * 一条 IM SDK 上报数据
 */
data class ImSdkReportItemReq(val type: String?, val data: String) : Serializable
