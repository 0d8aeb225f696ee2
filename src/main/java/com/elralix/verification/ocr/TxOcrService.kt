/*
 * Wraps a cloud ID-card OCR SDK as an RxJava Flowable of OcrResult. startOcr only packs the
 * caller's values and display options into a Bundle and returns a cold Flowable. Nothing runs
 * until subscription, when initSdk logs into the SDK with that bundle. A successful login launches
 * the SDK's scan screen, and its callback reaches onSdkResult, which reports the outcome on the
 * same emitter. Login failures and scan failures both arrive as onNext with errorCode -2, not as
 * onError.
 */
package com.elralix.verification.ocr

import android.content.Context
import android.os.Bundle
import android.os.Parcelable

import com.bx.soraka.trace.core.AppMethodBeat
import com.tencent.cloud.huiyansdkocr.WbCloudOcrSDK
import com.tencent.cloud.huiyansdkocr.net.resultmodel.EXIDCardResult
import com.velvatra.util.log.LogUtil

import io.reactivex.BackpressureStrategy
import io.reactivex.Flowable
import io.reactivex.FlowableEmitter

object TxOcrService {
    /**
     * Callers reach the object as TxOcrService.instance.
     */
    @JvmField
    val instance: TxOcrService = this

    private const val TAG = "TxOcrService"

    /**
     * Runs once per subscription with that subscriber's emitter, so two subscribers start two
     * separate logins and scans; the mode is always front side.
     */
    private fun initSdk(context: Context, bundle: Bundle, emitter: FlowableEmitter<OcrResult>) {
        AppMethodBeat.i(46274);
        WbCloudOcrSDK.getInstance().init(context, WbCloudOcrSDK.WBOCRTYPEMODE.WBOCRSDKTypeFrontSide,
            bundle, object : WbCloudOcrSDK.OcrLoginListener {
                override fun onLoginSuccess() {
                    AppMethodBeat.i(46264);
                    // The scan screen starts only after login succeeds, and the callback carries
                    // the emitter so the outcome reaches the same subscriber.
                    WbCloudOcrSDK.getInstance().startActivityForOcr(context) { code, message, result ->
                        onSdkResult(emitter, code, message, result)
                    }
                    AppMethodBeat.o(46264);
                }

                override fun onLoginFailed(code: String?, message: String?) {
                    AppMethodBeat.i(46266);
                    LogUtil.e(TAG, "$code, $message")
                    // Unlike a scan failure, this detail text includes both the SDK code and its
                    // message.
                    emitter.onNext(
                        OcrResult(
                            false,
                            result = null,
                            errorCode = -2,
                            errorDetail = "SDK识别失败: $code, $message)"
                        )
                    )
                    AppMethodBeat.o(46266);
                }
            })
        AppMethodBeat.o(46274);
    }

    fun startOcr(
        context: Context, name: String?, card: String?, extra: String?, extra1: String?, extra2: String?
    ): Flowable<OcrResult> {
        AppMethodBeat.i(46273);
        // Option keys are read by WbCloudOcrSDK.init; inputData packs the caller's name, card and
        // extras around a fixed version string.
        val bundle = Bundle().apply {
            putSerializable(
                "inputData", WbCloudOcrSDK.InputData(
                    name,
                    card,
                    //版本号
                    "1.0.0",
                    extra,
                    extra1,
                    extra2
                )
            )
            //配置标题栏背景色
            putString("title_bar_color", "#ffffff")
            //水印文字
            putString("water_mask_text", "仅供本次业务使用")
            //扫描时间
            putLong("scan_time", 20000)
        }
        // With LATEST, only the newest OcrResult is kept when the subscriber has not requested
        // more.
        val flowable: Flowable<OcrResult> = Flowable.create(
            { initSdk(context, bundle, it) },
            BackpressureStrategy.LATEST
        )
        AppMethodBeat.o(46273);
        return flowable
    }

    private fun onSdkResult(
        emitter: FlowableEmitter<OcrResult>, code: String?, message: String?, result: Parcelable?
    ) {
        AppMethodBeat.i(46268);
        // Only code "0" counts as success, and any other value, including null, goes to the
        // failure branch; the literal on the left keeps a null code from failing the comparison.
        if ("0" == code) {
            // On success the result is treated as an EXIDCardResult, and its card fields are
            // copied one by one into OcrInfo.
            val exIdCardResult = result as EXIDCardResult
            val ocrInfo = OcrInfo(
                idCard = exIdCardResult.cardNum,
                userName = exIdCardResult.name,
                sex = exIdCardResult.sex,
                address = exIdCardResult.address,
                nation = exIdCardResult.nation,
                birth = exIdCardResult.birth,
                ocrId = exIdCardResult.ocrId,
                frontWarning = exIdCardResult.frontWarning,
                frontMultiWarning = exIdCardResult.frontMultiWarning,
                frontFullImg = exIdCardResult.frontFullImageSrc,
                frontClarity = exIdCardResult.frontClarity,
            )
            LogUtil.i(TAG, "result success, $code, $message")
            // A success carries errorCode 1 and no errorDetail.
            emitter.onNext(OcrResult(true, result = ocrInfo, errorCode = 1))
        } else {
            LogUtil.e(TAG, "result failed, $code, $message")
            emitter.onNext(
                OcrResult(
                    false,
                    result = null,
                    errorCode = -2,
                    errorDetail = "SDK识别失败: $message)"
                )
            )
        }
        AppMethodBeat.o(46268);
    }
}
