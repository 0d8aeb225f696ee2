/*
 * Carries a preview video's address, cover, anchor avatar and live flag for a multi-item list and
 * for parcelling.
 */
package com.ixrovio.playwith.bean

import android.os.Parcelable

import com.velvatra.adapter.entity.MultiItemEntity

import kotlinx.android.parcel.Parcelize

/**
 * 播放预览视频信息
 */
@Parcelize
class AnchorLiveVideoInfoBean(
        val videoUrl: String? = null,
        val coverImageUrlOfRectangle: String? = null,
        val anchorAvatar: String? = null,
        var living : Boolean? = true
) : MultiItemEntity, Parcelable {

    /**
     * Every instance reports type 244, which the list adapter uses to choose its layout.
     */
    override fun getItemType() = 244

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }
}
