package com.velvatra.hermes.channel.repository.model

import java.io.Serializable

/**
 * 消息发送失败的上报
 */
data class ImSendFailedReportReq(val code: Int, val msgId: String, val info: String) : Serializable
