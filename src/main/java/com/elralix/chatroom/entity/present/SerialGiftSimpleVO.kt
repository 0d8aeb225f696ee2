/*
 * Serializable image and name of one gift in a series.
 */
package com.elralix.chatroom.entity.present

import java.io.Serializable

data class SerialGiftSimpleVO(
        val giftImg: String? = null,
        val giftName: String? = null
) : Serializable
