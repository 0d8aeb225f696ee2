/*
 * Parcelable hot-word record whose type defaults to 1 when not supplied.
 */
package com.selmebex.search.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class SearchHotWordInfo(
    var hotWord: String? = null,
    var searchHotWordType: Int = 1,
    var forwardScheme: String? = null,
    var sort: Int? = null
) : Parcelable
