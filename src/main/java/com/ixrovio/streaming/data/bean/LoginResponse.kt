/*
 * Holds eight nullable string fields, each defaulting to null, so an instance can be built with
 * any subset of them set.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

/**
 * Generates the Parcel writing and reading code from the constructor properties, in their declared
 * order.
 */
@Parcelize
data class LoginResponse(var uid: String? = null,
                         var userId: String? = null,
                         var mobile: String? = null,
                         var mobileHide: String? = null,
                         var mobileSign: String? = null,
                         var nationCode: String? = null,
                         var accessToken: String? = null,
                         var token: String? = null
) : Parcelable
