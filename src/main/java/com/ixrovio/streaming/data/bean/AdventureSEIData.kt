/*
 * Parcelable wrapper holding one required RiskMapData, with Parcel code generated by Parcelize.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AdventureSEIData(

    var adventure:RiskMapData
) : Parcelable
