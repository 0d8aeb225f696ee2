/*
 * Parcelable wrapper whose optional body defaults to null, with Parcel code generated by
 * Parcelize.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class FlappybokeBean(
    var body: FlappybokeBody? = null,
) : Parcelable
