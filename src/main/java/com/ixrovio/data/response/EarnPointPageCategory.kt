/*
 * Parcelable category record with integer way and level fields; categoryId is its only nullable
 * property.
 */
package com.ixrovio.data.response

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
class EarnPointPageCategory(
    var carryOnWay: Int,
    var categoryLevel: Int,
    var categoryId: Int?,
    var categoryName: String
) : Parcelable
