/*
 * Holds integer width, height, x and y values, made Parcelable by @Parcelize.
 */
package com.ixrovio.livecommon.link.widget

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class AnimationPoint(val width: Int, val height: Int, val x: Int, val y: Int) : Parcelable
