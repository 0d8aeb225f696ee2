/*
 * Declares stream handling by id (add, remove, switch on, check presence) plus activity, running
 * and readiness queries and access to an AudioSession. Only removeStream requires a non-null id.
 */
package com.velvatra.sona.component.internel.audio

/**
 * 流处理
 */
interface IStream {


    /**
     * 增加流
     */
    fun addStream(streamId: String?): Boolean


    /**
     * 移除流
     */
    fun removeStream(streamId: String): Boolean


    /**
     * 流是否在播放，不存在流当播放处理
     */
    fun isActive(): Boolean

    /**
     * 是否有指定流
     */
    fun hasStream(streamId: String?): Boolean

    /**
     * 设置流播放
     */
    fun setStreamOn(streamId: String?, on: Boolean): Boolean


    /**
     * 流是否运行中
     */
    fun isRunning(): Boolean


    /**
     * 流否准备就绪
     */
    fun isReady(): Boolean


    fun getSession(): AudioSession
}
