/*
 * Logs a failed signing retry locally through ProtocolLogger. It then reports the failure to
 * Soraka as the ProtocolSdk sign_fail event, with the agreement codes attached as an extra field.
 */
package com.elralix.protocol.utils

import com.bx.soraka.Soraka
import com.elralix.protocol.data.SignAgreementRequest

/**
 * @ClassName ProtocolReporter
 * @Description 日志上报工具类
 */
object ProtocolReporter {
    /**
     * Callers reach the object as ProtocolReporter.instance.
     */
    @JvmField
    val instance: ProtocolReporter = this

    /**
     * 上报签约重试失败的情况
     * @param attemptCount 失败时的重试次数
     * @param agreements 失败时的协议列表
     * @param error 失败时的异常
     */
    fun reportSignRetryFailure(
        attemptCount: Int,
        agreements: List<SignAgreementRequest>,
        error: Throwable
    ) {
        // 获取失败的协议编号
        val agreementCodes = agreements.joinToString(",") { it.agreementCode }

        // 获取失败原因
        val errorMessage = error.message ?: "未知错误"

        // attemptCount only appears in this log line; it is not part of the Soraka report.
        ProtocolLogger.debug(
            "ProtocolReporter", "签约重试失败上报: 第${attemptCount}次失败"
        )
        ProtocolLogger.debug("ProtocolReporter", "失败协议: $agreementCodes")
        ProtocolLogger.debug("ProtocolReporter", "失败原因: $errorMessage")

        // The extra field holds the same joined string that is logged above. For example, codes A
        // and B give A,B, and an empty list gives an empty value.
        val extra = HashMap<String, String>()
        extra["agreementCodes"] = agreementCodes
        Soraka.instance.reportErrorWithExt("ProtocolSdk", "sign_fail", errorMessage, "", extra)
    }
}
