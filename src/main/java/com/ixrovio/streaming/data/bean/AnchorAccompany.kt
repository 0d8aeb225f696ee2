package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 主播操作
 */

@Parcelize
data class AnchorAccompany(
    /**
     * 主播是否已陪玩
     */
    var carryAccompany: Boolean = false,
    /**
     * @see canAccompany
     */
    @Deprecated("陪玩2.0")
    var accompany: Boolean = false,
    /**
     * 主播可陪玩
     */
    @Deprecated("陪玩1.0")
    var canAccompany: Boolean = false
) : Parcelable
