/*
 * Sends chat-room error codes to MyMonitorService under a monitoring path chosen from a provider
 * id. Callers pass one of the PROVIDER_ constants to reportError, which maps it to a path through
 * the three getters and forwards the error code with the other report arguments fixed. Each method
 * wraps its body in a matching AppMethodBeat.i and AppMethodBeat.o pair, and the early return
 * calls o first.
 */
package com.elralix.chatroom.error

import com.bx.soraka.trace.core.AppMethodBeat
import com.elralix.chatroom.ChatRoomModule
import com.velvatra.monitor.MyMonitorService

class CatReportUtil {
    companion object {
        /**
         * reportError never matches PROVIDER_NIM by name; that value reaches the nim path through
         * the else branch.
         */
        const val PROVIDER_ZEGO = 0
        const val PROVIDER_AGORA = 1
        const val PROVIDER_NIM = 2
        const val MONITOR_ERROR_BASE = 8000
        //zego监控路径
        private var zegoPath = "/chatroom/audio/zego"
        //agora监控路径
        private var agoraPath = "/chatroom/audio/agora"
        //nim监控路径
        private var nimPath = "/chatroom/im/nim"

        /**
         * 获取zego错误上报路径
         */
        fun getZegoPath(): String {
            AppMethodBeat.i(10368)
            AppMethodBeat.o(10368)
            return zegoPath
        }

        /**
         * 获取agora错误上报路径
         */
        fun getAgoraPath(): String {
            AppMethodBeat.i(10368)
            AppMethodBeat.o(10368)
            return agoraPath
        }

        /**
         * 获取nim错误上报路径
         */
        fun getNimPath(): String {
            AppMethodBeat.i(10368)
            AppMethodBeat.o(10368)
            return nimPath
        }

        /**
         * 猫眼监控上报
         * @param errorCode 错误码
         * @param provider 上报渠道（zego/agora/nim）
         */
        fun reportError(errorCode: Int, provider: Int) {
            AppMethodBeat.i(10369)
            // Returns early when ChatRoomModule.isDebug() is true, so nothing reaches the monitor
            // service in that case.
            if (ChatRoomModule.isDebug()) {
                AppMethodBeat.o(10369)
                return
            }
            // Only 0 and 1 have their own paths; 2 and any other value fall to the nim path, e.g.
            // reportError(8050, 9) reports under "/chatroom/im/nim".
            MyMonitorService.getInstance().report(0L, when (provider) {
                PROVIDER_ZEGO -> getZegoPath()
                PROVIDER_AGORA -> getAgoraPath()
                else -> getNimPath()
            }, 0, 0, errorCode, 0L, 0L, 0)
            AppMethodBeat.o(10369)
        }
    }

}
