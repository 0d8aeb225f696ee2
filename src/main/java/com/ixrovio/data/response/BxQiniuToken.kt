/*
 * Parcelable holder for a single non-null unifyToken string.
 */
package com.ixrovio.data.response

import android.os.Parcelable

import androidx.annotation.Keep

import kotlinx.android.parcel.Parcelize

@Keep
@Parcelize
class BxQiniuToken(
    var unifyToken: String
) : Parcelable
