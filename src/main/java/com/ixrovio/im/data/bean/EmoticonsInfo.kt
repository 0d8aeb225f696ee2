/*
 * Carries one emoticon's id, name, text, icon and big image as an immutable parcelable value, and
 * any field may be null.
 */
package com.ixrovio.im.data.bean

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class EmoticonsInfo(
    val emoticonId: String?,
    val name: String?,
    val summary: String?,
    val text: String?,
    val icon: String?,
    val bigImage: String?
) : Parcelable
