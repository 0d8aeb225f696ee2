/*
 * Holds a live room's preview stream address, room id, scheme and wide cover image as mutable
 * nullable fields, parcelled by @Parcelize.
 */
package com.ixrovio.playwith.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * 直播间信息
 */
@Parcelize
data class AnchorLiveRoomInfo(
        //预览拉流地址
        var previewPullStreamUrl : String? = null,
        var liveRoomId: String? = null,
        var scheme: String? = null,
        /**
         * 宽屏直播封面图
         */
        var coverImageUrlOfRectangle: String? = null
): Parcelable {

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    override fun describeContents(): Int {
        return 0
    }
}
