/*
 * Defines the abstract operations a video chat component adds to SonaComponent: pulling streams,
 * pushing or stopping a push, muting a user or the local mic, and reporting the current streams.
 * Each action takes an optional ComponentCallback, so callers may pass null.
 */
package com.velvatra.sona.component.videochat

import com.velvatra.sona.component.ComponentCallback
import com.velvatra.sona.component.SonaComponent

abstract class VideoChatComponent : SonaComponent() {

    /**
     * 对方话语权控制器
     */
    abstract fun silent(userId: String, on: Boolean, callback: ComponentCallback?)

    /**
     * 拉流
     */
    abstract fun pullStream(callback: ComponentCallback?)

    /**
     * 推流
     */
    abstract fun pushStream(streamId: String, callback: ComponentCallback?)

    /**
     * 停止推流
     */
    abstract fun stopPushStream(callback: ComponentCallback?)

    /**
     * 开关麦
     */
    abstract fun switchMic(on: Boolean, callback: ComponentCallback?)

    /**
     * 当前是否拉取到正在推流的stream
     */
    abstract fun currentStream(): MutableList<VideoChatStream>?

    /**
     * 开关麦控制器
     * */
    abstract fun setLocalAudioEnabled(on: Boolean, callback: ComponentCallback?)
}
