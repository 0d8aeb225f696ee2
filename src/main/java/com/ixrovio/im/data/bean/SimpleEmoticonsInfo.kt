/*
 * Groups a non-null list of emoticons under an optional parent name and icon, made Parcelable by
 * @Parcelize.
 */
package com.ixrovio.im.data.bean

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
data class SimpleEmoticonsInfo(
        val parentName: String?,
        val parentIcon: String?,
        val emoticonList: ArrayList<EmoticonsInfo>
) : Parcelable
