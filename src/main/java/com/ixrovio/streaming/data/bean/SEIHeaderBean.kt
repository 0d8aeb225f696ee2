/*
 * Carries six required Int values and a Long ts with no defaults, so every constructor call must
 * supply all seven.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * The generated Parcel code writes the seven fields in declaration order.
 */
@Parcelize
data class SEIHeaderBean(var v: Int,
                         var e: Int,
                         var d: Int,
                         var c: Int,
                         var l: Int,
                         var n: Int,
                         var ts: Long) : Parcelable
