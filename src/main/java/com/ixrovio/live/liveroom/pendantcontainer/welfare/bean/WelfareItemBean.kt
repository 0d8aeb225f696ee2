/*
 * Parcelable data holder that carries a single welfare tag string.
 */
package com.ixrovio.live.liveroom.pendantcontainer.welfare.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class WelfareItemBean(val tag: String) : Parcelable
