/*
 * Calls compressBody only when connectErrorCode is at least 2 and the body has 2048 or more bytes;
 * a 2047-byte body is left unchanged.
 */
package com.velvatra.mercury.library.tunnel.policy

import com.velvatra.mercury.library.tunnel.Tunnel
import com.velvatra.platform.mercury.common.domain.AccessMessage

class VersionPolicy {

    companion object {

        fun trimOversizedBody(accessMessage: AccessMessage, tunnel: Tunnel) {
            if (tunnel.connectErrorCode >= 2 && accessMessage.body.size >= 2048) {
                accessMessage.compressBody()
            }
        }

    }

}
