/*
 * Maps each IIMChannel call onto the shared WhiteBoardInterface object. Each conference method
 * first offers the call to PatchDispatcher. Otherwise it assigns a new callback to one
 * WhiteBoardInterface callback property and then issues the matching request. The request's
 * immediate RTSError is returned to the caller. The later outcome reaches the caller's
 * OnRTSResultListener through that callback. Because every call reassigns the property, the
 * callback wired by the most recent call of a method is the one in place when a result arrives.
 */
package com.ixrovio.live.liveroom.gamecontainer.doodle.board

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.mercury.library.whiteboard.RTSConference
import com.velvatra.mercury.library.whiteboard.RTSConferenceData
import com.velvatra.mercury.library.whiteboard.RTSError
import com.velvatra.mercury.library.whiteboard.WhiteBoardInterface
import com.velvatra.util.log.LogUtil

/**
 * Stateless adapter: it holds no fields, so every instance drives the same WhiteBoardInterface
 * callbacks.
 */
class IMMercuryChannel : IIMChannel {

    /**
     * Assigns conferenceCallback and then calls startConference. A null error in the callback
     * means success. Any non-null error goes to onError, whatever its code.
     */
    override fun joinConference(conference: RTSConference,
                                onRTSResultListener: OnRTSResultListener?): RTSError? {
        // When PatchDispatcher marks the call as supported, its stored result is returned and the
        // rest of the method is skipped.
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(conference, onRTSResultListener), this, false, 5420, 2)
        if (result.isSupported) {
            return result.result as RTSError?
        }
        // Each AppMethodBeat.i here is paired with an AppMethodBeat.o of the same id before the
        // return.
        AppMethodBeat.i(87156)
        // Inside apply, unqualified calls and callback properties resolve to WhiteBoardInterface.
        WhiteBoardInterface.apply {
            // The callback is assigned before the request is issued, so the outcome of this
            // request is routed to this listener.
            conferenceCallback = (fun(rtsConference: RTSConference, error: RTSError?) {
                // Inside this anonymous function, this is the WhiteBoardInterface receiver of
                // apply, not the channel.
                if (PatchDispatcher.dispatch(arrayOf(rtsConference, error), this, false, 5419, 0).isSupported) return
                AppMethodBeat.i(87145)
                if (null == error) {
                    LogUtil.i("[LiveRoom][MercuryChannel] leave rts session success")
                    // With a null listener the outcome is only logged.
                    onRTSResultListener?.onSuccess(rtsConference)
                } else {
                    LogUtil.d("[LiveRoom][MercuryChannel] leave rts session failed code : ${error.code}")
                    onRTSResultListener?.onError(error)
                }
                AppMethodBeat.o(87145)
            })
            // This error is the synchronous result of the request; the callback reports the
            // asynchronous outcome separately.
            val rtsError = startConference(conference)
            AppMethodBeat.o(87156)
            return rtsError
        }

    }

    /**
     * Forwards the data to WhiteBoardInterface.sendConferenceData and returns that Boolean
     * unchanged; nothing is validated here.
     */
    override fun isValidData(data: RTSConferenceData): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 5420, 4)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(87160)
        val sendConferenceData = WhiteBoardInterface.sendConferenceData(data)
        AppMethodBeat.o(87160)
        return sendConferenceData

    }

    /**
     * Assigns reserveCallback and then calls reserveConference; this callback is lenient about
     * error codes.
     */
    override fun leaveConference(conference: RTSConference,
                                 onRTSResultListener: OnRTSResultListener?): RTSError? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(conference, onRTSResultListener), this, false, 5420, 0)
        if (result.isSupported) {
            return result.result as RTSError?
        }
        AppMethodBeat.i(87149)
        WhiteBoardInterface.apply {
            reserveCallback = (fun(rtsConference: RTSConference, error: RTSError?) {
                if (PatchDispatcher.dispatch(arrayOf(rtsConference, error), this, false, 5416, 0).isSupported) return
                AppMethodBeat.i(87108)
                if (null == error) {
                    LogUtil.i("[LiveRoom][MercuryChannel] create rts session success")
                    onRTSResultListener?.onSuccess(rtsConference)
                } else if (error.code >= 0) {
                    LogUtil.i("[LiveRoom][MercuryChannel] create rts session success code : ${error.code}")
                    onRTSResultListener?.onSuccess(rtsConference)
                } else {
                    LogUtil.d("[LiveRoom][MercuryChannel] create rts session failed code : ${error.code}")
                    onRTSResultListener?.onError(error)
                }
                AppMethodBeat.o(87108)
            })
            val reserveConference = reserveConference(conference)
            AppMethodBeat.o(87149)
            return reserveConference
        }
    }

    /**
     * Assigns joinCallback and then calls WhiteBoardInterface's joinConference.
     */
    override fun closeConference(conference: RTSConference,
                                 onRTSResultListener: OnRTSResultListener?): RTSError? {

        val result = PatchDispatcher.dispatch(arrayOf<Any?>(conference, onRTSResultListener), this, false, 5420, 1)
        if (result.isSupported) {
            return result.result as RTSError?
        }
        AppMethodBeat.i(87150)
        WhiteBoardInterface.apply {
            joinCallback = (fun(rtsConference: RTSConference, error: RTSError?) {
                if (PatchDispatcher.dispatch(arrayOf(rtsConference, error), this, false, 5418, 0).isSupported) return
                AppMethodBeat.i(87141)
                if (null == error) {
                    LogUtil.i("[LiveRoom][MercuryChannel] join rts session success")
                    onRTSResultListener?.onSuccess(rtsConference)
                } else if (error.code >= 0) {
                    LogUtil.i("[LiveRoom][MercuryChannel] join rts session success code : ${error.code}")
                    onRTSResultListener?.onSuccess(rtsConference)
                } else {
                    LogUtil.d("[LiveRoom][MercuryChannel] join rts session failed code : ${error.code}")
                    onRTSResultListener?.onError(error)
                }
                AppMethodBeat.o(87141)
            })
            // This one-argument joinConference is WhiteBoardInterface's. This class's
            // joinConference needs two arguments, so the call does not recurse.
            val joinConference = joinConference(conference)
            AppMethodBeat.o(87150)
            return joinConference
        }

    }

    /**
     * Assigns errorCallback and then calls updateConference. Like the start callback, only a null
     * error counts as success here.
     */
    override fun openConference(conference: RTSConference,
                                onRTSResultListener: OnRTSResultListener?): RTSError? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(conference, onRTSResultListener), this, false, 5420, 3)
        if (result.isSupported) {
            return result.result as RTSError?
        }
        AppMethodBeat.i(87158)
        WhiteBoardInterface.apply {
            errorCallback = (fun(rtsConference: RTSConference, error: RTSError?) {
                if (PatchDispatcher.dispatch(arrayOf(rtsConference, error), this, false, 5417, 0).isSupported) return
                AppMethodBeat.i(87119)
                if (null == error) {
                    LogUtil.i("[LiveRoom][MercuryChannel] dissolve rts session success")
                    onRTSResultListener?.onSuccess(rtsConference)
                } else {
                    LogUtil.d("[LiveRoom][MercuryChannel] dissolve rts session failed code : ${error.code}")
                    onRTSResultListener?.onError(error)
                }
                AppMethodBeat.o(87119)
            })
            val rtsError = updateConference(conference)
            AppMethodBeat.o(87158)
            return rtsError
        }
    }
}
