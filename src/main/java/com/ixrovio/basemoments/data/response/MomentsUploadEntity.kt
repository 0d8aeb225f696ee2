/*
 * Gathers the inputs for one moment: text, address, coordinates, type, background image, and
 * optional template, image, media and voice data.
 */
package com.ixrovio.basemoments.data.response

import com.ixrovio.basemoments.data.RecordVoiceEntity
import com.ixrovio.lego.entity.XxqPublishMomentsImageEntity

/**
 * Neither a data class nor Parcelable, so equality is by identity and it cannot be put in a
 * Bundle.
 */
class MomentsUploadEntity(
    //主题课ID
    var topicId: Long?,
    //文字描述
    var description: String,
    //地址
    var address: String,
    //动态类型
    var type: Int,
    //经纬度
    var lat: Double,
    var lng: Double,
    //背景图
    var bgImageUrl: XxqPublishMomentsImageEntity,
    //电影模板参数
    var albumVideoParams: AlbumVideoParams?,
    //图片
    var imageList: List<String>?,
    //视频
    var localImage: ArrayList<MediaItem>?,
    //语音
    var voiceInfo: RecordVoiceEntity?
)
