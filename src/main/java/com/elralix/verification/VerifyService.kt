/*
 * Starts a user verification and hands its outcome back as a Flowable of VerifyResult. verify()
 * refuses to start while the shared verifying flag is set. Types 1 and 110 go to FaceVerify's own
 * flowable. Any other type creates a Flowable whose emitter is kept in a shared field, and
 * dispatchVerify then opens a slide, SMS, face, ID-card or network-auth screen by code. Later,
 * emitResult or emitFailure push one result into that emitter and complete the stream, and
 * termination clears the flag and the emitter. The private start methods first call a VerifyNetApi
 * init request, then either open the matching screen or SDK, or call showFailure.
 */
package com.elralix.verification

import android.annotation.SuppressLint
import androidx.fragment.app.FragmentActivity
import com.alibaba.android.arouter.launcher.ARouter
import com.alibaba.fastjson.JSON
import com.bx.soraka.trace.core.AppMethodBeat
import com.bytedance.labcv.bytedcertsdk.manager.BytedFaceLiveManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.elralix.verification.face.FaceVerify
import com.elralix.verification.face.alipay.AliPayVerifyService
import com.elralix.verification.face.bytedance.BytedanceVerifyService
import com.elralix.verification.face.tecent.TxVerifyService
import com.elralix.verification.repo.FaceDetectSecurityInitReq
import com.elralix.verification.repo.VerifyInitResponse
import com.elralix.verification.repo.VerifyNetApi
import com.elralix.verification.ui.SMSVerifyActivity
import com.elralix.verification.ui.SlideActivity
import com.elralix.verification.ui.showFailure
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.lux.widget.dialog.LuxDialog
import com.velvatra.util.app.AppLifecycleManager
import com.velvatra.util.base.event.EventManager
import com.velvatra.util.log.LogUtil
import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.FlowableOnSubscribe
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlin.jvm.JvmOverloads

/**
 * Wraps a single failed VerifyResult with the given code and remaining count in a one-item stream
 * observed on the Android main thread.
 */
fun failedResultFlowable(errorCode: Int, remainCount: Int? = null): Flowable<VerifyResult> {
    // When the patch dispatcher reports the call as supported, its result is returned and the body
    // below is skipped.
    val patchRedirect = PatchDispatcher.dispatch(arrayOf<Any?>(Integer.valueOf(errorCode), remainCount as Any?), null, true, 14435, 0)
    if (patchRedirect.isSupported) {
        return patchRedirect.result as Flowable<VerifyResult>
    }
    AppMethodBeat.i(45213)
    // remainCount defaults to null here rather than VerifyResult's -1, so noTimes() on the result
    // is true only when 0 is passed explicitly.
    val receiveOn = Flowable.just(VerifyResult(false, errorCode, remainCount)).observeOn(AndroidSchedulers.mainThread())
    AppMethodBeat.o(45213)
    return receiveOn
}

object VerifyService {
    /**
     * Callers reach the object as VerifyService.instance.
     */
    @JvmField
    val instance: VerifyService = this

    /**
     * Sink for the verification in progress. Each subscription to the non-face flowable sets it,
     * and termination clears it. While it is null, emitResult does nothing.
     */
    private var emitter: FlowableEmitter<VerifyResult>? = null
    /**
     * Re-entrancy guard. verify sets it, cancel or terminate clears it, and launching the
     * network-auth screen also clears it.
     */
    private var verifying = false

    @JvmOverloads
    fun verify(
        context: FragmentActivity,
        scene: Int?,
        verifyType: Int?,
        traceId: String?,
        ext: VerifyExtra? = null
    ): Flowable<VerifyResult>? {
        // Returns null instead of a stream while another verification is running, so callers must
        // handle a null return.
        if (verifying) {
            return null
        }
        verifying = true
        LogUtil.log(
            "VerifyService",
            "verify, scene: $scene, verifyType: $verifyType, traceId: $traceId, ext:$ext"
        )
        // Face types 1 and 110 use FaceVerify's stream directly and never touch the shared
        // emitter; only the flag reset is attached.
        return if (verifyType == 1 || verifyType == 110) {
            FaceVerify.createVerifyFlowable(
                context,
                scene,
                traceId,
                ext,
                verifyType
            )
                .doOnCancel { verifying = false }
                .doOnTerminate { verifying = false }
        } else {
            // The create body runs once per subscription, and each subscription overwrites the
            // shared emitter with its own.
            Flowable.create(FlowableOnSubscribe<VerifyResult> {
                emitter = it
                try {
                    // A null scene becomes an empty string; any other value becomes its decimal
                    // text, e.g. 7 becomes "7".
                    val sceneStr = if (scene != null) "$scene" else ""
                    dispatchVerify(context, sceneStr, verifyType, traceId, ext)
                } catch (e: Exception) {
                    // An exception thrown while starting a screen ends the stream at once with a
                    // failure of code -1.
                    emitResult(VerifyResult(success = false, -1))
                }
            }, BackpressureStrategy.LATEST)
                .doOnCancel { verifying = false }
                .doOnTerminate {
                    verifying = false
                    emitter = null
                }
                .subscribeOn(AndroidSchedulers.mainThread())
        }
    }

    /**
     * 人机验证结果
     */
    fun emitFailure() {
        // Failure uses the same code -1 as the other immediate failures in this object.
        emitResult(VerifyResult(success = false, -1))
    }

    fun emitResult(verifyResult: VerifyResult) {
        // Every result is followed by onComplete, which terminates the stream and runs the
        // doOnTerminate cleanup, so each verification delivers exactly one value.
        emitter?.onNext(verifyResult)
        emitter?.onComplete()
    }

    /**
     * 监听人机验证结果
     */
    fun setEmitter(emitter: FlowableEmitter<VerifyResult>?) {
        // Replaces the shared sink directly; passing null makes later emitResult calls do nothing.
        VerifyService.emitter = emitter
    }


    /**
     * Dispatch Verify
     */
    fun dispatchVerify(
        context: FragmentActivity,
        sceneStr: String,
        code: Int?,
        traceId: String?,
        extra: VerifyExtra?
    ) {
        // Routes by code, so 104 opens the slide screen with verifyCode "104", 101 SMS, 102 or 103
        // face, 109 ID card and 112 network auth. Any other code, including null, fails at once
        // with -1.
        when (code) {
            100, 104, 106, 105, 107
            -> startSlideVerify(context, traceId, sceneStr, "$code", extra?.smAppid, extra?.smOgranization)

            101 -> startSMSVerify(traceId ?: "", sceneStr, context)
            // The !! cannot throw here, because this branch matched the literal 102 or 103.
            102, 103 -> startNewFaceVerify(extra, traceId, sceneStr, code!!, context)
            109 -> startIDVerify(context, traceId, sceneStr)
            112 -> {
                // Network auth needs the org, app, sequence and type values from extra, so without
                // extra the verification fails immediately.
                if (extra == null) {
                    emitResult(VerifyResult(success = false, -1))
                    return
                }

                NetAuthActivity.start(context, extra.orgID, extra.appID, extra.bizSeq, extra.type)
                // The flag is cleared while the stream stays open, so a new verify call is
                // accepted before this one has emitted a result.
                verifying = false
            }
            else -> emitResult(VerifyResult(success = false, -1))
        }
    }

    @SuppressLint("CheckResult")
    private fun startIDVerify(
        context: FragmentActivity,
        traceId: String?,
        sceneStr: String?
    ) {
        // Asks the server for an ID-card tail page URL. The handler below is registered first,
        // then the URL is opened, so it is in place when that page posts VERIFY_ID_TRAIL_EVENT.
        VerifyNetApi.initIdCard(traceId, sceneStr)
            .subscribeWith(object : ResultSubscriber<VerifyInitResponse>() {

                override fun onFailure(code: String?, msg: String?) {
                    super.onFailure(code, msg)
                    showFailure(context)
                }

                override fun onSuccesses(response: VerifyInitResponse?) {
                    super.onSuccesses(response)
                    val idCardTailAuthenticationInitRes =
                        response?.idCardTailAuthenticationInitRes
                    // A null response or a blank authUrl fails without registering any handler.
                    if (idCardTailAuthenticationInitRes == null || idCardTailAuthenticationInitRes.authUrl.isNullOrBlank()) {
                        showFailure(context)
                        return
                    }
                    EventManager.instance.registerHandler<String>(
                        "VERIFY_ID_TRAIL_EVENT",
                        this
                    ) {
                        // The event payload is JSON with a stopVerify boolean; if that key is
                        // missing, the !! throws inside the handler.
                        val stopVerify = JSON.parseObject(it).getBoolean("stopVerify")!!
                        if (stopVerify) {
                            // 表示用户操作了失败的过程
                            showFailure(context)
                        } else {
                            val idCardTail = JSON.parseObject(it).getString("idCardTail")
                            // Submits the entered tail digits using the foreground activity from
                            // AppLifecycleManager, not the context that started the flow.
                            VerifyNetApi.verifyIdCard(
                                AppLifecycleManager.getInstance().presentActivity,
                                traceId,
                                sceneStr,
                                idCardTail
                            )
                        }
                        //防止多次触发,取消后不再响应后续的触发
                        EventManager.instance.unregisterEvent(
                            "VERIFY_ID_TRAIL_EVENT",
                            this
                        )
                    }
                    ARouter.getInstance().build(idCardTailAuthenticationInitRes.authUrl).navigation()
                }

                // A response-level failure shows the server's message, while the code/msg overload
                // shows the generic failure.
                override fun onFailure(responseResult: ResponseResult<VerifyInitResponse>?) {
                    super.onFailure(responseResult)
                    showFailure(context, responseResult?.msg)
                }
            })
    }

    @SuppressLint("CheckResult")
    private fun startNewFaceVerify(
        extra: VerifyExtra?,
        traceId: String?,
        sceneStr: String,
        verifyType: Int,
        context: FragmentActivity
    ) {
        // extra.extra is copied into a new HashMap, so the request map is not the caller's
        // instance; without extra it is empty.
        val ext = extra?.extra ?: HashMap()
        val req = HashMap(ext)
        // The init request carries name, ID number and uid from extra, each possibly null, plus
        // the copied map.
        VerifyNetApi.initFaceDetect(
            traceId, sceneStr, verifyType,
            FaceDetectSecurityInitReq(
                extra?.userName,
                extra?.idCard,
                extra?.uid
            ), req
        )
            .subscribeWith(object : ResultSubscriber<VerifyInitResponse>() {

                override fun onFailure(code: String?, msg: String?) {
                    super.onFailure(code, msg)
                    showFailure(context, msg)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    showFailure(context)
                }

                override fun onSuccesses(model: VerifyInitResponse?) {
                    super.onSuccesses(model)
                    val faceResponseInfo = model?.faceAuthenticationInitRes
                    // Without the face init payload there is no provider to start, so the flow
                    // fails.
                    if (model == null || faceResponseInfo == null) {
                        showFailure(context)
                        return
                    }

                    // The server picks the provider. Type 1 is Alipay, 2 is TxVerifyService, 4 is
                    // BytedFaceLiveManager with BytedanceVerifyService, and anything else fails.
                    when (faceResponseInfo.type) {
                        1 -> {
                            // Alipay must be installed before the dialog is shown; otherwise the
                            // failure shows the fixed message that Alipay is not installed on the
                            // device.
                            if (!AliPayVerifyService.isAlipayInstalled(context)) {
                                showFailure(context, "当前设备未安装支付宝")
                                return
                            }
                            // Dialog titled aliTitle. Cancel fails. Confirm runs the Alipay face
                            // flow, and when it emits, reports orderNo to the server through
                            // verifyFace.
                            LuxDialog.Builder()
                                .setMessage(faceResponseInfo.aliTitle)
                                .setNegativeButton("取消") { _, _ ->
                                    showFailure(context)
                                }
                                .setPositiveButton("前往认证") { _, _ ->
                                    AliPayVerifyService
                                        .startFaceVerify(context, faceResponseInfo.url)
                                        .subscribe({ _ ->
                                            VerifyNetApi.verifyFace(
                                                context,
                                                model.traceId,
                                                sceneStr,
                                                verifyType,
                                                faceResponseInfo.orderNo
                                            )
                                        }, {
                                            showFailure(context)
                                        })
                                }
                                .show(context.supportFragmentManager)
                        }

                        2 -> {
                            // A Tencent result is reported to the server unless txFaceResultCode
                            // equals "41000". A null code also differs from "41000", so it is
                            // reported too.
                            TxVerifyService
                                .verifyFace(
                                    context,
                                    faceResponseInfo.faceId,
                                    faceResponseInfo.userId,
                                    faceResponseInfo.WBAppId,
                                    faceResponseInfo.WBKeyLicence,
                                    faceResponseInfo.nonce,
                                    faceResponseInfo.orderNo,
                                    faceResponseInfo.sign,
                                    faceResponseInfo.model,
                                    faceResponseInfo.needVideo
                                )
                                .compose(flowLoading(context))
                                .subscribe({ result ->
                                    if ("41000" != result.txFaceResultCode) {
                                        VerifyNetApi.verifyFace(
                                            context,
                                            model.traceId,
                                            sceneStr,
                                            verifyType,
                                            faceResponseInfo.orderNo
                                        )
                                    } else {
                                        showFailure(context)
                                    }
                                }, {
                                    showFailure(context)
                                })
                        }

                        4 -> {
                            // Sets the STS token, access key and secret decoded by the init
                            // response; the completion callback is left empty.
                            BytedFaceLiveManager.getInstance()
                                .setSignAccessKeySecretAccessKey(
                                    context,
                                    faceResponseInfo.decodeStsToken,
                                    faceResponseInfo.decodeAccessKey,
                                    faceResponseInfo.decodeAccessSecret,
                                    0
                                ) {
                                    // 回调结果无需处理
                                }

                            // Turns on the SDK's guide page and sets one protocol entry.
                            // privacyText and privacyUrl fall back to fixed defaults when null.
                            BytedFaceLiveManager.getInstance().getThemeConfig()
                                .apply {
                                    isUseGuidePage = true
                                    protocolList = listOf(
                                        mutableMapOf<String, String>(
                                            "name" to (faceResponseInfo.privacyText
                                                ?: "人脸识别隐私政策"),
                                            "link" to (faceResponseInfo.privacyUrl
                                                ?: "https://www.volcengine.com/docs/6973/152875")
                                        )
                                    )
                                }

                            // Any emission from the Bytedance flow is reported to the server with
                            // orderNo; an error shows the failure.
                            BytedanceVerifyService
                                .verifyFace(
                                    context,
                                    faceResponseInfo.faceId,
                                    faceResponseInfo.clientConfig,
                                    faceResponseInfo.refSource,
                                    faceResponseInfo.privacyCode,
                                    model.traceId
                                )
                                .compose(flowLoading(context))
                                .subscribe({ _ ->
                                    VerifyNetApi.verifyFace(
                                        context,
                                        model.traceId,
                                        sceneStr,
                                        verifyType,
                                        faceResponseInfo.orderNo
                                    )
                                }, {
                                    showFailure(context)
                                })
                        }
                        else -> showFailure(context)
                    }

                }

            })
    }


    @SuppressLint("CheckResult")
    private fun startSMSVerify(
        traceId: String,
        sceneStr: String?,
        activity: FragmentActivity
    ) {
        // Init either returns a mobile number on success, or under failure code "200001" a message
        // that encodes the SMS screen's parameters.
        VerifyNetApi
            .initSms(traceId, sceneStr)
            .subscribeWith(object : ResultSubscriber<VerifyInitResponse>(true) {

                override fun onError(e: Throwable) {
                    super.onError(e)
                    showFailure(activity)
                }

                override fun onFailure(responseResult: ResponseResult<VerifyInitResponse>?) {
                    super.onFailure(responseResult)
                    // Any failure code other than "200001", a null result or a blank message shows
                    // the failure.
                    if (responseResult == null) {
                        showFailure(activity)
                        return
                    }
                    if ("200001" != responseResult.code) {
                        showFailure(activity, responseResult.msg)
                        return
                    }
                    val text: String? = responseResult.msg
                    if (text.isNullOrBlank()) {
                        showFailure(activity, responseResult.msg)
                        return
                    }
                    // For message "Hint(60)[M]", splitNameParts gives ["Hint","60","M"], so the
                    // screen opens with mobile "M", number 60 and text "Hint".
                    val msgs = splitNameParts(text)
                    if (msgs.size >= 3) {
                        SMSVerifyActivity.start(
                            activity,
                            responseResult.data?.traceId ?: traceId,
                            sceneStr,
                            msgs[2],
                            parseLongOrDefault(msgs[1]),
                            msgs[0]
                        )
                    } else {
                        showFailure(activity, responseResult.msg)
                    }
                }

                // Success needs a non-blank mobile. The traceId comes from the response and is an
                // empty string when missing.
                override fun onSuccesses(response: VerifyInitResponse?) {
                    super.onSuccesses(response)
                    val mobile = response?.smsSecurityInitRes?.mobile
                    if (mobile.isNullOrBlank()) {
                        showFailure(activity)
                        return
                    }
                    SMSVerifyActivity.start(activity, response?.traceId ?: "", sceneStr, mobile)
                }

            })
    }

    private fun startSlideVerify(
        activity: FragmentActivity, traceId: String?, sceneStr: String?, verifyCode: String,
        smAppid: String?, smOgranization: String?
    ) {
        // smAppid and smOgranization from extra are passed on unchanged, and each may be null.
        SlideActivity.start(activity, traceId, sceneStr, verifyCode, smAppid,smOgranization)
    }
}
