/*
 * Field-less parcelable list entry that reports view type 242 to a multi-type adapter.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import com.velvatra.adapter.entity.MultiItemEntity
import kotlinx.android.parcel.Parcelize

@Parcelize
class OnMicTextInfo() : Parcelable, MultiItemEntity {
    override fun getItemType(): Int {
        return 242
    }

}
