/*
 * Serializable value holding a barrage bullet count that defaults to null.
 */
package com.elralix.chatroom.entity.noble

import java.io.Serializable

data class NobleBarrage(
    /**
     * 弹幕数量
     */
    val bulletNum: Int? = null
) : Serializable
