/*
 * Describes one sub-room entry sent to the LinkObserver add and remove callbacks; curShowPosition
 * defaults to -1.
 */
package com.velvatra.sona.plugin.entity

import android.graphics.Bitmap

data class SubCloudRoomData(
    val uid: String,
    val userId: String,
    val roomId: Int,
    var position: Int,
    var curShowPosition : Int =-1,
    var remoteVolume: Any? =null,
    var avatarBitmap: Bitmap? = null)
