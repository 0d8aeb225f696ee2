/*
 * Serializable holder for a bubble image string and an int array.
 */
package com.elralix.chatroom.entity

import java.io.Serializable

/**
 * 皮肤
 */
class MyIdentity : Serializable {
    var msgBubbleImg: String? = null
    /**
     * Starts as an empty array, but the type stays nullable, so readers must still handle null.
     */
    var msgFlowList: IntArray? = intArrayOf()
}
