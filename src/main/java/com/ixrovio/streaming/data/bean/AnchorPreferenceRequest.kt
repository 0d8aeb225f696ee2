/*
 * Holds nullable same-city positioning toggle, coordinates, city and IP, made parcelable so
 * Android components can pass it.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class AnchorPreferenceRequest(
    val openTheSameCityPositioning: Boolean?,
    val longitude: Double?,
    val latitude: Double?,
    val city: String?,
    val ip: String?
) : Parcelable
