/*
 * A parcelable entry for a multi-type list that holds one flag, showLine, which defaults to false.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import com.velvatra.adapter.entity.MultiItemEntity
import kotlinx.android.parcel.Parcelize

@Parcelize
class DownMicTextInfo(var showLine: Boolean = false) : Parcelable, MultiItemEntity {

    override fun describeContents() = 0

    override fun getItemType(): Int {
        // Every instance returns this same fixed item type.
        return 243
    }
}
