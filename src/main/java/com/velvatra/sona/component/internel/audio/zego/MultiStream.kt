/*
 * Handles each remote stream separately, with no state of its own: stream ids come from
 * streamAcquire on every call. isActive() mutes every remote stream through addStream and
 * isRunning() unmutes them through hasStream. The local stream is excluded from muting and from
 * setStreamOn forwarding. The batch methods try all streams and report false if any delegate call
 * failed.
 */
package com.velvatra.sona.component.internel.audio.zego

import android.text.TextUtils
import com.velvatra.sona.component.audio.AudioStream
import com.velvatra.sona.component.internel.audio.AudioSession
import com.velvatra.sona.component.internel.audio.IStream
import com.velvatra.sona.component.internel.audio.IStreamAcquire
import com.velvatra.sona.component.internel.audio.IStreamDelegate
import com.velvatra.sona.component.internel.audio.SteamType

class MultiStream(val delegate: IStreamDelegate, val streamAcquire: IStreamAcquire) : IStream {

    /**
     * Passes the local stream id, or an empty string when none exists, to onStreamStopped with
     * false.
     */
    override fun isReady(): Boolean {
        val stream = streamAcquire.getStream(SteamType.LOCAL)
        val streamId = (stream as? AudioStream)?.streamId?:""
        return delegate.onStreamStopped(streamId, false)
    }

    /**
     * 设置流开关
     */
    override fun setStreamOn(streamId: String?, on: Boolean): Boolean {
        val stream = streamAcquire.getStream(SteamType.LOCAL)
        val localStreamId = (stream as? AudioStream)?.streamId
        // Example: local id "L"; setStreamOn("R1", on) returns the delegate's result,
        // setStreamOn("L", on) returns true. With no local stream, a null or empty id also returns
        // true.
        return if (!TextUtils.isEmpty(streamId) && !TextUtils.equals(streamId , localStreamId)){
            delegate.onStreamStarted(streamId!!, on)
        }else{
            TextUtils.equals(streamId, localStreamId)
        }
    }

    override fun getSession(): AudioSession {
        return AudioSession.MULTI
    }

    override fun isActive(): Boolean {
        var isActive = true
        (streamAcquire.getStream(SteamType.REMOTE) as? MutableList<AudioStream>)?.let {
            if (it.isNotEmpty()){
                it.forEach {
                    if (!addStream(it.streamId)){
                        isActive =  false
                    }
                }
            }
        }
        return isActive
    }

    override fun isRunning(): Boolean {
        var isRunning = true
        (streamAcquire.getStream(SteamType.REMOTE) as? MutableList<AudioStream>)?.let {
            if (it.isNotEmpty()){
                it.forEach {
                    if (!hasStream(it.streamId)){
                        isRunning =  false
                    }
                }
            }
        }
        return isRunning
    }

    /**
     * Unlike isReady, passes true to onStreamStopped.
     */
    override fun removeStream(streamId: String): Boolean {
        return delegate.onStreamStopped(streamId ,true)
    }

    override fun addStream(streamId: String?): Boolean {
        val stream = streamAcquire.getStream(SteamType.LOCAL)
        val localStreamId = (stream as? AudioStream)?.streamId
        // Empty ids and the local stream count as success without muting anything.
        return if (TextUtils.isEmpty(streamId)|| TextUtils.equals(streamId , localStreamId)){
            true
        }else{
            delegate.setStreamMuted(streamId!!, true)
        }
    }

    /**
     * 是否已经含有某个流
     */
    override fun hasStream(streamId: String?): Boolean {
        // Unlike addStream, does not skip the local stream, so a local id is also unmuted.
        return if(TextUtils.isEmpty(streamId) ){
            true
        }else{
            delegate.setStreamMuted(streamId!!, false)
        }
    }
}
