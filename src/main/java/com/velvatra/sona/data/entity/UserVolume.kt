package com.velvatra.sona.data.entity

import java.io.Serializable

/**
 * 一个用户当前的音量
 */
data class UserVolume(var uid: String, var volume: Int) : Serializable
