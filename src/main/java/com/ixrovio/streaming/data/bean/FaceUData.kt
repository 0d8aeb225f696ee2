/*
 * A parcelable record of an item's id, name, image, material, selection flag and a download-state
 * integer.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Every field has a default, so FaceUData() gives id 0, unselected, with download state -1.
 */
@Parcelize
data class FaceUData(
    var id: Long = 0,
    var name: String? = null,
    var img: String? = null,
    var material: String? = null,
    var isSelect: Boolean = false,
    var isDownLoadedState: Int = -1
) : Parcelable {
    override fun describeContents() = 0
}
