/*
 * Builds verification request bodies and sends them through the VerifyNetService obtained from
 * ApiServiceManager, in two phases: an init call (requestInit) and a result call (submitResult).
 * The verify* helpers build a result request and pass it to checkAndShowResult. That method shows
 * a loading indicator, reads the server reply, and then does one of three things: shows a success
 * screen, dispatches the next verification step through VerifyService, or shows a failure. The
 * request-building code shares no mutable state, and the two phases are tied only by the scene and
 * traceId that callers pass to both.
 */
package com.elralix.verification.repo

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.bytedance.labcv.bytedcertsdk.manager.BytedFaceLiveManager
import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.elralix.net.lift.RxSchedulers
import com.elralix.verification.VerifyExtra
import com.elralix.verification.VerifyService
import com.elralix.verification.flowLoading
import com.elralix.verification.ui.showFailure
import com.elralix.verification.ui.showSuccess
import com.elralix.verification.ui.showSuccessResult
import io.reactivex.Flowable
import io.reactivex.disposables.Disposable

/**
 * As a Kotlin object there is one shared instance, so the methods below hold no per-call state and
 * can be called from any caller.
 */
object VerifyNetApi {
    /**
     * Callers reach the object as VerifyNetApi.instance.
     */
    @JvmField
    val instance: VerifyNetApi = this

    /**
     * 初始化接口 - 短信验证
     */
    fun initSms(traceId: String?, scene: String?, resend: Boolean = false): Flowable<ResponseResult<VerifyInitResponse>> {
        // 人脸 SDK 版本号
        val spToken = BytedFaceLiveManager.getInstance()?.sdkVersion ?: ""
        // If BytedFaceLiveManager.getInstance() returns null, spToken falls back to an empty
        // string, so the request is still built and sent.
        var initReq = VerifyInitRequest(
            scene, traceId,
            BaseSecurityType(
                101,
                SmsSecurityInitReq(resend)
            ),
            spToken = spToken
        )
        // resend is the only SMS-specific input; it travels inside SmsSecurityInitReq under type
        // code 101.
        return requestInit(initReq)
    }


    /**
     * 初始化接口 - 身份证
     */
    fun initIdCard(traceId: String?, scene: String?): Flowable<ResponseResult<VerifyInitResponse>> {
        // 人脸 SDK 版本号
        val spToken = BytedFaceLiveManager.getInstance()?.sdkVersion ?: ""

        // Only type code 109 is sent here; both payload slots are passed as null.
        var initReq = VerifyInitRequest(
            scene, traceId,
            BaseSecurityType(
                109, null, null
            ),
            spToken = spToken
        )

        return requestInit(initReq)
    }

    /**
     * 初始化接口 - 人脸取证
     */
    fun initFaceDetect(
        traceId: String?,
        scene: String?,
        securityType: Int,
        extInfo: FaceDetectSecurityInitReq,
        extra: Map<String, String>?,
    ): Flowable<ResponseResult<VerifyInitResponse>> {

        // 人脸 SDK 版本号
        val spToken = BytedFaceLiveManager.getInstance()?.sdkVersion ?: ""

        // Here the type code comes from the caller, and extra is attached to the request. The
        // other init methods do not pass extra.
        var initReq = VerifyInitRequest(
            scene, traceId,
            BaseSecurityType(securityType, faceDetectSecurityInitReq = extInfo),
            extra = extra,
            spToken = spToken
        )

        return requestInit(initReq)
    }

    /**
     * 发起初始化网络请求
     */
    fun requestInit(initReq: VerifyInitRequest): Flowable<ResponseResult<VerifyInitResponse>> {
        // The service is obtained on every call. The returned Flowable is cold, so no request goes
        // out until a caller subscribes.
        return ApiServiceManager.getInstance().obtainService(VerifyNetService::class.java)
            .initCheck(initReq).compose(RxSchedulers.ioToMain())
    }

    /**
     * 结果校验并展示结果
     */
    fun checkAndShowResult(activity: Activity, request: VerifyResultRequest, finishAfter: Boolean = true): Disposable {
        // The caller receives the Disposable and owns its lifetime. flowLoading(activity) is
        // composed in before subscribing.
        return submitResult(request).compose(flowLoading(activity)).subscribeWith(object : ResultSubscriber<VerifyNetResult>() {

            override fun onSuccesses(t: VerifyNetResult?) {
                super.onSuccesses(t)
                // A null reply body or an isSuccess that is false or null both go to showFailure
                // below.
                if (t?.isSuccess == true) {
                    if (t.isEnd) {
                        // Example: a reply for type 101 or 102 leads to showSuccess. Any other
                        // type, such as 109, leads to showSuccessResult.
                        var isSms = request.securityType?.securityType == 101

                        if (isSms) {

                            showSuccess(activity)

                        } else if (request.securityType?.securityType == 102) {
                            showSuccess(activity)
                        } else {
                            showSuccessResult(activity)
                        }

                    } else {

                        // 验证未结束，携带返回的信息继续下一步验证
                        var knbVerifyData = VerifyExtra().apply {
                            // Keys missing from t.extra become empty strings rather than nulls. If
                            // extra itself is null, all three fields are empty.
                            extra = t.extra
                            userName = t.extra?.get("userName") ?: ""
                            idCard = t.extra?.get("idCard") ?: ""
                            uid = t.extra?.get("uid") ?: ""
                        }

                        // The cast throws if the activity is not a FragmentActivity. The next step
                        // is dispatched before the finish below, so it starts while this activity
                        // is still alive.
                        VerifyService.dispatchVerify(
                            activity as FragmentActivity,
                            t.scene ?: "", t.extraAuthType, t.traceId, knbVerifyData
                        )

                    }
                } else {

                    showFailure(activity)

                }

                // finishAfter applies on every path: success, not-ended, failure and error.
                if (finishAfter) {
                    activity.finish()
                }
            }

            override fun onFailure(code: String?, msg: String?) {
                super.onFailure(code, msg)

                // Only the server's failure message is shown. The onError path below shows no
                // message.
                showFailure(activity, msg)

                if (finishAfter) {
                    activity.finish()
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)

                showFailure(activity)

                if (finishAfter) {
                    activity.finish()
                }
            }
        })
    }

    /**
     * 发起上传网络请求
     */
    fun submitResult(request: VerifyResultRequest): Flowable<ResponseResult<VerifyNetResult>> {
        // Used both by checkAndShowResult and directly by submitFaceResult. It carries no loading
        // or UI handling of its own.
        return ApiServiceManager.getInstance().obtainService(VerifyNetService::class.java)
            .checkResult(request).compose(RxSchedulers.ioToMain())
    }

    /**
     * 提交结果 - 滑块
     */
    fun verifySlider(activity: Activity, scene: String?, traceId: String?, securityType: Int?, rid: String): Disposable {
        // The caller's securityType is passed through unchanged, even if it is null.
        val request = VerifyResultRequest(
            scene, traceId,
            BaseSecurityResultType(
                securityType,
                sliderSecurityResultReq = SliderSecurityResultReq(rid)
            )
        )
        // finishAfter keeps its default of true, so the activity closes once the result is
        // handled.
        return checkAndShowResult(activity, request)
    }

    /**
     * 提交结果 - 短信
     */
    fun verifySms(activity: Activity, scene: String?, traceId: String?, code: String?): Disposable {
        val request = VerifyResultRequest(
            scene, traceId,
            BaseSecurityResultType(
                101,
                smsSecurityResultReq = SmsSecurityResultReq(code),
            )
        )
        return checkAndShowResult(activity, request)
    }

    /**
     * 提交结果 - 人脸取证
     */
    fun verifyFace(activity: Activity, scene: String?, traceId: String?, securityType: Int, code: String?, extra: Map<String, String>? = null): Disposable {
        // Of the caller's inputs, only code and securityType go into the request.
        val request = VerifyResultRequest(
            scene, traceId,
            BaseSecurityResultType(
                securityType,
                faceSecurityResultReq = FaceSecurityResultReq(code)
            )
        )
        // Passing false keeps the calling activity open after the result is shown.
        return checkAndShowResult(activity, request, false)
    }

    /**
     * 提交拿到的结果 - 人脸取证
     */
    fun submitFaceResult(scene: String?, traceId: String?, securityType: Int, code: String?, extra: Map<String, String>?): Flowable<ResponseResult<VerifyNetResult>> {
        // Unlike verifyFace, this attaches extra to the request and returns the raw stream. The
        // caller must subscribe and handle both the outcome and the UI.
        val request = VerifyResultRequest(
            scene, traceId,
            BaseSecurityResultType(
                securityType,
                faceSecurityResultReq = FaceSecurityResultReq(code)
            ),
            extra = extra
        )
        return submitResult(request)
    }

    /**
     * 提交结果 - 身份证
     */
    fun verifyIdCard(activity: Activity, scene: String?, traceId: String?, code: String?): Disposable {
        // Type code 109, with the three preceding payload slots passed positionally as null.
        val request = VerifyResultRequest(
            scene, traceId,
            BaseSecurityResultType(
                109, null, null, null,
                idCardTailSecurityResultReq = IdCardSecurityResultReq(code)
            )
        )
        // As with verifyFace, the calling activity stays open after the result.
        return checkAndShowResult(activity, request, false)
    }


}
