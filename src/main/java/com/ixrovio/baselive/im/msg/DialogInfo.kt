/*
 * Parcelable dialog description whose images and buttons are nullable lists; each image entry
 * holds only a url.
 */
package com.ixrovio.baselive.im.msg

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 年度活动消息携带的弹窗：背景、正文、图片和按钮
 */
@Parcelize
data class DialogInfo(
        var activityId: String? = null,
        var bgPic: String? = null,
        var content: String? = null,
        var imageList: List<ImageInfo>? = null,
        var buttonList: ArrayList<LiveButtonInfo>? = null
) : Parcelable {

    @Parcelize
    data class ImageInfo(var url: String? = null) : Parcelable
}
