package com.velvatra.hermes.channel.mercury

import com.velvatra.mercury.library.tunnel.model.MercuryMessage
import com.velvatra.mercury.library.tunnel.model.TunnelStatus

/**
 * What the Mercury tunnel hands to the IM channel: status changes, messages and raw notification
 * content.
 */
interface IMercury {

    fun onTunnelStatus(tunnelStatus: TunnelStatus)

    fun dispatchMercuryMessage(mercuryMessage: MercuryMessage)

    fun handleNotificationContent(content: String)
}
