package com.ixrovio.live.liveroom.headercontainer.secondarytoppanel.activites

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * 榜单排名model
 */
@Parcelize
data class ActiveListInfo(val listName: String?, val rank: String?) : Parcelable
