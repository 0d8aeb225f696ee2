/*
 * Abstract SonaComponent that implements none of the push interfaces, yet declares many of their
 * members again by hand: preview, stickers and beauty, camera switching, link observer, sub-rooms
 * and user positions. It adds speaker and microphone mute controls, a getter for the preview View,
 * a music-playing query, a link request and a voice volume reading.
 */
package com.velvatra.sona.component.video

import android.graphics.Bitmap
import android.view.View
import com.velvatra.sona.component.SonaComponent
import com.velvatra.sona.data.entity.LinkContentData
import com.velvatra.sona.plugin.entity.SubCloudRoomData
import com.velvatra.sona.plugin.observer.LinkObserver

abstract class VideoPlayerComponent : SonaComponent() {

    abstract fun pausePush()

    abstract fun setMute(mute: Boolean)



    abstract fun setOverlayBitmap(bmp: Bitmap?, open: Boolean)



    abstract fun stopPreview()

    /**
     * 设置美妆贴纸
     * @param sticker 贴纸
     * @param type 贴纸类型
     */
    abstract fun setSticker(sticker: String?, type: Int)

    abstract fun <T> getComponent(clz: Class<out T>): T?

    abstract fun getBeautyControlListener(): OnVideoBeautyControlListener?
    abstract fun sendCommand(cmdID: Int, data: String)

    abstract fun startPush()
    abstract fun isFrontCamera(): Boolean

    abstract fun isPlayingMusic(): Boolean

    abstract fun setSpeakerMute(mute: Boolean)

    abstract fun setMicMute(mute: Boolean)

    abstract fun isMicMuted(): Boolean

    abstract fun getPreviewView(): View?

    abstract fun stopPush()

    abstract fun setLinkObserver(l: LinkObserver?)

    abstract fun setBeautyType(type: Int)

    /**
     * Requests a link with the given content; the outcome is delivered to a callback that takes
     * two strings.
     */
    abstract fun requestLink(data: LinkContentData, callBack: (String, String) -> Unit)

    abstract fun switchCamera()

    abstract fun bindUserPosition(uid: String, selfPosition: Int, showPosition: Int)

    abstract fun joinSubRoom(data: SubCloudRoomData)
    abstract fun leaveSubRoom(data: SubCloudRoomData)
    /**
     * Returns a nullable Float, so callers must handle null.
     */
    abstract fun getVoiceVolume(): Float?
}
