/*
 * Runs one memory-dump risk check and, on failure, reports it to Soraka under the validator scene
 * with the current user id as the only trace entry. The detector call has its own try, so an
 * exception there counts as no risk, and the outer catch keeps any other failure inside
 * checkDumpRisk.
 */
package com.velvatra.validator.manager

import android.content.Context
import com.bx.soraka.Soraka
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.util.log.LogUtil
import com.velvatra.validator.AntiDebugDetector
import java.util.HashMap

object AntiDumpRiskManager {

    fun checkDumpRisk(context: Context) {
        if (PatchDispatcher.dispatch(
                arrayOf(context),
                this,
                false,
                17165,
                0
            ).isSupported
        ) {
            // When the dispatcher reports the call as supported, the whole check is skipped.
            return
        }
        try {
            var result = false
            try {
                // An exception leaves result false, so a detector error is logged as a passed
                // check and nothing is reported.
                result = AntiDebugDetector.detectMemoryDumpRisk()
            } catch (e: Exception) {
                e.message
            }
            if (result) {
                LogUtil.e("AntiDumpRiskManager", "AntiDumpRiskManager checkDumpRisk: kill")

                val trace = HashMap<String, String>()
                val accountService = AccountService.getInstance()
                trace["uid"] = accountService.userId
                Soraka.instance.reportInfoWithTrace(
                    "SCENE_VALIDATOR", //场景名称
                    "signatureValidation", "防内存数据被Dump检查 不通过",
                    null,
                    null,
                    trace
                )
            } else {
                LogUtil.e("AntiDumpRiskManager", "AntiDumpRiskManager 内存Dump检查通过")
            }
        } catch (t: Exception) {
            try {
                t.printStackTrace()
                LogUtil.e("AntiDumpRiskManager", "AntiDumpRiskManager checkDumpRisk: " + t.message)
            } catch (e2: Exception) {
                LogUtil.g("AntiDumpRiskManager", "AntiDumpRiskManager checkDumpRisk", e2)
            }
        }
    }
}
