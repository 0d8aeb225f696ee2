/*
 * Runs a face liveness certification through the Bytedance SDK and exposes its outcome as a
 * Flowable of VerifyResult. verifyFace defers the work until subscription. The SDK callback then
 * tries to sign the given agreement, derives a success flag, reports the codes to Soraka, uploads
 * the buffered reports and emits one result. The emitter is never completed or errored, so
 * subscribers get a single onNext while the stream stays open.
 */
package com.elralix.verification.face.bytedance

import android.content.Context

import com.alibaba.fastjson.JSONObject
import com.bx.soraka.Soraka
import com.bx.soraka.trace.core.AppMethodBeat
import com.bytedance.labcv.bytedcertsdk.manager.BytedFaceLiveManager
import com.bytedance.labcv.bytedcertsdk.model.CertConfig
import com.elralix.protocol.ProtocolSDK
import com.elralix.protocol.data.SignAgreementRequest
import com.elralix.verification.VerifyResult
import com.velvatra.accountservice.AccountService
import com.velvatra.util.log.LogUtil

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter

/**
 * 火山引擎实名认证
 */
object BytedanceVerifyService {
    /**
     * Callers reach the object as BytedanceVerifyService.instance.
     */
    @JvmField
    val instance: BytedanceVerifyService = this

    /**
     * Nothing starts until the returned Flowable is subscribed, and each subscription starts a new
     * certification.
     */
    fun verifyFace(
        context: Context,
        bytedToken: String?,
        certifyId: String?,
        refSource: String?,
        agreementCode: String?,
        traceId: String?,
    ): Flowable<VerifyResult> {
        AppMethodBeat.i(45634);
        LogUtil.log(
            "BytedanceVerifyService",
            "bytedToken: $bytedToken, refSource: $refSource"
        )
        val resultFlowable = Flowable.create<VerifyResult>({ emitter ->

            startFaceCertificate(
                context,
                refSource,
                bytedToken,
                certifyId,
                agreementCode,
                traceId,
                emitter
            )
        }, BackpressureStrategy.LATEST)
        AppMethodBeat.o(45634);
        return resultFlowable
    }

    private fun startFaceCertificate(
        context: Context,
        refSource: String?,
        bytedToken: String?,
        certifyId: String?,
        agreementCode: String?,
        traceId: String?,
        emitter: FlowableEmitter<VerifyResult>
    ) {
        // certDown is true only for the exact string "1"; null or any other refSource gives false.
        val certConfig = CertConfig(certDown = refSource == "1")
        BytedFaceLiveManager.getInstance().startFaceCert(
            context,
            certConfig, bytedToken, certifyId
        ) { code, errorMessage, resultMap ->
            try {
                // Signing runs before the result is evaluated, and its exceptions are caught so
                // they cannot stop the emission.
                signAgreements(agreementCode, traceId)
            } catch (e: Exception) {
                LogUtil.print("协议签署异常")
            }
            // 结果在异常时也会下发，值为异常前已得到的结果
            var verifyResult = false
            try {
                // The SDK's result entry overrides the code: code 0 with result false yields
                // false. With no result entry, code 0 yields true and any other code yields false.
                verifyResult = if (resultMap?.has("result") == true) {
                    resultMap?.get("result") as Boolean
                } else {
                    code == 0
                }
                if (resultMap?.has("algorithm_base_resp") == true) {
                    // The algorithm response is re-parsed from its string form. A parse failure or
                    // a missing status_code throws and falls into the catch.
                    val base64 = org.json.JSONObject("${resultMap?.get("algorithm_base_resp")}")
                    val statusCode = base64.get("status_code")
                    // A status_message that is not a String becomes null.
                    val statusMsg = base64["status_message"] as? String

                    // reportError runs for every outcome, success included.
                    reportError(code, errorMessage ?: "", statusCode, statusMsg, bytedToken)
                } else {
                    reportError(code, errorMessage ?: "", null, null, bytedToken)
                }
            } catch (e: Exception) {
                // After any failure above, the report carries only the SDK code and message.
                reportError(code, errorMessage ?: "", null, null, bytedToken)
            } finally {
                // Upload sits in finally so buffered reports are flushed whether or not parsing
                // threw.
                Soraka.instance.uploadAll()
            }

            // The emitted result pairs the derived flag with the raw SDK code and message.
            emitter.onNext(
                VerifyResult(
                    success = verifyResult, errorCode = code,
                    authFailReason = errorMessage
                )
            )
        }

    }
    /**
     * Reports to Soraka and logs the same details. The summary prefers the status code when
     * present: a statusCode of 3 gives "StatusCode: 3", otherwise it reads "ErrorCode: " plus the
     * SDK code.
     */
    fun reportError(
        errorCode: Int,
        errorMsg: String,
        statusCode:Any?,
        statusMsg:String?,
        byteToken:String?
    ) {
        AppMethodBeat.i(45636);
        Soraka.instance.reportErrorWithContent(
            "BytedanceVerifyService",
            "verifyFace: $errorCode",
            if (statusCode != null) "StatusCode: " + statusCode else "ErrorCode: " + errorCode,
            "errorCode: $errorCode, errorMsg: $errorMsg, statusCode: $statusCode, statusMsg: $statusMsg, byteToken: $byteToken"
        )
        LogUtil.e(
            "BytedanceVerifyService",
            "errorCode: $errorCode, errorMsg: $errorMsg, statusCode: $statusCode, statusMsg: $statusMsg, byteToken: $byteToken"
        )
        AppMethodBeat.o(45636);

    }

    private fun signAgreements(agreementCode: String?, traceId: String?) {
        AppMethodBeat.i(45637);
        // Signing is skipped unless both the agreement code and traceId are non-empty.
        if (agreementCode.isNullOrEmpty() || traceId.isNullOrEmpty()) {
            AppMethodBeat.o(45637);
            return
        }

        val agreements = ProtocolSDK.getProtocols(listOf(agreementCode))

        val jsonObject = JSONObject()
        // The traceId is packed into one JSON string, used as extension info on every request.
        jsonObject["traceId"] = traceId
        val extensionInfo = jsonObject.toJSONString()

        // Builds one request per protocol returned for the code, each with scene faceVerification
        // and the protocol's own version.
        val signAgreementRequests = agreements.map {
            SignAgreementRequest(
                it.agreementCode,
                it.version,
                "faceVerification",
                extensionInfo
            )
        }

        // Logged-in users sign through signAgreements; others go through signWithoutLogin.
        if (AccountService.getInstance().isLoggedIn) {
            ProtocolSDK.signAgreements(signAgreementRequests)
        } else {
            ProtocolSDK.signWithoutLogin(signAgreementRequests)
        }
        AppMethodBeat.o(45637);
    }
}
