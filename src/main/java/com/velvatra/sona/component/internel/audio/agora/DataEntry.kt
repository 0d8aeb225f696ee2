package com.velvatra.sona.component.internel.audio.agora

/**
 * 数据对象
 */
data class DataEntry(val size: Int, var remain: Int, val byteArray: ByteArray?)
