/*
 * Holds three fixed report-center deep links and returns the one that matches the running app
 * type. A nested holder object creates the single instance on the first getInstance call, and
 * every later call returns that same object. All three URLs are immutable vals, so the instance
 * has no mutable state.
 */
package com.elralix.chatroom

import com.bx.soraka.trace.core.AppMethodBeat

class ChatRoomReport private constructor() {

    private val bxUrl =
        "firstapp://webpage/push?yppHideNavBar=1&url=https://h5.first-app.example/report-center/index"
    private val yuerUrl =
        "secondapp://webpage/push?yppHideNavBar=1&url=https://h5.second-app.example/report-center/index"
    private val xxqUrl =
        "thirdapp://webpage/push?yppHideNavBar=1&url=https://web.third-app.example/report-center/index"

    companion object {
        fun getInstance(): ChatRoomReport {
            AppMethodBeat.i(10202)
            val instance = SingletonHolder.getReport()
            AppMethodBeat.o(10202)
            return instance
        }
    }

    fun getBxUrl(): String {
        AppMethodBeat.i(10204)
        val bx = bxUrl
        AppMethodBeat.o(10204)
        return bx
    }

    fun getYuerUrl(): String {
        AppMethodBeat.i(10204)
        val yuer = yuerUrl
        AppMethodBeat.o(10204)
        return yuer
    }

    fun getXxqUrl(): String {
        AppMethodBeat.i(10204)
        val xxq = xxqUrl
        AppMethodBeat.o(10204)
        return xxq
    }

    /**
     * Compares ChatRoomModule.getAppType() with BX, YUER and XXQ in that order and returns the
     * matching URL. Any other type returns an empty string, so callers should check for empty
     * before opening it. Each of the four exit paths calls AppMethodBeat.o before it returns.
     */
    fun getReportUrl(): String {
        AppMethodBeat.i(10204)
        if (ChatRoomModule.getAppType() == ChatRoomModule.AppType.BX) {
            val bx = bxUrl
            AppMethodBeat.o(10204)
            return bx
        } else if (ChatRoomModule.getAppType() == ChatRoomModule.AppType.YUER) {
            val yuer = yuerUrl
            AppMethodBeat.o(10204)
            return yuer
        } else if (ChatRoomModule.getAppType() == ChatRoomModule.AppType.XXQ) {
            val xxq = xxqUrl
            AppMethodBeat.o(10204)
            return xxq
        }
        AppMethodBeat.o(10204)
        return ""
    }

    private object SingletonHolder {
        private val report = ChatRoomReport()

        init {
            AppMethodBeat.i(10203)
            AppMethodBeat.o(10203)
        }

        fun getReport() = report
    }
}
