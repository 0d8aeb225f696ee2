/*
 * Parcelable list item holding one optional image URL.
 */
package com.ixrovio.playwith.bean

import android.os.Parcelable
import com.velvatra.adapter.entity.MultiItemEntity
import kotlinx.android.parcel.Parcelize

@Parcelize
class AnchorImageInfoBean(
        val imageUrl: String? = null) : MultiItemEntity, Parcelable {
    /**
     * Fixed type code, kept distinct from AnchorCardBean's 241.
     */
    override fun getItemType(): Int = 242
}
