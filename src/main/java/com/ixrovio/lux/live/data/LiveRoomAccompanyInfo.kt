package com.ixrovio.lux.live.data

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * 直播间陪玩开关信息
 */
@Parcelize
class LiveRoomAccompanyInfo : Parcelable
