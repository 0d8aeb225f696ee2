/*
 * A parcelable pair of non-null, mutable coordinates; describeContents reports that no special
 * objects are parcelled.
 */
package com.selmebex.search.data

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class SearchLocationRequestInfo (
    var longitude: Double,
    var latitude: Double):Parcelable{

    override fun describeContents(): Int {
        return 0
    }
}
