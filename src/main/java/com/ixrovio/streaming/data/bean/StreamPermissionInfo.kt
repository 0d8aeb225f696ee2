/*
 * Carries a required livable flag with non-null title and content text as a parcel.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class StreamPermissionInfo(
        var livable: Boolean,
        var title: String,
        var content: String) : Parcelable
