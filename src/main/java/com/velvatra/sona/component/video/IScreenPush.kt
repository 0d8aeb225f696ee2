package com.velvatra.sona.component.video

import android.graphics.Bitmap
import com.velvatra.sona.data.entity.VideolinkData
import com.velvatra.sona.plugin.config.VideoConfig

interface IScreenPush : IVideoCommonPush {

    /**
     * 停止视频预览
     */
    fun stopPreview()

    /**
     * 设置美妆贴纸
     * @param sticker 贴纸
     * @param type 贴纸类型
     */
    fun setSticker(sticker: String?, type: Int)

    /**
     * The result is nullable, so callers must handle an absent component.
     */
    fun <T> getComponent(clz: Class<out T>): T?

    fun getBeautyControlListener(): OnVideoBeautyControlListener?

    fun startPush()

    fun isFrontCamera(): Boolean

    fun stopPush()

    /**
     * 设置美颜接口类型
     * @param type 美颜接口类型
     */
    fun setBeautyType(type: Int)

    /**
     * 设置视频画质参数
     */
    fun applyVideoConfig(videoConfig: VideoConfig)

    fun switchCamera()

    /**
     * 隐私保护开关
     * @param isPrivacy
     */
    fun setPrivacy(isPrivacy: Boolean)

    /**
     * 设置预览图和发流过程中显示的图片（隐私显示）
     */
    fun setPrivacyFrame(bmp: Bitmap?, privacy: Boolean)

    /**
     * 截屏
     * @param snapshotListener
     */
    fun takeSnapshot(snapshotListener: SnapshotListener?)

    /**
     * Empty default, so screen push implementations need not handle stream info. Calls do nothing
     * unless an implementation overrides this.
     */
    override fun setStreamInfo(streamInfo: VideolinkData) {
        //do nothing;
    }
}
