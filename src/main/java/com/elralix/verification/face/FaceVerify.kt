/*
 * Runs one face verification as an RxJava Flowable. On subscription it asks the server which
 * vendor to use, launches that vendor's verification flow, submits the outcome back to the server
 * and turns the reply into a VerifyResult. Control passes from startVerifyFace through the init
 * subscriber's handleInitResponse into checkFaceResult and then checkApiResult. Every stage shares
 * one FlowableEmitter and reports each outcome, failures included, with onNext on it. Each later
 * subscription is registered through setDisposable, which in RxJava disposes the one registered
 * before it.
 */
package com.elralix.verification.face

import androidx.fragment.app.FragmentActivity
import com.bx.soraka.trace.core.AppMethodBeat
import com.bytedance.labcv.bytedcertsdk.manager.BytedFaceLiveManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.elralix.verification.VerifyExtra
import com.elralix.verification.VerifyResult
import com.elralix.verification.VerifyService
import com.elralix.verification.flowLoading
import com.elralix.verification.face.alipay.AliPayVerifyService
import com.elralix.verification.face.bytedance.BytedanceVerifyService
import com.elralix.verification.face.tecent.TxVerifyService
import com.elralix.verification.repo.FaceDetectSecurityInitReq
import com.elralix.verification.repo.VerifyInitResponse
import com.elralix.verification.repo.VerifyNetApi
import com.elralix.verification.repo.VerifyNetResult
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.dialog.LuxDialog
import com.velvatra.util.log.LogUtil
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import kotlin.jvm.JvmOverloads

object FaceVerify {

    /**
     * JvmOverloads gives Java callers an overload without verifyType, which then defaults to 1.
     */
    @JvmOverloads
    fun createVerifyFlowable(
        act: FragmentActivity,
        scene: Int?,
        traceId: String?,
        extra: VerifyExtra?,
        verifyType: Int? = 1
    ): Flowable<VerifyResult> =
        Flowable.create({
            // Flowable.create runs this block once per subscriber, so each subscription sends its
            // own init request. LATEST keeps only the newest undelivered result if the subscriber
            // falls behind.
            startVerifyFace(extra, traceId, scene, verifyType, act, it)
        }, BackpressureStrategy.LATEST)

    private fun startVerifyFace(
        extra: VerifyExtra?, traceId: String?, scene: Int?, verifyType: Int?,
        act: FragmentActivity, it: FlowableEmitter<VerifyResult>
    ) {
        //优先调用云侧方案判断走哪一家
        val vExtra = extra?.extra?: HashMap()
        // When extra or its map is null, an empty map is used, and the request gets its own
        // HashMap copy.
        val hashMap = HashMap(vExtra)
        // A null scene is sent as an empty string and a null verifyType as 1, the same defaults
        // checkApiResult applies to the submit call.
        VerifyNetApi.instance
            .initFaceDetect(
                traceId, scene?.toString() ?: "", verifyType ?: 1,
                FaceDetectSecurityInitReq(
                    extra?.userName, extra?.idCard, extra?.uid, extra?.basePhoto
                ),
                hashMap
            ).compose(flowLoading(act))
            .subscribeWith(object : ResultSubscriber<VerifyInitResponse>() {
                override fun onSuccess(result: ResponseResult<VerifyInitResponse>) {
                    super.onSuccess(result)
                    val response = result.data
                    // The server's authFailReason is read from the envelope's ext map so that it
                    // can still be reported if the payload cannot be used.
                    handleInitResponse(response, result.ext?.get("authFailReason"))
                }

                override fun onFailure(result: ResponseResult<VerifyInitResponse>?) {
                    super.onFailure(result)
                    LogUtil.e("FaceVerify", "initFaceVerify failed, error code: ${result?.code}, msg:${result?.msg}")
                    // Code 20001 passes 0 as the third VerifyResult argument. Any other failure
                    // leaves that parameter at its default, so callers can tell the two cases
                    // apart.
                    if (result?.code == "20001") {
                        it.onNext(
                            VerifyResult(
                                false,
                                -1,
                                0,
                                result.ext?.get("authFailReason")
                            )
                        )
                    } else {
                        it.onNext(
                            VerifyResult(
                                false,
                                -1,
                                authFailReason = result?.ext?.get("authFailReason")
                            )
                        )
                    }
                }

                // Chooses the vendor from faceAuthenticationInitRes.type: 1 goes through
                // AliPayVerifyService after a confirm dialog, 2 through TxVerifyService, 4 through
                // BytedanceVerifyService, and any other value ends with a failure.
                private fun handleInitResponse(response: VerifyInitResponse, failReason: String?) {
                    super.onSuccess(response)
                    LogUtil.i("FaceVerify", "type: ${response.type}, result:${response}")
                    val faceAuthResult = response.faceAuthenticationInitRes
                    // Without init data no vendor can be started, so the flow ends at once with
                    // code -1 and the server's reason.
                    if (faceAuthResult == null) {
                        it.onNext(VerifyResult(false, -1, authFailReason = failReason))
                        return
                    }
                    var realVerifyFlow: Flowable<VerifyResult>? = null
                    when (faceAuthResult.type) {
                        1 -> {
                            // Type 1 needs the Alipay app on the device. Without it, the result is
                            // code -2 and a message asking the user to install the app or contact
                            // support.
                            if (AliPayVerifyService.instance.isAlipayInstalled(act)) {
                                // The vendor flow starts only when the user taps the positive
                                // button. Cancelling emits a failure with code -1 and no reason.
                                LuxDialog.Builder()
                                    .setMessage(faceAuthResult.aliTitle)
                                    .setNegativeButton("取消") { _, _ ->
                                        it.onNext(VerifyResult(false, -1))
                                    }
                                    .setPositiveButton("前往认证") { _, _ ->
                                        realVerifyFlow = AliPayVerifyService.instance.startFaceVerify(act, faceAuthResult.url)
                                        // Like the other branches, this passes the init response's
                                        // traceId and the order number, so the later submit refers
                                        // to the same server session.
                                        val disposable = checkFaceResult(
                                                realVerifyFlow,
                                                act,
                                                scene,
                                                verifyType,
                                                response.traceId,
                                                faceAuthResult.orderNo,
                                                extra?.extra,
                                                it
                                        )
                                        // Registering the vendor subscription on the emitter means
                                        // cancelling downstream also cancels the vendor flow.
                                        it.setDisposable(disposable)
                                    }
                                    .show(act.supportFragmentManager)

                            } else {
                                // Code -2 is used only here, so callers can tell a missing app
                                // apart from other failures.
                                it.onNext(
                                    VerifyResult(
                                        false,
                                        -2,
                                        authFailReason = "请安装支付宝后重试或联系客服"
                                    )
                                )
                            }
                        }
                        2 -> {
                            // Every Tencent parameter comes straight from the init response.
                            // flowLoading wraps the vendor flow in the same loading handling used
                            // for the network calls.
                            realVerifyFlow = TxVerifyService.instance.verifyFace(
                                act, faceAuthResult.faceId,
                                faceAuthResult.userId,
                                faceAuthResult.WBAppId,
                                faceAuthResult.WBKeyLicence,
                                faceAuthResult.nonce,
                                faceAuthResult.orderNo,
                                faceAuthResult.sign,
                                faceAuthResult.model,
                                faceAuthResult.needVideo
                            ).compose(flowLoading(act))
                            val disposable = checkFaceResult(
                                    realVerifyFlow,
                                    act,
                                    scene,
                                    verifyType,
                                    response.traceId,
                                    faceAuthResult.orderNo,
                                    extra?.extra,
                                    it
                            )
                            it.setDisposable(disposable)
                        }
                        4 -> {
                            // The SDK gets its credentials before the flow starts. The empty
                            // trailing lambda ignores the callback.
                            BytedFaceLiveManager.getInstance().setSignAccessKeySecretAccessKey(
                                act, faceAuthResult.decodeStsToken, faceAuthResult.decodeAccessKey, faceAuthResult.decodeAccessSecret, 0
                            ) {
                            }
                            BytedFaceLiveManager.getInstance().getThemeConfig().setUseGuidePage(true)
                            // If the server leaves out the privacy text or URL, a built-in policy
                            // name and link are used instead.
                            BytedFaceLiveManager.getInstance().getThemeConfig().setProtocolList(listOf(mutableMapOf("name" to (faceAuthResult.privacyText ?: "人脸识别隐私政策"), "link" to (faceAuthResult.privacyUrl ?: "https://www.volcengine.com/docs/6973/152875"))))
                            // Unlike types 1 and 2, this call also passes the init traceId to the
                            // vendor flow.
                            realVerifyFlow = BytedanceVerifyService.instance.verifyFace(
                                act,
                                faceAuthResult.faceId,
                                faceAuthResult.clientConfig,
                                faceAuthResult.refSource,
                                faceAuthResult.privacyCode,
                                response.traceId
                            ).compose(flowLoading(act))
                            val disposable = checkFaceResult(realVerifyFlow, act, scene, verifyType, response.traceId, faceAuthResult.orderNo, extra?.extra, it)
                            it.setDisposable(disposable)
                        }
                        else -> {
                            // Type 3 and any unknown type end here with code -1 and the server's
                            // reason.
                            it.onNext(VerifyResult(false, -1, authFailReason = failReason))
                        }
                    }
                }

                // A transport error on the init request becomes code -1 with no reason, so the
                // subscriber is not left waiting.
                override fun onError(e: Throwable) {
                    it.onNext(VerifyResult(false, -1))
                }
            })

    }

    /**
     * Calls f with t. Wrapping each lambda this way lets its body use return@consumeResult or
     * return@consumeError labels.
     */
    private fun consumeResult(f: (VerifyResult?) -> Unit, t: VerifyResult?) = f(t)

    private fun consumeError(f: (Throwable) -> Unit, t: Throwable) = f(t)

    /**
     * Returns null when realVerifyFlow is null; nothing is then subscribed and nothing is emitted.
     */
    private fun checkFaceResult(
            realVerifyFlow: Flowable<VerifyResult>?,
            act: FragmentActivity,
            scene: Int?,
            verifyType: Int?,
            responseTraceId: String,
            orderNo: String,
            extra: Map<String, String>?,
            it: FlowableEmitter<VerifyResult>
    ): Disposable? {
        // A null vendor result and a vendor error both give code -3, which marks a failure inside
        // the vendor flow itself.
        return realVerifyFlow?.subscribe(Consumer<VerifyResult?> { faceResult ->
            consumeResult({ verifyResult ->
                if (verifyResult == null) {
                    it.onNext(
                            VerifyResult(
                                    false,
                                    -3
                            )
                    )
                    return@consumeResult
                }
                // Both branches call checkApiResult the same way. Any non-null vendor result,
                // successful or not, is therefore sent to the server, and the server's reply
                // decides the outcome.
                if (!verifyResult.success && verifyResult.errorCode != -1000) {
                    val disposable = checkApiResult(
                            act,
                            scene,
                            verifyType,
                            responseTraceId,
                            orderNo,
                            extra,
                            it
                    )
                    // Setting the submit subscription here disposes the vendor subscription
                    // registered just before.
                    it.setDisposable(disposable)
                    return@consumeResult
                }
                val disposable = checkApiResult(
                        act,
                        scene,
                        verifyType,
                        responseTraceId,
                        orderNo,
                        extra,
                        it
                )
                it.setDisposable(disposable)
            }, faceResult)

        }, Consumer<Throwable> { error ->
            consumeError({ e ->
                LogUtil.e("FaceVerify", "三方人脸认证异常, ${e.message}")
                it.onNext(
                    VerifyResult(
                        false,
                        -3
                    )
                )
            }, error)

        })
    }

    private fun checkApiResult(
            act: FragmentActivity,
            scene: Int?,
            verifyType: Int?,
            responseTraceId: String,
            orderNo: String,
            extra: Map<String, String>?,
            it: FlowableEmitter<VerifyResult>
    ): Disposable {
        // Sends the order number and trace id to the server and maps its reply onto the shared
        // emitter.
        return VerifyNetApi.instance.submitFaceResult(
                responseTraceId, scene?.toString() ?: "", verifyType ?: 1, orderNo, extra
        ).compose(flowLoading(act))
                .subscribeWith(object : ResultSubscriber<VerifyNetResult>() {
                    // This handler receives the bare VerifyNetResult, not the ResponseResult
                    // envelope that the init subscriber's onSuccess gets.
                    override fun onSuccesses(result: VerifyNetResult?) {
                        if (result?.isSuccess == true) {
                            //流程结束做本地提示
                            if (result.isEnd) {
                                // Success carries a null error code, along with the server's
                                // reason and remaining attempt count.
                                it.onNext(
                                    VerifyResult(
                                        true,
                                        null,
                                        authFailReason = result.authFailReason,
                                        remainCount = result.remainCount
                                    )
                                )
                            } else {
                                // A new VerifyExtra is built from the server's extra map. Missing
                                // userName, idCard or uid become empty strings, and a null scene
                                // is passed as an empty string.
                                val extra = VerifyExtra()
                                extra.extra = result.extra
                                extra.userName = result.extra?.get("userName") ?: ""
                                extra.idCard = result.extra?.get("idCard") ?: ""
                                extra.uid = result.extra?.get("uid") ?: ""
                                // The emitter goes to VerifyService before dispatch, so the next
                                // verification step named by extraAuthType reports to the same
                                // subscriber.
                                VerifyService.instance
                                    .setEmitter(it)
                                VerifyService.instance
                                    .dispatchVerify(
                                            act,
                                            result.scene ?: "",
                                            result.extraAuthType,
                                            result.traceId,
                                            extra
                                    )
                            }
                            // Without this return, the failure below would also be emitted after a
                            // success or a dispatch.
                            return
                        }
                        // A null result or isSuccess false also ends with a null error code. When
                        // the server gives no reason, the generic "认证失败，请重试" message is shown.
                        it.onNext(
                                VerifyResult(
                                        false,
                                        null,
                                        authFailReason = result?.authFailReason ?: "认证失败，请重试",
                                        remainCount = result?.remainCount
                                )
                        )
                    }

                    // A failed envelope gives code -1, with the server's ext reason or the generic
                    // retry message.
                    override fun onFailure(result: ResponseResult<VerifyNetResult>?) {
                        super.onFailure(result)
                        LogUtil.e("FaceVerify", "queryVerifyResult failed, error code: ${result?.code}, msg: ${result?.msg}")
                        it.onNext(
                                VerifyResult(
                                        false,
                                        -1,
                                        authFailReason = result?.ext?.get("authFailReason")?: "认证失败，请重试"
                                )
                        )
                    }

                    // Transport errors give code -1 with no reason, as in the init stage.
                    override fun onError(e: Throwable) {
                        super.onError(e)
                        it.onNext(
                                VerifyResult(
                                        false,
                                        -1
                                )
                        )
                    }
                })
    }
}
