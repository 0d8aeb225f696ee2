/*
 * Declares whiteboard conference operations: open, join, leave and close each take an
 * RTSConference and an optional listener and return an RTSError or null, plus a data validity
 * check. The companion holds two mode constants and private state and code values, exposed
 * read-only through getters.
 */
package com.ixrovio.live.liveroom.gamecontainer.doodle.board

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.mercury.library.whiteboard.RTSConference
import com.velvatra.mercury.library.whiteboard.RTSConferenceData
import com.velvatra.mercury.library.whiteboard.RTSError

interface IIMChannel {
    companion object {
        const val MODE_DEFAULT = 2
        const val MODE_LIMIT = 417
        private var state: Int = 1
        private var code: Int = 404

        /**
         * The init block sets the same values as the declarations, so the getters return 1 and
         * 404; nothing shown changes them.
         */
        init {
            AppMethodBeat.i(86956)

            state = 1
            code = 404

            AppMethodBeat.o(86956)
        }

        fun getState(): Int {
            return state
        }

        fun getCode(): Int {
            return code
        }
    }

    fun openConference(conference: RTSConference, onRTSResultListener: OnRTSResultListener?): RTSError?

    fun joinConference(conference: RTSConference, onRTSResultListener: OnRTSResultListener?): RTSError?

    fun leaveConference(conference: RTSConference, onRTSResultListener: OnRTSResultListener?): RTSError?

    fun closeConference(conference: RTSConference, onRTSResultListener: OnRTSResultListener?): RTSError?

    fun isValidData(data: RTSConferenceData): Boolean
}
