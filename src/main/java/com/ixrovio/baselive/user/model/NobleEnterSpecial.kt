/*
 * Mutable data holder for three image strings, a noble flag and a stay time, parcelable and
 * serializable.
 */
package com.ixrovio.baselive.user.model

import android.os.Parcelable
import java.io.Serializable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class NobleEnterSpecial(
    var leftImg: String? = null,
    var rightImg: String? = null,
    var baseImg: String? = null,
    var isNoble: Boolean = false,
    var stayTime: Long = 0
) : Parcelable, Serializable
