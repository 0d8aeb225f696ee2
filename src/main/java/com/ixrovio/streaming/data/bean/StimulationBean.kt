/*
 * Carries a nullable description, URL and first category id between Android components as a
 * parcel.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class StimulationBean(var desc: String? = null, var url: String? = null, var firstCategoryId: Int? = null) : Parcelable
