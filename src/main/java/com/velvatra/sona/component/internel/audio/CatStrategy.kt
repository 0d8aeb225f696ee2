/*
 * Start/stop contract that also receives integer event codes with an optional payload.
 */
package com.velvatra.sona.component.internel.audio

interface CatStrategy {

    /**
     * 开始
     */
    fun start()

    /**
     * 终止
     */
    fun stop()

    /**
     * 事件处理
     */
    fun onEvent(event: Int, any: Any?)
}
