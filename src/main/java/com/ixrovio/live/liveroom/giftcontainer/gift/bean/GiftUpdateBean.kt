package com.ixrovio.live.liveroom.giftcontainer.gift.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The definition of gift you sent.
 * @property giftId Id of gift
 * @property tabId Id of tab you sent this gift
 *
 */
@Parcelize
data class GiftUpdateBean(val giftId: Int,
                    val tabId: Int,
                    val activeTime: Long,
                    val issueDepict: String? = null) : Parcelable
