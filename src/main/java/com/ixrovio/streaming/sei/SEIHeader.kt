/*
 * Holds seven mutable header fields and is Parcelable, so it can be passed in a Bundle or Intent.
 */
package com.ixrovio.streaming.sei

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SEIHeader(
    var v: Int,
    var e: Int,
    var d: Int,
    var c: Int,
    var l: Int,
    var n: Int,
    var ts: Long


) : Parcelable {
}
