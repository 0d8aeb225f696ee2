/*
 * Writes chat-room diagnostics to the Logan log. logInfo writes free text, while reportException,
 * called from the CRStateException constructor, builds a snapshot of user, error and fps data and
 * writes it to both LogUtil.debug and Logan.
 */
package com.elralix.chatroom.error

import com.bx.soraka.trace.core.AppMethodBeat
import com.dianping.logan.Logan
import com.elralix.chatroom.FpsMonitor
import com.elralix.chatroom.usermanage.ChatRoomUserManager
import com.velvatra.commonlib.utils.log.LogUtil
import com.velvatra.util.base.DateUtil

class ErrorReportUtil {
    companion object {

        fun logInfo(log: String) {
            AppMethodBeat.i(10380)
            Logan.w(log, 3)
            AppMethodBeat.o(10380)

        }

        @JvmStatic
        fun reportException(e: CRStateException) {
            AppMethodBeat.i(10381)
            // Time and fps are read while the exception is being constructed, because this runs
            // from its init block.
            val info = """ "ChatRoomErrorLog":{
                "uid": ${ChatRoomUserManager.instance.getUid()},
                "nickname": ${ChatRoomUserManager.instance.getNickname()},
                "errorCode":${e.code},
                "errorMsg": ${e.msg},
                "time": ${System.currentTimeMillis()},
                "fps": ${FpsMonitor.getInstance().getFps()},
                }""".trimMargin()
            LogUtil.debug(info)
            // 上报异常信息 调用Logan
            Logan.w(info, 3)
            AppMethodBeat.o(10381)

        }
    }
}
