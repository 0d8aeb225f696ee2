/*
 * Singleton facade over IIMChannel that forwards every call to one of two held channels, unless
 * PatchDispatcher handles the call first. The IIMChannel overrides always go to mercuryChannel.
 * The active-session methods and submitActiveData go to activeChannel, which setChannelType
 * switches between IMMercuryChannel and IMAllChannel. Each active-session method delegates to a
 * differently named channel method: create uses leaveConference, join uses closeConference, leave
 * uses joinConference and dissolve uses openConference. Channel type values are stored in the
 * companion object, while the channel instances are fields of the driver.
 */
package com.ixrovio.live.liveroom.gamecontainer.doodle.board

import com.bx.soraka.trace.core.AppMethodBeat
import com.velvatra.avenger.base.PatchDispatcher
import com.velvatra.mercury.library.whiteboard.RTSConference
import com.velvatra.mercury.library.whiteboard.RTSConferenceData
import com.velvatra.mercury.library.whiteboard.RTSError

/**
 * The private constructor leaves getInstance as the way to obtain a driver from outside.
 */
class LiveRTSDriver private constructor() : IIMChannel {

    /**
     * Always uses mercuryChannel, even when setChannelType has switched activeChannel;
     * submitActiveData is the variant that follows activeChannel.
     */
    override fun isValidData(data: RTSConferenceData): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 5423, 6)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(87265)
        val isValidData = mercuryChannel.isValidData(data)
        AppMethodBeat.o(87265)
        return isValidData
    }

    companion object {
        /**
         * Renames the getter generated for the delegated property so it does not clash on the JVM
         * with the getInstance() function below.
         */
        @get:JvmName("lazyInstance")
        private val instance by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5421, 0)
            if (result.isSupported) {
                return@lazy result.result as LiveRTSDriver
            }
            AppMethodBeat.i(87170)
            val liveRTSDriver = LiveRTSDriver()
            AppMethodBeat.o(87170)
            liveRTSDriver
        }

        /**
         * Starts at IIMChannel.getState(), the value setChannelType treats as the Mercury channel,
         * which matches activeChannel's initial IMMercuryChannel.
         */
        private var channelType = IIMChannel.getState()

        /**
         * Used only to detect a repeated setMercuryChannelType call; the stored value does not
         * pick the channel class.
         */
        private var mercuryChannelType = IIMChannel.getState()

        fun getInstance(): LiveRTSDriver {
            val result = PatchDispatcher.dispatch(arrayOf<Any>(), this, false, 5422, 0)
            if (result.isSupported) {
                return result.result as LiveRTSDriver
            }
            AppMethodBeat.i(87182)
            val value = instance
            AppMethodBeat.o(87182)
            return value
        }
    }

    /**
     * Separate instance from activeChannel. Both write the same WhiteBoardInterface callback
     * properties, so a request through one can replace the callback set by the other.
     */
    private var mercuryChannel: IIMChannel = IMMercuryChannel()

    private var activeChannel: IIMChannel = IMMercuryChannel()

    /**
     * Sets the channel used by the active-session methods, default is [IMMercuryChannel]
     *
     * @param channel channel type
     *
     * @see [IIMChannel.state]
     */
    fun setChannelType(channel: Int): Unit {
        if (PatchDispatcher.dispatch(arrayOf<Any>(channel), this, false, 5423, 0).isSupported) {
            return
        }
        AppMethodBeat.i(87204)
        // A repeated value returns early and keeps the current channel instance. For example,
        // calling setChannelType(getChannelType()) builds nothing.
        if (channelType == channel) {
            AppMethodBeat.o(87204)
            return
        }
        channelType = channel
        // Only the getState() value selects IMMercuryChannel; any other number selects
        // IMAllChannel.
        activeChannel = if (channel == IIMChannel.getState()) IMMercuryChannel() else IMAllChannel()
        AppMethodBeat.o(87204)
    }

    fun setMercuryChannelType(channel: Int): Unit {
        if (PatchDispatcher.dispatch(arrayOf<Any>(channel), this, false, 5423, 1).isSupported) {
            return
        }
        AppMethodBeat.i(87228)
        if (mercuryChannelType == channel) {
            AppMethodBeat.o(87228)
            return
        }
        mercuryChannelType = channel
        // Always rebuilds an IMMercuryChannel, whatever the new value is; the value is only
        // recorded for the repeat check.
        mercuryChannel = IMMercuryChannel()
        AppMethodBeat.o(87228)
    }

    /**
     * Reads the companion-held type directly, with no patch hook or trace markers.
     */
    fun getChannelType(): Int {
        return channelType
    }

    override fun leaveConference(conference: RTSConference,
                                 onRTSResultListener: OnRTSResultListener?): RTSError? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(conference, onRTSResultListener), this, false, 5423, 2)
        if (result.isSupported) {
            return result.result as RTSError?
        }
        AppMethodBeat.i(87236)
        // Like the other IIMChannel overrides below, this passes the conference and listener
        // straight to mercuryChannel and returns its immediate error.
        val leaveConference = mercuryChannel.leaveConference(conference, onRTSResultListener)
        AppMethodBeat.o(87236)
        return leaveConference
    }

    override fun closeConference(conference: RTSConference,
                                 onRTSResultListener: OnRTSResultListener?): RTSError? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(conference, onRTSResultListener), this, false, 5423, 3)
        if (result.isSupported) {
            return result.result as RTSError?
        }
        AppMethodBeat.i(87241)
        val joinConference = mercuryChannel.closeConference(conference, onRTSResultListener)
        AppMethodBeat.o(87241)
        return joinConference
    }

    override fun joinConference(conference: RTSConference,
                                onRTSResultListener: OnRTSResultListener?): RTSError? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(conference, onRTSResultListener), this, false, 5423, 4)
        if (result.isSupported) {
            return result.result as RTSError?
        }
        AppMethodBeat.i(87248)
        val joinConference = mercuryChannel.joinConference(conference, onRTSResultListener)
        AppMethodBeat.o(87248)
        return joinConference
    }

    override fun openConference(conference: RTSConference,
                                onRTSResultListener: OnRTSResultListener?): RTSError? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(conference, onRTSResultListener), this, false, 5423, 5)
        if (result.isSupported) {
            return result.result as RTSError?
        }
        AppMethodBeat.i(87260)
        val openConference = mercuryChannel.openConference(conference, onRTSResultListener)
        AppMethodBeat.o(87260)
        return openConference
    }

    /**
     * Starts a session on activeChannel through its leaveConference. With IMMercuryChannel this
     * reaches reserveConference and its lenient code check.
     */
    fun createActiveSession(conference: RTSConference,
                            onRTSResultListener: OnRTSResultListener?): RTSError? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(conference, onRTSResultListener), this, false, 5423, 7)
        if (result.isSupported) {
            return result.result as RTSError?
        }
        AppMethodBeat.i(87270)
        val leaveConference = activeChannel.leaveConference(conference, onRTSResultListener)
        AppMethodBeat.o(87270)
        return leaveConference
    }

    /**
     * Uses activeChannel.closeConference, which on IMMercuryChannel issues WhiteBoardInterface's
     * joinConference request.
     */
    fun joinActiveSession(conference: RTSConference,
                          onRTSResultListener: OnRTSResultListener?): RTSError? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(conference, onRTSResultListener), this, false, 5423, 8)
        if (result.isSupported) {
            return result.result as RTSError?
        }
        AppMethodBeat.i(87272)
        val closeConference = activeChannel.closeConference(conference, onRTSResultListener)
        AppMethodBeat.o(87272)
        return closeConference
    }

    /**
     * Uses activeChannel.joinConference, which on IMMercuryChannel issues startConference.
     */
    fun leaveActiveSession(conference: RTSConference,
                           onRTSResultListener: OnRTSResultListener?): RTSError? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(conference, onRTSResultListener), this, false, 5423, 9)
        if (result.isSupported) {
            return result.result as RTSError?
        }
        AppMethodBeat.i(87273)
        val joinConference = activeChannel.joinConference(conference, onRTSResultListener)
        AppMethodBeat.o(87273)
        return joinConference
    }

    /**
     * Uses activeChannel.openConference, which on IMMercuryChannel issues updateConference.
     */
    fun dissolveActiveSession(conference: RTSConference,
                              onRTSResultListener: OnRTSResultListener?): RTSError? {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(conference, onRTSResultListener), this, false, 5423, 10)
        if (result.isSupported) {
            return result.result as RTSError?
        }
        AppMethodBeat.i(87275)
        val openConference = activeChannel.openConference(conference, onRTSResultListener)
        AppMethodBeat.o(87275)
        return openConference
    }

    /**
     * Sends data through activeChannel.isValidData and returns its Boolean. With IMMercuryChannel,
     * that is the result of sendConferenceData.
     */
    fun submitActiveData(data: RTSConferenceData): Boolean {
        val result = PatchDispatcher.dispatch(arrayOf<Any?>(data), this, false, 5423, 11)
        if (result.isSupported) {
            return result.result as Boolean
        }
        AppMethodBeat.i(87280)
        val isValidData = activeChannel.isValidData(data)
        AppMethodBeat.o(87280)
        return isValidData
    }

}
