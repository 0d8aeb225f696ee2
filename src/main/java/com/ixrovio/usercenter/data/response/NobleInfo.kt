/*
 * A noble level with two optional scheme strings and a status that defaults to 0; Parcelize
 * generates the Parcelable code.
 */
package com.ixrovio.usercenter.data.response

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class NobleInfo(val level: Int, val centerScheme: String? = null, val openScheme: String? = null, val status: Int? = 0) : Parcelable
