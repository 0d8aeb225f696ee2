/*
 * Serializable gift series with name, subtitle and simplified gift list, all nullable.
 */
package com.elralix.chatroom.entity.present

import java.io.Serializable

data class SerialGiftInfo(
        val serialGiftName: String? = null,
        val serialGiftSubName: String? = null,
        val simpleGiftInfo: List<SerialGiftSimpleVO>? = null
) : Serializable
