package com.ixrovio.live.liveroom.common.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 已选主播的 uid 列表，在排麦页面之间传递
 */
@Parcelize
data class MicAnchorUids(var uids: ArrayList<String>? = null) : Parcelable
