/*
 * Describes one selectable gift-number option, with nullable number and description, passable
 * between Android components as Parcelable or Serializable.
 */
package com.ixrovio.lego.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

@Parcelize
data class GiftNumberConfig(
        var number: Int?,
        var desc: String?,
        var fullServiceIcon: String = "",
        var isSelected: Boolean
) : Parcelable, Serializable
