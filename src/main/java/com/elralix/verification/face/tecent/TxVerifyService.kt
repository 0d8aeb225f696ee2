/*
 * Runs a face verification with the Tencent cloud face SDK and reports the outcome as a Flowable
 * of VerifyResult. verifyFace builds a settings Bundle, adds the order and identity data under
 * "inputData", and wraps the Bundle in a Flowable. The SDK starts only when that Flowable is
 * subscribed. It first logs in through initSdk, and only a successful login opens the verification
 * flow; a login failure or the verification callback each push one VerifyResult to the subscriber.
 */
package com.elralix.verification.face.tecent

import android.content.Context
import android.os.Bundle
import com.tencent.cloud.huiyansdkface.facelight.api.WbCloudFaceVerifySdk
import com.tencent.cloud.huiyansdkface.facelight.api.listeners.WbCloudFaceVerifyLoginListener
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceError
import com.tencent.cloud.huiyansdkface.facelight.api.result.WbFaceVerifyResult
import com.tencent.cloud.huiyansdkface.facelight.process.FaceVerifyStatus
import com.elralix.verification.VerifyResult
import com.velvatra.util.log.LogUtil
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter

object TxVerifyService {
    /**
     * Callers reach the object as TxVerifyService.instance.
     */
    @JvmField
    val instance: TxVerifyService = this

    /**
     * Both SDK callbacks feed the same emitter, and each one copies the SDK error code, if there
     * is one, into txFaceResultCode.
     */
    private fun startSdk(context: Context, bundle: Bundle, emitter: FlowableEmitter<VerifyResult>) {
        WbCloudFaceVerifySdk.getInstance().initSdk(context, bundle, object : WbCloudFaceVerifyLoginListener {

            override fun onLoginSuccess() {
                WbCloudFaceVerifySdk.getInstance().startWbFaceVerifySdk(context) {
                    emitter.emitResult(it)
                }
            }

            override fun onLoginFailed(error: WbFaceError?) {
                LogUtil.e(
                    "TxVerifyService",
                    "initSdk failed, error code: ${error?.code}, ${error?.reason}, ${error?.desc}",
                )
                emitter.onNext(VerifyResult(false).apply { txFaceResultCode = error?.code })
            }

            private fun FlowableEmitter<VerifyResult>.emitResult(result: WbFaceVerifyResult?) {
                LogUtil.e("TxVerifyService", "startWbFaceVeirifySdk, isSuccess: ${result?.isSuccess}, error: ${result?.error}")
                // A null result or a null isSuccess counts as a failure, because only an exact
                // true passes the check.
                emitter.onNext(VerifyResult(result?.isSuccess == true, -1000).apply { txFaceResultCode = result?.error?.code })
            }
        })
    }

    fun createBundle(videoBest: Int?): Bundle {
        return Bundle().apply {
            putString("colorMode", "white")
            // Video upload is on only when videoBest is exactly 1, so null or any other value
            // leaves it off.
            putBoolean("videoUpload", videoBest == 1)
            putBoolean("playVoice", false)
            putString("compareType", "idCard")
        }
    }

    fun createFlowable(context: Context, bundle: Bundle): Flowable<VerifyResult> {
        // Flowable.create runs this lambda once per subscription, so each subscriber starts its
        // own SDK login; LATEST keeps only the newest result if the subscriber falls behind.
        return Flowable.create<VerifyResult>({
            startSdk(context, bundle, it)
        }, BackpressureStrategy.LATEST)
    }

    fun verifyFace(
        context: Context,
        orderNo: String?,
        appId: String?,
        agreementNo: String?,
        keyLicence: String?,
        userId: String?,
        name: String?,
        idNo: String?,
        verifyMode: Int?,
        videoBest: Int?
    ): Flowable<VerifyResult> {
        val bundle: Bundle = createBundle(videoBest)
        val inputData: WbCloudFaceVerifySdk.InputData =
            WbCloudFaceVerifySdk.InputData(orderNo, name, agreementNo, "1.0.0", userId, appId, idNo,
                FaceVerifyStatus.Mode.GRADE, keyLicence)
        bundle.putSerializable("inputData", inputData)
        return createFlowable(context, bundle)
    }

}
