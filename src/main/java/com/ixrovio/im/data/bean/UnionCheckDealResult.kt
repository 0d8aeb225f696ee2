/*
 * Reports whether a check passed, with optional title, content and tips text, as a Parcelable.
 */
package com.ixrovio.im.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class UnionCheckDealResult(
        val content: String?,
        val pass: Boolean,
        val tips: String?,
        val title: String?
) : Parcelable
