/*
 * Mutable record where type defaults to 0, and resource and icon must be passed but may be null.
 */
package com.elralix.chatroom.main

data class WhiteNoiseSelect(
    var type : Int? = 0,
    var resource : String?,
    var icon : String?
)
