/*
 * Camera-based video push contract layered on the shared push operations. It adds preview masking
 * and stopping, mute, stickers and beauty, camera switching and snapshots. It also declares the
 * same JSON message and hang-up methods as ILinkOtherRoom, without extending that interface.
 */
package com.velvatra.sona.component.video

import android.graphics.Bitmap
import com.velvatra.sona.component.ComponentDataScene
import com.velvatra.sona.plugin.config.VideoConfig
import com.velvatra.sona.plugin.observer.StreamStatusCallback
import org.json.JSONException

interface IVideoPush : IVideoCommonPush {
    /**
     * 设置视频预览界面遮挡画面
     * @param bmp  遮挡Bitmap
     * @param isPrivacy 是否打开隐私保护
     */
    fun setPrivacyPreview(bmp: Bitmap?, isPrivacy: Boolean)

    /**
     * 静音
     */
    fun setMute(mute: Boolean)

    /**
     * 停止预览视频
     */
    fun stopPreview()

    /**
     * 设置美妆贴纸
     * @param sticker 贴纸
     * @param type 贴纸类型
     */
    fun setSticker(sticker: String?, type: Int)

    /**
     * Generic lookup keyed by a class, with a nullable result typed as T.
     */
    fun <T> getComponent(clz: Class<out T>): T?

    fun getBeautyControlListener(): OnVideoBeautyControlListener?
    fun isFrontCamera(): Boolean
    /**
     * Java callers must handle the declared JSONException.
     */
    @Throws(JSONException::class)
    fun handleJsonMessage(jsonStr: String)

    fun hangUp()

    fun applyVideoConfig(videoConfig: VideoConfig)

    fun switchCamera()

    /**
     * Overrides only to call the empty default in IVideoCommonPush, so nothing changes unless an
     * implementer overrides it again.
     */
    override fun applyDataScene(dataScene: ComponentDataScene, o: Any?) {
        super.applyDataScene(dataScene, o)
    }

    fun setStreamStatusCallback(callback: StreamStatusCallback?)

    /**
     * 隐私保护开关
     * @param isPrivacy
     */
    fun setPrivacy(isPrivacy: Boolean)

    /**
     * 截屏
     * @param snapshotListener
     */
    fun takeSnapshot(snapshotListener: SnapshotListener?)
}
