/*
 * Immutable data class of type, imgUrl and content, both Parcelable and Serializable.
 */
package com.ixrovio.basemoments.data.response

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize
import java.io.Serializable

@Parcelize
data class FunInfoAdvert(
    val type: Int,
    val imgUrl:String,
    val content:String,
):Parcelable,Serializable
