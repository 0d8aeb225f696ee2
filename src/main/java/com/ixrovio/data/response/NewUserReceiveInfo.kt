/*
 * Parcelable wrapper around a single nullable scheme URL string.
 */
package com.ixrovio.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class NewUserReceiveInfo(
    val schemeUrl: String?
) : Parcelable
