/*
 * Parcelable keyword result whose nickname, text and scheme all default to null.
 */
package com.selmebex.search.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class SearchKeyWordInfo(
    var nickname: String? = null,
    var text: String? = null,
    var scheme: String? = null
) : Parcelable
