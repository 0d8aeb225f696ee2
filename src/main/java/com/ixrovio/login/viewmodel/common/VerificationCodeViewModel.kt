/*
 * Runs the SMS verification flow for login screens: a per-second countdown, sending a code and
 * checking the code the user typed, each outcome published through its own LiveData. The three
 * public send methods all funnel into sendCodeRequest and differ only in the captcha value and rid
 * they pass. Send results go to sendCodeLive, or to sendCodeErrorLive as a (numeric code, message)
 * pair. checkCode posts checkCodeLive only when the server returns a non-empty checkResult;
 * otherwise it posts checkCodeErrorLive, or networkErrorLive when an error is thrown. Every
 * subscription is registered with the RxViewModel, and the countdown also keeps its own handle so
 * it can be restarted or cancelled.
 */
package com.ixrovio.login.viewmodel.common

import android.app.Application
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.MutableLiveData
import com.bx.soraka.trace.core.AppMethodBeat
import com.ixrovio.login.data.api.LoginApi
import com.ixrovio.login.data.response.CodeSmsInfo
import com.ixrovio.login.data.response.SendCodeModel
import com.ixrovio.login.tools.LoginTools
import com.ixrovio.network.XxqResultSubscriber
import com.mivomex.common.SimpleSubscriber
import com.elralix.ui.viewmodel.RxViewModel
import com.velvatra.util.base.ConvertUtils
import io.reactivex.Flowable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/**
 * @Description: 验证码的ViewModel
 */
class VerificationCodeViewModel(application: Application) : RxViewModel(application) {

    /**
     * Holds the single active countdown so that startCountdown and cancelCountdown can dispose it.
     */
    private var countdownSubscriber: SimpleSubscriber<Long>? = null

    /**
     * 验证码倒计时LiveData
     */
    val countdownLive = MutableLiveData<Long>()

    /**
     * 发送验证码LiveData
     */
    val sendCodeLive = MutableLiveData<SendCodeModel>()

    val sendCodeErrorLive = MutableLiveData<Pair<Int, String>>()

    /**
     * 效验验证码回调
     */
    val checkCodeLive = MutableLiveData<CodeSmsInfo>()

    val checkCodeErrorLive = MutableLiveData<Pair<Int, String>>()

    /**
     * 程序错误回调
     */
    val networkErrorLive = MutableLiveData<Boolean>()


    /**
     * 开始倒计时
     */
    fun startCountdown(duration: Long) {
        AppMethodBeat.i(23750);
        // The previous timer is disposed first; otherwise two timers would write countdownLive at
        // the same time.
        countdownSubscriber?.dispose()
        countdownSubscriber = object : SimpleSubscriber<Long>() {
            override fun onResult(success: Boolean, aLong: Long) {
                AppMethodBeat.i(23746);
                countdownLive.value = aLong
                AppMethodBeat.o(23746);
            }
        }
        // Emits 1..duration, one per second after a one-second delay, and maps each value to the
        // seconds left. Example: duration 60 posts 59, 58 … 0, with the last value 60 seconds
        // after the start. A duration of 0 emits nothing, and a negative duration makes
        // intervalRange throw.
        Flowable.intervalRange(1, duration, 1, 1, TimeUnit.SECONDS)
                .map<Long> { aLong -> duration - aLong }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(countdownSubscriber!!)
        // Registering the subscriber as well means clearing the ViewModel also stops the timer.
        register(countdownSubscriber!!)
        AppMethodBeat.o(23750);
    }

    /**
     * 取消验证码倒计时
     */
    fun cancelCountdown() {
        AppMethodBeat.i(23751);
        // No final value is posted, so countdownLive keeps the last remaining-seconds value it
        // received.
        countdownSubscriber?.dispose()
        AppMethodBeat.o(23751);
    }

    fun registerDisposable(disposable: Disposable): Disposable {
        AppMethodBeat.i(23762);
        //disposable保存到ViewModel中
        register(disposable)
        AppMethodBeat.o(23762);
        return disposable
    }

    /**
     * 请求发送验证码
     */
    fun sendCode(activity: FragmentActivity, codeInfo: VerifyCodeInfo,
                 captchaValid: String?, rid: String?) {
        AppMethodBeat.i(23752);
        // A null captchaValid is sent as an empty string.
        sendCodeRequest(
                activity, codeInfo.nationCode, codeInfo.mobile, codeInfo.sendMode, codeInfo.bizType,
                captchaValid
                        ?: "", codeInfo.thirdToken, codeInfo.unionType, codeInfo.forceBind, codeInfo.mobileEnc, rid
        )
        AppMethodBeat.o(23752);
    }

    /**
     * 使用默认验证参数请求发送验证码
     */
    fun sendCodeWithDefaults(activity: FragmentActivity, codeInfo: VerifyCodeInfo) {
        AppMethodBeat.i(23756);
        // Sends a fixed "1" as the captcha value and no rid, so rid takes its null default.
        sendCodeRequest(
                activity, codeInfo.nationCode, codeInfo.mobile, codeInfo.sendMode, codeInfo.bizType,
                "1", codeInfo.thirdToken, codeInfo.unionType, codeInfo.forceBind, codeInfo.mobileEnc
        )
        AppMethodBeat.o(23756);
    }

    /**
     * 请求发送验证码, 验证码参数需要, 防止存在空的情况
     */
    fun requestSendCode(activity: FragmentActivity, codeInfo: VerifyCodeInfo,
                        captchaValid: String?, rid: String? = null) {
        AppMethodBeat.i(23754);
        // Makes the same call as sendCode; the only difference is that rid may be left out.
        sendCodeRequest(
                activity, codeInfo.nationCode, codeInfo.mobile, codeInfo.sendMode, codeInfo.bizType,
                captchaValid
                        ?: "", codeInfo.thirdToken, codeInfo.unionType, codeInfo.forceBind, codeInfo.mobileEnc, rid
        )
        AppMethodBeat.o(23754);
    }


    /**
     * 获取验证码
     */
    private fun sendCodeRequest(
            activity: FragmentActivity,
            nationCode: String?,
            mobile: String?,
            sendMode: String?,
            bizType: String?,
            captchaValid: String?,
            unionKey: String?,
            unionType: String?,
            forceBind: Boolean,
            mobileEnc: String?,
            rid: String? = null
    ) {
        AppMethodBeat.i(23758);
        // A null nationCode falls back to "86". A null mobile becomes "" before
        // LoginTools.getPhoneActual, and the other null string fields become "". unionKey (fed
        // from thirdToken), unionType, mobileEnc and rid are passed through unchanged, so they may
        // be null.
        val disposable = LoginApi.sendCode(
                nationCode ?: "86",
                LoginTools.getPhoneActual(mobile ?: ""),
                sendMode ?: "",
                bizType ?: "",
                captchaValid ?: "",
                unionKey,
                unionType,
                forceBind,
                mobileEnc,
                rid
        ).subscribeWith(object : XxqResultSubscriber<SendCodeModel>(
                fragmentManager = activity.supportFragmentManager,
                showLoading = true,
                remindContent = "验证码获取中…"
        ) {

            override fun showToast(msg: String?) {
                AppMethodBeat.i(23743);
                // A toast is suppressed only when the message contains both phrases; every other
                // message is still shown.
                if (!(msg?.contains("你的手机号已绑定过") == true && msg.contains("自动解绑") == true)) {
                    super.showToast(msg)
                }
                AppMethodBeat.o(23743);
            }
            override fun onSuccesses(model: SendCodeModel?) {
                AppMethodBeat.i(23741);
                super.onSuccesses(model)
                sendCodeLive.value = model
                AppMethodBeat.o(23741);
            }

            override fun onFailure(code: String?, msg: String?) {
                AppMethodBeat.i(23744);
                super.onFailure(code, msg)
                // The error code is converted with ConvertUtils.parseIntOrDefault, with -1 as the
                // fallback, and a null message becomes "".
                sendCodeErrorLive.value = Pair(ConvertUtils.parseIntOrDefault(code, -1), msg ?: "")
                AppMethodBeat.o(23744);
            }
        })
        registerDisposable(disposable)
        AppMethodBeat.o(23758);
    }

    /**
     * 校验验证码
     */
    fun checkCode(
            nationCode: String?,
            mobile: String?,
            verifiCode: String?,
            bizType: String,
            mobileEnc: String?,
    ) {
        AppMethodBeat.i(23760);
        // Here nationCode is passed as-is and may be null, unlike sendCodeRequest, which defaults
        // it.
        val disposable = LoginApi.sendSmsCode(
                nationCode,
                mobile ?: "",
                verifiCode ?: "",
                bizType = bizType,
                mobileEnc = mobileEnc
        ).subscribeWith(object : XxqResultSubscriber<CodeSmsInfo>(showLoading = true) {
            override fun onSuccesses(codeSmsInfo: CodeSmsInfo?) {
                AppMethodBeat.i(23737);
                super.onSuccesses(codeSmsInfo)
                // A null response and an empty checkResult are both treated as a failed check and
                // reported as (-1, "").
                if (codeSmsInfo?.checkResult.isNullOrEmpty()) {
                    checkCodeErrorLive.value = Pair<Int, String>(-1, "")
                } else {
                    //验证成功
                    checkCodeLive.value = codeSmsInfo
                }
                AppMethodBeat.o(23737);
            }

            override fun onError(e: Throwable) {
                AppMethodBeat.i(23740);
                super.onError(e)
                // A thrown error is reported on its own LiveData, separately from server failures
                // that arrive through onFailure.
                networkErrorLive.value = false
                AppMethodBeat.o(23740);
            }

            override fun onFailure(code: String?, msg: String?) {
                AppMethodBeat.i(23739);
                super.onFailure(code, msg)
                checkCodeErrorLive.value = Pair(ConvertUtils.parseIntOrDefault(code, -1), msg ?: "")
                AppMethodBeat.o(23739);
            }
        })
        registerDisposable(disposable)
        AppMethodBeat.o(23760);
    }
}
