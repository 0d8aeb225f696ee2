/*
 * Parcelable holder for extra layout data: a nullable index defaulting to 0.
 */
package com.ixrovio.doric.entity

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class ExtData(var index: Int? = 0) : Parcelable {
}
