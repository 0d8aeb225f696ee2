/*
 * Callback for a remote seat that logs a loaded frame's size and stores it as that room data's
 * avatar bitmap.
 */
package com.ixrovio.streaming.room.gamecontainer.multilink

import android.graphics.Bitmap

import com.velvatra.sona.plugin.entity.SubCloudRoomData
import com.velvatra.util.log.LogUtil

/**
 * 设置远端头像帧
 */
class SetRemoteAvatarFrame(
    private val data: SubCloudRoomData
) : (Bitmap) -> Unit {

    override fun invoke(it: Bitmap) {
        LogUtil.i("[MultiLink][setRemoteAvatarFrame] ${it.width}:${it.height}")
        data.avatarBitmap = it
    }
}
