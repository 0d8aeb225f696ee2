/*
 * Parcelable bean holding the nullable hasApplyUpMic flag, which starts as false.
 */
package com.ixrovio.live.liveroom.gamecontainer.link.base

import kotlinx.android.parcel.Parcelize

import android.os.Parcelable

@Parcelize
data class LiveMultiLinkApplyStateBean(
    var hasApplyUpMic: Boolean? = false
):Parcelable
