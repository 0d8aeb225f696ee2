/*
 * Parcelable list entry pairing user info with seat info, either of which may be null, reporting
 * view type 241.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import com.velvatra.adapter.entity.MultiItemEntity
import kotlinx.android.parcel.Parcelize

@Parcelize
data class OnMicUserSeatInfo(val userInfo: LinkXBoxUserInfo?, val gameBaseSeatInfo: GameBaseSeatInfo?): Parcelable, MultiItemEntity {
    override fun getItemType(): Int {
        return 241
    }
}
