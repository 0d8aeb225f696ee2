/*
 * Chains a sign request and TxOcrService recognition into one Flowable of OcrResult, feeding the
 * request's order, app id, nonce, user and signature into the SDK. Every outcome reaches
 * subscribers as an OcrResult value, never as onError: -1 means the request failed or threw, and
 * -2 means the SDK failed.
 */
package com.elralix.verification.ocr

import android.content.Context

import com.elralix.net.ApiServiceManager
import com.elralix.net.bean.ResponseResult
import com.elralix.net.lift.ResultSubscriber
import com.elralix.net.lift.RxSchedulers
import com.elralix.net.params.RequestParam
import com.elralix.verification.flowLoading
import com.velvatra.util.log.LogUtil

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter
import io.reactivex.disposables.Disposable

object OcrService {
    fun startOcr(context: Context): Flowable<OcrResult> {
        // With LATEST, only the newest undelivered OcrResult is kept if downstream requests
        // slowly.
        return Flowable.create({ emitter: FlowableEmitter<OcrResult> ->
            // Fetch the OCR parameters first, then hand them to the SDK
            getOcrInfo(context).subscribe(object : ResultSubscriber<OcrResponse>() {
                override fun onSuccess(model: OcrResponse) {
                    super.onSuccess(model)
                    // The SDK gets wBAppId, the getter's result, rather than the raw wbappid
                    // field, and keyLicence is not passed at all.
                    val flowable = TxOcrService.instance.startOcr(
                        context,
                        model.orderNo,
                        model.wBAppId,
                        model.nonceStr,
                        model.userId,
                        model.sign
                    )
                    val disposable: Disposable = flowable.subscribe({
                        emitter.onNext(it)
                    }, {
                        // An SDK error becomes an ordinary value with code -2, so this path never
                        // ends the stream with onError.
                        emitter.onNext(OcrResult(success =  false, errorCode =  -2, errorDetail = "SDK 识别异常"))
                    })
                    // Registering the inner disposable means that cancelling downstream also
                    // disposes the SDK subscription.
                    emitter.setDisposable(disposable)
                }

                override fun onFailure(responseResult: ResponseResult<OcrResponse>?) {
                    super.onFailure(responseResult)
                    LogUtil.e("OcrService", "getOcrInfo failed, " + responseResult?.code + ", " + responseResult?.msg)
                    emitter.onNext(
                        OcrResult(success =  false, errorCode =  -1, errorDetail ="接口请求失败:"  + responseResult?.msg)
                    )
                }

                // An exception uses the same code, -1, as a failed response, so only errorDetail
                // tells the two apart.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    LogUtil.e("OcrService", "getOcrInfo exception, " + e.message)
                    emitter.onNext(OcrResult(success =  false, errorCode =  -1, errorDetail ="接口请求异常!"))
                }
            })
        }, BackpressureStrategy.LATEST)
    }

    /**
     * Posts a body built with no parameters added, then applies RxSchedulers.ioToMain and
     * flowLoading(context), in that order.
     */
    private fun getOcrInfo(context: Context): Flowable<ResponseResult<OcrResponse>> {
        return ApiServiceManager.getInstance().obtainService(OcrApi::class.java)
            .sign(RequestParam.paramBuilder().build().requestBody)
            .compose<ResponseResult<OcrResponse>>(RxSchedulers.ioToMain())
            .compose<ResponseResult<OcrResponse>>(flowLoading(context))
    }
}
