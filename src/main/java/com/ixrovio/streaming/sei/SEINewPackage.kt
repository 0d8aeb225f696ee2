/*
 * Parcelable pair of header and body string that SEIPackProvider serializes to JSON.
 */
package com.ixrovio.streaming.sei

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SEINewPackage(
    var h: SEINewHeader? = null, // 头部
    var b: String? = null // 数据
) : Parcelable
