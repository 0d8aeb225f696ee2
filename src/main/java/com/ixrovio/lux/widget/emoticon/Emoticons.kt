/*
 * Parcelable wrapper holding the list of emoticon tabs, or null.
 */
package com.ixrovio.lux.widget.emoticon

import android.os.Parcelable

import kotlinx.android.parcel.Parcelize

@Parcelize
data class Emoticons(
		val emojiGroupList: ArrayList<EmoticonTabInfo>? = null
): Parcelable
