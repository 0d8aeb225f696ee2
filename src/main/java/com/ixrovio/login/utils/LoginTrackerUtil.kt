/*
 * This code keeps login tracking state in a singleton. Setters record the login type, the
 * other-source flag, the SIM result, the number type and the typed mobile number. The pair getters
 * give tracker parameters built from this state, and reportNumberSame classifies the SIM number
 * against the typed one, sends the event and clears part of the state.
 */
package com.ixrovio.login.utils

import com.ixrovio.login.tools.OneKeyLoginHelper
import com.velvatra.tracker.YppTracker
import java.util.HashMap

object LoginTrackerUtil {
    /**
     * The default is "mobile", and oneKeyPair reports "1" only when this value is "sim".
     */
    private var loginType = "mobile"
    private var otherSource: Boolean = false
    private var simSuccess: Boolean = false
    private var sameNumberType: String? = null
    private var inputMobile: String? = null

    val typePair: Pair<String, String>
        get() = Pair("type", loginType)

    val otherSourcePair: Pair<String, String>
        get() = Pair("other_source", if (otherSource) "1" else "0")

    val oneKeyPair: Pair<String, String>
        get() = Pair("is_one_key", if (loginType == "sim") "1" else "0")

    fun setOtherSource(otherSource: Boolean) {
        LoginTrackerUtil.otherSource = otherSource
    }

    fun setLoginType(loginType: String) {
        this.loginType = loginType
    }

    fun setSimSuccess(simSuccess: Boolean) {
        LoginTrackerUtil.simSuccess = simSuccess
    }

    fun setSameNumberType(priType: String?) {
        sameNumberType = priType
    }

    fun setInputMobile(mobile: String?) {
        inputMobile = mobile
    }

    /**
     * Two numbers match when their first 3 and last 4 characters agree; "13812345678" and
     * "138****5678" match, while a null value or one shorter than 4 characters never does.
     */
    private fun isSameNumber(sim: String?, input: String?): Boolean {
        var isSame = false
        if (sim != null && sim.length >= 4 && input != null && input.length >= 4) {
            if (sim.substring(0, 3) == input.substring(0, 3)
                && sim.substring(sim.length - 4) == input.substring(input.length - 4)
            ) isSame = true
        }
        return isSame
    }

    /**
     * 区分类型： simSuccess, sim, input
     */
    fun reportNumberSame() {
        val sim = OneKeyLoginHelper.preLoginToken
        val input = inputMobile
        // The checks run in order: an empty SIM token gives "2" regardless of simSuccess, a
        // matching number gives "3", then a SIM success gives "1", and anything else gives "4".
        val case = if (sim.isNullOrEmpty()) "2" // sim失败
        else if (isSameNumber(sim, input)) "3" // sim同号
        else if (simSuccess) "1" // sim成功，没同号
        else "4" // sim失败，用户输入

        LoginUtil.logMessage("number_same type: $sameNumberType")
        LoginUtil.logMessage("number_same sim: $sim, input: $input, simSuccess: $simSuccess, case: $case")
        val params = HashMap<String, String>()
        params["number_same"] = case
        params["type"] = sameNumberType ?: ""
        YppTracker.trackClickWithParams("ElementId-FHD994E9", "PageId-HGH268G7", params)

        // Only these three values are reset, so loginType and otherSource carry over to later
        // reports.
        sameNumberType = null
        inputMobile = null
        simSuccess = false
    }
}
