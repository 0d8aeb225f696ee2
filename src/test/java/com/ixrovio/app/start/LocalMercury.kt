package com.ixrovio.app.start

import com.velvatra.avenger.base.HotfixQuickRedirect
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.mercury.library.chatroom.ChatRoom
import com.velvatra.mercury.library.core.Config
import com.velvatra.mercury.library.core.Mercury
import com.velvatra.mercury.library.tunnel.model.TunnelStatus
import com.velvatra.platform.mercury.server.MercuryServer
import java.net.BindException
import java.net.InetAddress
import org.junit.rules.ExternalResource

/**
 * The long-connection stand-in (stubs' MercuryServer) on this machine (a test's @get:Rule; StartScreen starts one
 * with -Dserver): start() runs it at Mercury's port on the loopback address, points Mercury's host at it through
 * Misc.resolveHost's patch hook and restarts the app's main and chat-room tunnels, which then connect and handshake
 * with it. It stops after the test, the hook removed.
 */
class LocalMercury : ExternalResource() {

    companion object {
        /** Misc's class index and resolveHost's method index in PatchDispatcher. */
        private const val MISC_CLASS = 17353
        private const val RESOLVE_HOST = 3

        /** Resolves Mercury's host (Config.host()) to address through Misc.resolveHost's patch hook; null removes it. */
        fun resolveMercuryHost(address: String?) {
            if (address == null) return PatchDispatcher.removePatch(setOf(MISC_CLASS))
            PatchDispatcher.addPatch(mapOf(MISC_CLASS to object : HotfixQuickRedirect {
                override fun isSupported(methodIndex: Int, args: Array<Any?>?, current: Any?, isStatic: Boolean) =
                    methodIndex == RESOLVE_HOST && args?.firstOrNull() == Config.host()

                override fun dispatch(methodIndex: Int, args: Array<Any?>?, current: Any?, isStatic: Boolean): Any =
                    arrayListOf(address)
            }))
        }
    }

    var server: MercuryServer? = null
        private set

    fun start(log: (String) -> Unit = {}): MercuryServer {
        val server = MercuryServer(log)
        // Config.port() is 443 (binding it needs root, as CI runs); another run on this machine may hold it for a while.
        val deadline = System.currentTimeMillis() + 120_000
        while (true) {
            try {
                server.start(InetAddress.getLoopbackAddress().hostAddress, Config.port())
                break
            } catch (e: BindException) {
                if (System.currentTimeMillis() > deadline) throw e
                Thread.sleep(500)
            }
        }
        this.server = server
        resolveMercuryHost(server.address.address.hostAddress)
        // Tunnels started before the hook (the Application's, an earlier test's room) connect again now.
        Mercury.tunnel?.restart(true)
        ChatRoom.tunnel?.restart(true)
        return server
    }

    override fun after() {
        val server = server ?: return
        resolveMercuryHost(null)
        server.stop()
        // The next test starts with the tunnel no longer logged in.
        loopUntil(5_000) { Mercury.status != TunnelStatus.HANDSHAKE_SUCCESS }
    }
}
