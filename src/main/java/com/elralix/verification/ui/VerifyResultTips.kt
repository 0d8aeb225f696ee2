/*
 * Each helper shows a toast and hands a VerifyResult to VerifyService.emitResult. The two success
 * helpers both emit VerifyResult(true) and differ only in their text.
 */
package com.elralix.verification.ui

import android.content.Context
import com.elralix.verification.VerifyResult
import com.elralix.verification.VerifyService
import com.velvatra.lux.widget.toast.LuxToast

/**
 * 验证通过：提示并把成功结果交给 VerifyService 的监听方
 */
fun showSuccess(context: Context) {
    LuxToast.showSuccessToast("验证成功")
    VerifyService.emitResult(VerifyResult(true))
}

/**
 * 认证流程结束（人脸、身份证）：提示认证成功并回传成功结果
 */
fun showSuccessResult(context: Context) {
    LuxToast.showSuccessToast("认证成功")
    VerifyService.emitResult(VerifyResult(true))
}

/**
 * 验证失败：有服务端原因时展示原因，并回传失败结果
 */
fun showFailure(context: Context, msg: String? = null) {
    LuxToast.showErrorToast(if (msg.isNullOrBlank()) "验证失败，请重试" else msg)
    // The raw msg goes out as authFailReason even when blank; only the toast falls back to the
    // default text.
    VerifyService.emitResult(VerifyResult(false, -1, authFailReason = msg))
}
