package com.ixrovio.streaming.room.gamecontainer.multilink

import android.graphics.Bitmap

import com.ixrovio.streaming.room.SonaSingleton
import com.velvatra.util.log.LogUtil

/**
 * 设置本地头像帧
 */
val SetMySelfLocalAvatarFrame: (Bitmap) -> Unit = { it: Bitmap ->
    LogUtil.i("[MultiLink][setMySelfLocalAvatarFrame] ${it.width}:${it.height}")
    SonaSingleton.delegate?.setBackgroundImage(it)
}
