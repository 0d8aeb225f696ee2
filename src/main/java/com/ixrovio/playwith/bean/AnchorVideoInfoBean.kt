/*
 * Parcelable video entry for multi-type adapters, whose URLs are fixed while its video dimensions
 * can be set later.
 */
package com.ixrovio.playwith.bean

import android.os.Parcelable
import com.velvatra.adapter.entity.MultiItemEntity
import kotlinx.android.parcel.Parcelize

@Parcelize
class AnchorVideoInfoBean(
    val videoUrl: String? = null,
    val videoCoverImage: String? = null,
    val anchorAvatar: String? = null,
    var videoWidth: Int? = null,
    var videoHeight: Int? = null
) : MultiItemEntity, Parcelable {
    // Item type of the video entry in multi-type adapters
    override fun getItemType(): Int {
        // The value is constant, so every instance reports the same type whatever its fields hold.
        return 243
    }
}
