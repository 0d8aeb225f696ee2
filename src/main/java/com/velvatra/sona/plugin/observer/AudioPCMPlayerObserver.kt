/*
 * Plugin observer that receives PCM audio as a byte array paired with an integer length.
 */
package com.velvatra.sona.plugin.observer

/**
 *@Description: PCM 文件播放回调
 */
interface AudioPCMPlayerObserver : PluginObserver {


    fun onPcmData(buffer: ByteArray, length: Int)

}
