/*
 * Takes a stream URL to pull and finds attached components by class.
 */
package com.velvatra.sona.component.video

/**
 * 直播拉流组件
 */

interface IVideoPull {
    fun setPullUrl(url: String)
    fun <T> findComponent(clazz: Class<out T>): T?
}
