/*
 * Parcelable set of reward customization values; strings default to empty and ints to 0.
 */
package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class RewardCustomInfo(
        val styleId: String = "",
        val wish: String = "",
        /** 点亮头像组件的类型 */
        val avatarType: Int = 0,
        val unitPrice: Int = 0)
    : Parcelable
