/*
 * Hands a fresh ApiDebugService to configureHost for the production environment, then checks what
 * the service returns for the host.
 */
package com.elralix.chatroom.net

import com.elralix.net.ApiDebugService
import com.ixrovio.app.start.OnJvmHost
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The chat room API host that configureHost puts for each environment. */
@RunWith(RobolectricTestRunner::class)
class ChatRoomApiRegisterTest : OnJvmHost() {
    private val host = "https://api.chatroom.example"

    @Test
    fun productionKeepsTheProductionHost() {
        val service = ApiDebugService()
        ChatRoomApiRegister.configureHost(service, ChatRoomApiRegister.ENV_PRODUCTION)
        // getHost handing back its own argument means no override was put for this host under
        // production.
        assertEquals(host, service.getHost(host))
    }
}
