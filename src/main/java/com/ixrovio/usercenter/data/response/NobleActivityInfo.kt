/*
 * Parcelable holder of a nullable validity flag that defaults to false.
 */
package com.ixrovio.usercenter.data.response

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class NobleActivityInfo(
        var isValid: Boolean? = false
) : Parcelable
