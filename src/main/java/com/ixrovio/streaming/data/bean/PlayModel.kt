/*
 * Parcelable wrapper for a single read-only mode string.
 */
package com.ixrovio.streaming.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
class PlayModel(
    val mode:String
): Parcelable
