/*
 * Parcelable pairing a required scene with an optional ruleUrl, null by default.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class GameRule(
    var scene: String,
    var ruleUrl: String? = null
) : Parcelable
