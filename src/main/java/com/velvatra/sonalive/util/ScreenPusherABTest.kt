/*
 * Holds a process-wide decision about the XYZ Pusher: decideUseXYZPusher stores the result of
 * computeUseXYZPusher, and recordXYZPusherError sets an error flag. useXYZPusherThisTime logs both
 * stored values but returns true either way, so the stored state only reaches the log. Each method
 * first asks PatchDispatcher and, when it reports support, returns its result instead of running
 * the body.
 */
package com.velvatra.sonalive.util

import android.os.Build
import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.accountservice.AccountService
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.configservice.ConfigService
import com.velvatra.util.log.LogUtil
import org.json.JSONObject

object ScreenPusherABTest {
    /**
     * Holds the last result of decideUseXYZPusher and stays false until that method runs.
     */
    private var useXYZPusherResult = false
    /**
     * Set by recordXYZPusherError and never cleared in this object.
     */
    private var xyzPusherErrorRecorded = false


    /**
     * 决定是否使用 XYZ Pusher.
     */
    fun decideUseXYZPusher() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 10902, 0).isSupported) {
            return
        }
        AppMethodBeat.i(90304);
        useXYZPusherResult = computeUseXYZPusher()
        LogUtil.log("ScreenPusherABTest: decideUseXYZPusherThisTime, result: $useXYZPusherResult")
        AppMethodBeat.o(90304);
    }

    /**
     * 记录当前判断结果, 目前始终使用 XYZ Pusher.
     */
    fun useXYZPusherThisTime(): Boolean {
        val patch = PatchDispatcher.dispatch(arrayOf(), this, false, 10902, 1)
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        AppMethodBeat.i(90306);
        LogUtil.log("ScreenPusherABTest: useXYZPusherThisTime: gene result: $useXYZPusherResult, error: $xyzPusherErrorRecorded")
        var result=
                    true
        AppMethodBeat.o(90306);
        return result;
    }

    fun recordXYZPusherError() {
        if (PatchDispatcher.dispatch(arrayOf(), this, false, 10902, 2).isSupported) {
            return
        }
        AppMethodBeat.i(90308);
        LogUtil.log("ScreenPusherABTest: recordXYZPusherError")
        xyzPusherErrorRecorded = true
        AppMethodBeat.o(90308);
    }

    /**
     * Runs the checks in a fixed order, so earlier rules win: the master switch, the UID
     * whitelist, the UID blacklist, the device model blacklist and finally a probability roll. The
     * lists are strings split on underscores and matched exactly, so "a_b" matches the uid "a" but
     * not "ab".
     */
    fun computeUseXYZPusher(): Boolean {
        val patch = PatchDispatcher.dispatch(arrayOf(), this, false, 10902, 3)
        if (patch.isSupported) {
            return patch.result as Boolean
        }
        AppMethodBeat.i(90309);
        ///////////////////////////////////////////////////////////////////////////////////////////
        // 配置初步判断
        if (!ConfigService.getInstance().getBoolean("kUseXYZPusherInGame", false)) {
            AppMethodBeat.o(90309);
            return false
        }

        ///////////////////////////////////////////////////////////////////////////////////////////
        // UID 黑白名单
        val whiteUids = ConfigService.getInstance().getString("kUseXYZPusherUidWhitelist", "")
        if (whiteUids is String && whiteUids.isNotEmpty()) {
            // An empty UID never matches, so a user without a uid falls through to the later
            // checks.
            val myUID = AccountService.getInstance().getProvider(JSONObject::class.java)?.optString("uid") ?: ""
            if (myUID.isNotEmpty() && myUID in whiteUids.split("_")) {
                AppMethodBeat.o(90309);
                return true
            }
        }
        val blackUids = ConfigService.getInstance().getString("kUseXYZPusherUidBlacklist", "")
        if (blackUids is String && blackUids.isNotEmpty()) {
            val myUID = AccountService.getInstance().getProvider(JSONObject::class.java)?.optString("uid") ?: ""
            if (myUID.isNotEmpty() && myUID in blackUids.split("_")) {
                AppMethodBeat.o(90309);
                return false
            }
        }

        ///////////////////////////////////////////////////////////////////////////////////////////
        // 设备黑名单
        val deviceBlacklist = ConfigService.getInstance().getString("kUseXYZPusherDeviceBlacklist", "")
        if (deviceBlacklist is String && deviceBlacklist.isNotEmpty()) {
            val myModel = Build.MODEL
            // Build.MODEL is compared whole against each entry, with no partial or
            // case-insensitive matching.
            if (myModel.isNotEmpty() && myModel in deviceBlacklist.split("_")) {
                AppMethodBeat.o(90309);
                return false
            }
        }

        ///////////////////////////////////////////////////////////////////////////////////////////
        // 概率控制
        val probability = ConfigService.getInstance().getInt("kUseXYZPusherProbability", 0)
        // A probability of 30 passes when a roll from 1 to 100 is at most 30, which is about 30
        // percent of the time. A value of 100 always passes, and 0, negatives and values over 100
        // always fail.
        val generated = probability > 0 &&
                if (probability in 1..99) (1..100).random() <= probability else probability == 100

        AppMethodBeat.o(90309);
        return generated
    }

}
