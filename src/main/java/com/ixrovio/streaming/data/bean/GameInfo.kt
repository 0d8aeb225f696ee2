package com.ixrovio.streaming.data.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

/**
 * scene is required; icon, name, schema and svgaUrl default to null, so callers must handle
 * missing values.
 */
@Parcelize
data class GameInfo(
    var scene: String,
    var icon: String? = null,
    var name: String? = null,
    var schema: String? = null,
    var svgaUrl: String? = null,
    var tagImg: String? = null
) : Parcelable
