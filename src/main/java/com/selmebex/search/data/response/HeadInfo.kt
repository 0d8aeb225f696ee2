/*
 * Parcelable holder for a heading's title, display text and show-more flag.
 */
package com.selmebex.search.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class HeadInfo(
    var title: String,
    var showText: String,
    var showMore: Boolean
) : Parcelable
