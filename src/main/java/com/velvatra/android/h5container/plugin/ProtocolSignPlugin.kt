/*
 * Handles the agreements_sign action by parsing the event params as a SignAgreementConfirmRequest
 * and passing its confirmRequests list to ProtocolSDK.signAgreements. An empty or missing list is
 * only logged, and any parse or signing error is caught and logged, so the page never gets a
 * bridge result from this plugin.
 */
package com.velvatra.android.h5container.plugin

import com.elralix.protocol.ProtocolSDK
import com.elralix.protocol.data.SignAgreementConfirmRequest
import com.elralix.protocol.data.SignAgreementRequest
import com.elralix.protocol.utils.ProtocolLogger
import com.velvatra.android.h5container.core.H5Event
import com.velvatra.android.h5container.core.H5EventFilter
import com.velvatra.android.h5container.web.H5BridgeContext
import com.velvatra.util.base.JsonUtil

class ProtocolSignPlugin : H5SimplePlugin() {


    override fun handleEvent(bridgeContext: H5BridgeContext?, h5Event: H5Event?) {
        // Events are dropped entirely when the bridge has no context.
        if (bridgeContext?.getContext() == null) {
            return
        }
        var protocols: List<SignAgreementRequest>? = null
        when (h5Event?.action) {
            ACTION_SIGN -> try {
                // The params object is turned back into a JSON string so JsonUtil can map it onto
                // the request class; a null result leaves protocols null, which the check below
                // treats like an empty list.
                protocols = JsonUtil.fromJsonClass(h5Event.params?.toString(), SignAgreementConfirmRequest::class.java)?.confirmRequests
                if (protocols.isNullOrEmpty()) {
                    ProtocolLogger.instance.info("ProtocolSignPlugin", "protocols empty" + h5Event.params.toString())
                } else {
                    ProtocolSDK.signAgreements(protocols)
                }
            } catch (e: Throwable) {
                ProtocolLogger.instance.error("ProtocolSignPlugin", "agreements_sign 解析出错", e)
            }
        }
    }

    override fun onPrepare(h5EventFilter: H5EventFilter?) {
        h5EventFilter?.addEvent(ACTION_SIGN)
    }


    companion object {
        private const val ACTION_SIGN = "agreements_sign"
    }
}
