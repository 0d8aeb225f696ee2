/*
 * Controls the single mixed stream, whose id is read fresh from streamAcquire on every call.
 * isActive() mutes that stream through the delegate and sets a flag, while isRunning() and
 * hasStream() unmute it and clear the flag, each only when the delegate reports success.
 * setStreamOn forwards only while the flag is set and the id matches the mix stream. addStream
 * mutes without setting the flag, and isReady and removeStream always return false.
 */
package com.velvatra.sona.component.internel.audio.zego

import android.text.TextUtils
import com.velvatra.sona.component.audio.AudioStream
import com.velvatra.sona.component.internel.audio.AudioSession
import com.velvatra.sona.component.internel.audio.IStream
import com.velvatra.sona.component.internel.audio.IStreamAcquire
import com.velvatra.sona.component.internel.audio.IStreamDelegate
import com.velvatra.sona.component.internel.audio.SteamType

/**
 * <p>混流</p>
 *
 */
class MixStream(val delegate: IStreamDelegate, val streamAcquire: IStreamAcquire):IStream {

    /**
     * Set only after a successful mute in isActive(); cleared only after a successful unmute in
     * isRunning() or hasStream().
     */
    private var isActive:Boolean = false

    override fun isReady(): Boolean {
        return false
    }

    /**
     * Example: with the flag set and mix id "m1", setStreamOn("m1", on) returns the delegate's
     * result; any other id, or an inactive stream, returns false without calling the delegate.
     */
    override fun setStreamOn(streamId: String?, on: Boolean):Boolean{
        val stream = streamAcquire.getStream(SteamType.MIX)
        val mixStreamID = (stream as? AudioStream)?.streamId
        return if (isActive){
            if (!TextUtils.isEmpty(streamId) && TextUtils.equals(streamId , mixStreamID)){
                delegate.onStreamStarted(streamId!!, on)
            }else{
                // 无 MIX 流
                false
            }
        }else{
            // 无 MIX 流 或者 不为 Active
            false
        }
    }

    /**
     * 获取通道类型
     */
    override fun getSession(): AudioSession {
        return AudioSession.MIX
    }


    /**
     * 是否激活
     */
    override fun isActive(): Boolean {
        // Once active, returns true without calling the delegate again.
        return if (isActive){
            true
        }else{
            val stream = streamAcquire.getStream(SteamType.MIX)
            val mixStreamID = (stream as? AudioStream)?.streamId
            // With no mix stream id the delegate is not called and the result is false.
            if (mixStreamID != null && delegate.setStreamMuted(mixStreamID, true)){
                isActive = true
                true
            }else {
                // 无法获取 MIX 流
                false
            }
        }
    }

    /**
     * 是否在播放
     */
    override fun isRunning(): Boolean {
        // When not active nothing is done and the result is true; when active but the mix id is
        // missing, the result is also true although the flag stays set.
        return if (isActive){
            val stream = streamAcquire.getStream(SteamType.MIX)
            val mixStreamID = (stream as? AudioStream)?.streamId
            if (mixStreamID != null ){
                val isSuccess = delegate.setStreamMuted(mixStreamID, false)
                if (isSuccess){
                    isActive = false
                }
                isSuccess
            }else {
                // 无法获取 MIX 流
                true
            }
        } else{
            // 无需执行操作
            true
        }
    }

    /**
     * 移除当前流
     */
    override fun removeStream(streamId: String): Boolean {
        return false
    }

    /**
     * 添加流
     */
    override fun addStream(streamId: String?): Boolean {
        val stream = streamAcquire.getStream(SteamType.MIX)
        val mixStreamID = (stream as? AudioStream)?.streamId
        // Mutes the mix stream but does not set isActive, so isRunning() will not unmute it unless
        // isActive() set the flag.
        return if (!TextUtils.isEmpty(streamId) && TextUtils.equals(streamId , mixStreamID)){
            delegate.setStreamMuted(streamId!!, true)
        } else{
            // 无 MIX 流
            false
        }

    }

    /**
     * 是否已经含有某个流
     */
    override fun hasStream(streamId: String?): Boolean {
        val stream = streamAcquire.getStream(SteamType.MIX)
        val mixStreamID = (stream as? AudioStream)?.streamId
        // Returns true whenever the stream is inactive or the id is empty or differs from the mix
        // id, so only a failed unmute gives false.
        return if (isActive && !TextUtils.isEmpty(streamId) && TextUtils.equals(streamId , mixStreamID)){
            val success = delegate.setStreamMuted(streamId!!, false)
            if (success){
                isActive = false
            }
            success
        }else{
            // 无 MIX 未激活
            true
        }
    }
}
