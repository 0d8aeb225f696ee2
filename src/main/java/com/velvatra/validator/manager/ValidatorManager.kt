/*
 * Coordinates the app's validation checks: a one-off APK signature check on a background thread,
 * and a repeating timer that runs the chosen anti-injection and anti-dump checks. Failures are
 * logged and reported through Soraka with the user id in the trace. The timer's Disposable is
 * shared state, and startCheckTimer stops an earlier timer first, so a new start replaces the old
 * timer. Each method first asks PatchDispatcher and returns at once if it reports the call as
 * supported.
 */
package com.velvatra.validator.manager

import android.content.Context
import com.bx.soraka.Soraka
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil
import com.velvatra.validator.SignatureValidator
import com.velvatra.validator.ValidatorAppType
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.HashMap
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread

object ValidatorManager {

    /**
     * Period in seconds between timer runs; with 180 the checks run at 0 s, 180 s, 360 s and so
     * on, since the first emission has no delay.
     */
    val SIGNATURE_CHECK_TIME = 180 //定时检查间隔（秒）

    fun runAntiChecks(c: Context, types: ArrayList<ValidatorAntiType>) {
        if (PatchDispatcher.dispatch(
                arrayOf(c, types),
                this,
                false,
                17172,
                3
            ).isSupported
        ) {
            return
        }
        LogUtil.b("ValidatorManager", "ValidatorManager 开始执行校验检查")
        // Types run in list order; a duplicate entry runs its check again, and an empty list only
        // logs start and end.
        for (type in types) {
            try {
                when (type) {
                    ValidatorAntiType.AntiInjectRisk -> {
                        LogUtil.b("ValidatorManager", "ValidatorManager 执行防注入检查")
                        AntiInjectionManager.checkInjection(c)
                    }
                    ValidatorAntiType.AntiDumpRisk -> {
                        LogUtil.b("ValidatorManager", "ValidatorManager 执行防Dump检查")
                        AntiDumpRiskManager.checkDumpRisk(c)
                    }
                    else -> {} //类型不支持
                }
            } catch (t: java.lang.Exception) {
                LogUtil.e("ValidatorManager", "ValidatorManager 执行" + type + "检查时发生异常 " + t)
            }
        }
        LogUtil.b("ValidatorManager", "ValidatorManager 校验检查完成")
    }

    /**
     * 开始签名校验
     * @param context 上下文
     * @param validatorAppType 当前打包的app类型
     */
    fun signatureValidation(context: Context, validatorAppType: ValidatorAppType) {
        if (PatchDispatcher.dispatch(
                arrayOf(context, validatorAppType),
                this,
                false,
                17172,
                0
            ).isSupported
        ) {
            return
        }
        LogUtil.s("ValidatorManager", "ValidatorManager 开始做签名校验，应用类型: $validatorAppType")
        // The check runs on a new non-daemon thread, so the caller does not wait for it.
        thread(isDaemon = false) {
            if (PatchDispatcher.dispatch(
                    // 使用 Kotlin 原生数组
                    emptyArray<Any?>(),
                    this,
                    false,
                    17169,
                    0
                ).isSupported
            ) {
                return@thread
            }
            try {
                // 执行签名校验
                val result: SignatureValidator.SignatureValidationResult =
                    SignatureValidator.validateApkSignature(context, validatorAppType)
                // A valid result only logs; the report and upload below run only for an invalid
                // one.
                if (result.isValid) {
                    LogUtil.j("ValidatorManager", "ValidatorManager ✓ Signature validation SUCCESS for $validatorAppType")
                } else {
                    // 签名校验失败，记录错误并上报
                    LogUtil.e(
                        "ValidatorManager",
                        "ValidatorManager ✗ Signature validation FAILED for " + validatorAppType + ": " + result.errorMessage
                    )
                    LogUtil.e("ValidatorManager", "ValidatorManager signatureValidation: kill")

                    val trace = HashMap<String, String>()
                    val accountService = AccountService.getInstance()
                    trace["uid"] = accountService.userId
                    trace["appType"] = validatorAppType.value.toString()

                    val instance = Soraka.instance
                    instance.reportInfoWithTrace(
                        "SCENE_VALIDATOR", //场景名称
                        "signatureValidation", "签名校验不通过",
                        result.errorMessage, null,
                        trace
                    )
                    // uploadAll follows the report here, while the timer checks only call
                    // reportInfoWithTrace.
                    instance.uploadAll()
                }
            } catch (e: java.lang.Exception) {
                // Exceptions from validation or reporting are logged and end the thread.
                LogUtil.s("ValidatorManager", "ValidatorManager Exception during signature validation $e")
            }
        }
    }


    /**
     * Handle of the running timer, or null when none is active; set by startCheckTimer and cleared
     * by stopCheckTimer.
     */
    var timerDisposable: Disposable? = null

    /**
     *
     * @param context 上下文
     * @param types 执行校验的类型
     */
    fun startCheckTimer(context: Context, types: ArrayList<ValidatorAntiType>) {
        if (PatchDispatcher.dispatch(
                arrayOf(context, types),
                this,
                false,
                17172,
                1
            ).isSupported
        ) {
            return
        }
        LogUtil.b("ValidatorManager", "ValidatorManager 启动校验定时器，检查类型: $types")

        // Disposing the previous subscription first keeps repeated starts from stacking several
        // timers.
        stopCheckTimer() // 停止已存在的定时器

        // 使用 RxJava Flowable 创建 180 秒间隔的定时器
        timerDisposable = io.reactivex.Flowable
            .interval(0, SIGNATURE_CHECK_TIME.toLong(), TimeUnit.SECONDS)
            .subscribeOn(Schedulers.io()) // 在IO线程执行
            .subscribe(
                {
                    // 定时器触发时执行的操作
                    runAntiChecks(context, types) // 执行校验检查
                },
                { throwable ->
                    LogUtil.e("ValidatorManager", "ValidatorManager 定时器执行异常 $throwable") // 记录异常
                }
            )

        LogUtil.b("ValidatorManager", "ValidatorManager RxJava校验定时器已启动")
    }

    /**
     * 停止定时器
     */
    fun stopCheckTimer() {
        if (PatchDispatcher.dispatch(
                arrayOf<Any>(),
                this,
                false,
                17172,
                2
            ).isSupported
        ) {
            return
        }
        // With no timer, stop does nothing and logs nothing.
        if (timerDisposable != null) {
            timerDisposable?.let {
                if (!it.isDisposed) {
                    it.dispose()
                }
            }
            timerDisposable = null
            LogUtil.b("ValidatorManager", "ValidatorManager RxJava校验定时器已停止")
        }
    }
}
