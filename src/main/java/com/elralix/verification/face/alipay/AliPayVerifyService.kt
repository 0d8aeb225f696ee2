/*
 * Starts an Alipay face verification by opening the given url with a view intent and returning the
 * result stream that AliPayFaceVerify wires to a UI-less fragment. A null or blank url
 * short-circuits to a failed result with code -1, and nothing is launched. A launch error is only
 * logged, so the returned stream still waits for the fragment to emit.
 */
package com.elralix.verification.face.alipay

import android.content.Context
import android.content.Intent
import android.net.Uri

import androidx.fragment.app.FragmentActivity

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.verification.VerifyResult
import com.elralix.verification.failedResultFlowable
import com.velvatra.util.base.AppUtil
import com.velvatra.util.log.LogUtil

import io.reactivex.Flowable

/**
 * 支付宝刷脸验证
 */
object AliPayVerifyService {
    /**
     * Callers reach the object as AliPayVerifyService.instance.
     */
    @JvmField
    val instance: AliPayVerifyService = this

    /**
     * 检查支付宝是否安装
     */
    fun isAlipayInstalled(context: Context): Boolean {
        AppMethodBeat.i(45595);
        // Checks by package name only, through AppUtil; nothing here calls it before launching.
        val result = AppUtil.isPackageInstalled(context, "com.eg.android.AlipayGphone")
        AppMethodBeat.o(45595);
        return result;
    }

    /**
     * 发起支付宝调用
     */
    private fun launchAlipayUrl(context: Context, url: String) {
        AppMethodBeat.i(45591);
        try {
            val intent = Intent()
            intent.action = Intent.ACTION_VIEW
            // NEW_TASK lets startActivity work even when the context is not an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.data = Uri.parse(url)
            context.startActivity(intent)
            LogUtil.d("launch alipay url: $url")
        } catch (e: Exception) {
            // Any launch error, such as no app handling the url, is swallowed here, and callers
            // get no failure signal.
            LogUtil.d("launch alipay url: $url + failed: ${e.message}")
        }
        AppMethodBeat.o(45591);
    }

    /**
     * 开启支付宝刷脸认证
     */
    fun startFaceVerify(
        activity: FragmentActivity,
        url: String?,
    ): Flowable<VerifyResult> {
        AppMethodBeat.i(45592);
        if (url.isNullOrBlank()) {
            val result = failedResultFlowable(-1)
            AppMethodBeat.o(45592);
            return result;
        }

        launchAlipayUrl(activity, url)
        // The fragment emits only in its onResume, so the subject registered here is resolved when
        // the activity resumes after the launch.
        val result = AliPayFaceVerify(activity).startVerify(url)
        AppMethodBeat.o(45592);
        return result

    }
}
