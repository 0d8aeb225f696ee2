/*
 * Turns a reward API result into a code-plus-response callback: success reports 0 with the
 * response, and errors report a code with a null response.
 */
package com.velvatra.sona.delegate

import com.elralix.net.exception.ApiException
import com.velvatra.sona.api.ApiSubscriber
import com.velvatra.sona.plugin.entity.RewardResponse
import com.velvatra.sona.util.NumberParse

internal class RewardSubscriber : ApiSubscriber<RewardResponse>() {
    var callback: ((Int, RewardResponse?) -> Unit)? = null

    override fun handleError(e: Throwable) {
        super.handleError(e)
        if (e is ApiException) {
            // An ApiException's code goes through NumberParse.parseIntOrDefault with 51001 as the
            // default; any other error reports 51001 directly.
            callback?.invoke(NumberParse.parseIntOrDefault(e.code, 51001), null)
        } else {
            callback?.invoke(51001, null)
        }
    }

    override fun onSuccess(t: RewardResponse?) {
        handleResponse(t)
    }

    fun handleResponse(t: RewardResponse?) {
        callback?.invoke(0, t)
    }
}
