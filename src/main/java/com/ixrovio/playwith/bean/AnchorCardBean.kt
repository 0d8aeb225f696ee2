/*
 * Parcelable list item that pairs an anchor profile card with a same-city flag.
 */
package com.ixrovio.playwith.bean

import android.os.Parcelable
import com.velvatra.adapter.entity.MultiItemEntity
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AnchorCardBean(var anchorProfileCardInfoVO: AnchorProfileCardInfo? = null,
                          var theSameCity: Boolean? = false)
    : MultiItemEntity, Parcelable {
    /**
     * Fixed type code, kept distinct from AnchorImageInfoBean's 242.
     */
    override fun getItemType(): Int = 241
}
