/*
 * Serializable, mutable record of a voice link stream's settings, including a string map of room
 * ids.
 */
package com.velvatra.sona.component.video

import java.io.Serializable
import java.util.HashMap

data class VoiceLinkStream(
        var supplier: String?,
        var type: String?,
        var pushMode: String?,
        var pullMode: String?,
        var streamId: String?,
        var streamRoomId: HashMap<String, String>
) : Serializable
