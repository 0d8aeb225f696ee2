/*
 * Carries whiteboard data for an RTSConference over an RTS tunnel through RTSManager2.
 * createSession asks the SDK to create the session and, on success or when the session already
 * exists, goes on to joinSession. Joining stores the conference in mConference and, once the join
 * succeeds, registers this object as the receive-data observer. Incoming tunnel data reaches
 * onEvent, which wraps the bytes with the stored conference and passes them to that conference's
 * onDataReceived callback. leaveSession unregisters the observer, and sendRTSData writes a
 * conference's bytes to the tunnel. Session outcomes reach callers only through
 * OnRTSResultListener, since these methods return null.
 */
package com.ixrovio.live.liveroom.gamecontainer.doodle.board

import com.netease.nimlib.sdk.Observer
import com.netease.nimlib.sdk.rts.RTSCallback
import com.netease.nimlib.sdk.rts.RTSManager2
import com.netease.nimlib.sdk.rts.model.RTSData
import com.netease.nimlib.sdk.rts.model.RTSTunData
import com.ixrovio.live.liveroom.common.LiveRepository
import com.velvatra.mercury.library.whiteboard.RTSConference
import com.velvatra.mercury.library.whiteboard.RTSConferenceData
import com.velvatra.mercury.library.whiteboard.RTSError
import com.velvatra.util.log.LogUtil

class IMNimLibChannel : IIMChannel, Observer<RTSTunData> {
    /**
     * Conference last passed to joinSession or leaveSession; onEvent drops data while it is still
     * null.
     */
    private var mConference: RTSConference? = null
    override fun createSession(
        conference: RTSConference,
        listener: OnRTSResultListener?
    ): RTSError? {
        RTSManager2.getInstance().createSession(
            conference.getSessionId(),
            conference.getExtra(),
            object : RTSCallback<Void?> {
                override fun onSuccess(v: Void?) {
                    LogUtil.i("[LiveRoom][NimLib*Channel] create rts session success")
                    joinSession(conference, listener)
                }

                override fun onFailed(i: Int) {
                    // The session already exists, so it can be joined directly
                    if (i == IIMChannel.Companion.getSessionExistsCode()) {
                        LogUtil.i("[LiveRoom][NimLib*Channel] create rts session success code : $i")
                        joinSession(conference, listener)
                    } else {
                        LogUtil.e("[LiveRoom][NimLib*Channel] create rts session failed code : $i")
                        // Any other failure code ends the flow here, and the error carries the SDK
                        // code with an empty message.
                        listener?.onFailure(RTSError(i, ""))
                    }
                }

                // An exception is reported to the listener as a failure.
                override fun onException(throwable: Throwable) {
                    throwable.printStackTrace()
                    // -1 marks an exception, as opposed to a failure code from the SDK.
                    listener?.onFailure(RTSError(-1, throwable.message ?: ""))
                }
            })
        // Null is returned at once, and the outcome arrives later through listener.
        return null
    }

    override fun joinSession(conference: RTSConference, listener: OnRTSResultListener?): RTSError? {
        // Stored before the SDK call so that onEvent can attach incoming data to this conference.
        mConference = conference
        RTSManager2.getInstance().joinSession(conference.getSessionId(), false, object : RTSCallback<RTSData> {
            override fun onSuccess(rtsData: RTSData) {
                LogUtil.i("[LiveRoom][NimLib*Channel] join rts session success")
                // Observation starts only after a successful join. It is keyed by the session id
                // held in LiveRepository, not the conference's own id, and true registers the
                // observer.
                RTSManager2
                    .getInstance()
                    .observeReceiveData(LiveRepository.getInstance().getRtsSessionId(), this@IMNimLibChannel, true)
                listener?.onSuccess(conference)
            }

            override fun onFailed(i: Int) {
                LogUtil.e("[LiveRoom][NimLib*Channel] join rts session failed code : $i")
                listener?.onFailure(RTSError(i, ""))
            }

            override fun onException(throwable: Throwable) {
                LogUtil.e("[LiveRoom][NimLib*Channel] join rts session failed exception : ${throwable.message}")
                throwable.printStackTrace()
                listener?.onFailure(RTSError(-1, throwable.message ?: ""))
            }
        })
        return null
    }

    override fun leaveSession(
        conference: RTSConference,
        onRTSResultListener: OnRTSResultListener?
    ): RTSError? {
        mConference = conference
        RTSManager2.getInstance().leaveSession(conference.getSessionId(), object : RTSCallback<Void?> {
            override fun onSuccess(v: Void?) {
                LogUtil.i("[LiveRoom][NimLib*Channel] leave rts session success")
                onRTSResultListener?.onSuccess(conference)
            }

            override fun onFailed(i: Int) {
                LogUtil.e("[LiveRoom][NimLib*Channel] leave rts session failed code : $i")
                onRTSResultListener?.onFailure(RTSError(i, ""))
            }

            override fun onException(throwable: Throwable) {
                LogUtil.e("[LiveRoom][NimLib*Channel] leave rts session failed exception : ${throwable.message}")
                throwable.printStackTrace()
                onRTSResultListener?.onFailure(RTSError(-1, throwable.message ?: ""))
            }
        })
        // This object is unregistered right after the leave request is sent, without waiting for
        // the result, so it stops observing whether or not leaving succeeds.
        RTSManager2
            .getInstance()
            .observeReceiveData(LiveRepository.getInstance().getRtsSessionId(), this, false)
        return null
    }

    override fun dissolveSession(
        conference: RTSConference,
        onRTSResultListener: OnRTSResultListener?
    ): RTSError? {
        return null
    }

    override fun sendRTSData(data: RTSConferenceData): Boolean {
        // Wraps the payload for the conference's session id with null as the second argument and
        // the full array size as the length, so a 64-byte payload is sent with length 64.
        val rtsData = RTSTunData(data.getConference().getSessionId(), null, data.getData(), data.getData().size)
        // The SDK's boolean is returned as is, so false is the only failure signal a caller gets.
        return RTSManager2.getInstance().sendData(rtsData)
    }

    override fun onEvent(t: RTSTunData?) {
        // Data is dropped when no conference has been stored or when the event or its data is
        // null; otherwise it is delivered with the stored conference's channel type.
        mConference?.let {
            t?.data?.let { it1 ->
                RTSConferenceData(it, it1, it.getChannelType())
            }?.let { it2 ->
                it.getOnDataReceived()(it2)
            }
        }
    }
}
