/*
 * Runs the native injection scan, fetches its detailed report and threat count, and reports to
 * Soraka when the count is above zero. Each native call has its own try, so a failure becomes an
 * error text or a zero count and the later steps still run; the outer catch only logs.
 */
package com.velvatra.validator.manager

import android.content.Context
import com.bx.soraka.Soraka
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil
import com.velvatra.validator.EnhancedInjectionDetectorJNI
import java.util.HashMap

object AntiInjectionManager {

    fun checkInjection(context: Context) {
        // A supported dispatch result skips the whole check.
        if (PatchDispatcher.dispatch(arrayOf(context), this, false, 17166, 0).isSupported) {
            return
        }
        try {
            var scanResult = ""
            try {
                // 完整扫描（C++）
                scanResult = EnhancedInjectionDetectorJNI.performFullScan()
            } catch (e: Exception) {
                LogUtil.g("AntiInjectionManager", "AntiInjectionManager 完整扫描异常", e)
                // The scan result is only logged, so putting error text here does not change
                // whether a report is sent.
                scanResult = "扫描异常: " + e.message
            }
            LogUtil.e(
                "AntiInjectionManager",
                "AntiInjectionManager safeFullScan: $scanResult"
            )

            var detailedReport = ""
            try {
                // 获取详细报告
                detailedReport = EnhancedInjectionDetectorJNI.getReport()
            } catch (e: Exception) {
                detailedReport = "获取报告异常: " + e.message
            }
            // Only this count decides the outcome; the scan text and report do not affect it.
            var threatCount = 0
            try {
                LogUtil.e("AntiInjectionManager", "AntiInjectionManager detailedReport: $detailedReport")

                // 获取威胁数量
                threatCount = EnhancedInjectionDetectorJNI.getThreatCount()
            } catch (e: Exception) {
                // A failure here forces a zero count, so the check is logged as passed and nothing
                // is reported.
                threatCount = 0
                LogUtil.g("AntiInjectionManager", "AntiInjectionManager 获取威胁数量异常", e)
            }
            if (threatCount > 0) {
                LogUtil.e("AntiInjectionManager", "AntiInjectionManager checkInjection: fail")
                val trace = HashMap<String, String>()
                val accountService = AccountService.getInstance()
                trace["uid"] = accountService.userId
                // The detailed report, or its error text if fetching failed, is sent with the
                // threat count in the message.
                Soraka.instance.reportInfoWithTrace(
                    "SCENE_VALIDATOR",  //场景名称
                    "signatureValidation", "防注入检查不通过 threatCount = $threatCount",
                    detailedReport,
                    null,
                    trace
                )
            } else {
                LogUtil.e("AntiInjectionManager", "AntiInjectionManager 防注入检查通过")
            }
        } catch (t: Exception) {
            try {
                t.printStackTrace()
                LogUtil.e("AntiInjectionManager", "AntiInjectionManager checkInjection: " + t.message)
            } catch (e2: Exception) {
                LogUtil.g("AntiInjectionManager", "AntiInjectionManager 增强型C++扫描异常", e2)
            }
        }
    }
}
