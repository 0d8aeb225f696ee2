/*
 * Parcelable list row holding a section title, shown by a multi-type adapter.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import com.velvatra.adapter.entity.MultiItemEntity
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SudGameTitle(val title: String = "互动玩法") : MultiItemEntity, Parcelable {
    override fun getItemType(): Int {
        // Every instance reports this same type, whatever its title.
        return 243
    }
}
